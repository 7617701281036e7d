/*
 * Name/value pair tagged with the annotation class it came from; it can be used wherever a
 * NameValuePair is expected and can be sorted by name.
 */
package com.pingan.jkframe.api;

import org.apache.http.NameValuePair;

import java.lang.annotation.Annotation;

/**
 * Request中一个带注解的属性: 注解类型(FormField, FileField, HeaderParam), 名称和值. 按名称排序(用于签名).
 */
public class FieldEntry implements NameValuePair, Comparable<FieldEntry> {
    private final Class<? extends Annotation> fieldType;
    private String name;
    private String value;

    public FieldEntry(Class<? extends Annotation> fieldType) {
        this.fieldType = fieldType;
    }

    public Class<? extends Annotation> getFieldType() {
        return fieldType;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int compareTo(FieldEntry another) {
        // Uses plain String ordering, so it is case-sensitive and uppercase sorts first, e.g. "Z"
        // before "a"; an unset name on either side throws NullPointerException.
        return name.compareTo(another.name);
    }
}
