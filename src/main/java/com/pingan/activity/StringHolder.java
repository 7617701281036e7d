/*
 * Holds a String that callers can read through getValue but not change.
 */
package com.pingan.activity;

/**
 * 用于保存一个String
 */
public class StringHolder {

    private String value;

    public String getValue(){
        return value;
    }

}
