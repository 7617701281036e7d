/*
 * Marker class that cannot be instantiated, because its only constructor is private.
 */
package com.pingan.jkframe.data;

/**
 * 表示"没有类型"的标记类, 用作注解成员的默认值
 */
public final class Null {
    private Null() {
    }
}
