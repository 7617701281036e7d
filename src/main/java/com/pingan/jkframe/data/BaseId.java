/*
 * Immutable, serializable wrapper around a string id; each subclass gives the id its own type.
 */
package com.pingan.jkframe.data;

import java.io.Serializable;

/**
 * 以字符串表示的id值对象. 子类需有(String)构造方法, 供BaseIdTypeAdapter创建.
 */
public abstract class BaseId implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String id;

    protected BaseId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
