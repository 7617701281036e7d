/*
 * Holds a String that callers can read through getValue but not change.
 */
package com.pingan.activity;

/**
 * 用于保存不可以变更的String
 */
public class ReadOnlyStringHolder {
    private String value;

    public String getValue(){
        return value;
    }
}
