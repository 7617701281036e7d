/*
 * Holds one String that starts null and can be replaced through setValue.
 */
package com.pingan.activity;

/**
 * 可以更新String的实体
 */
public class MutableStringHolder {
    private String value;

    public String getValue(){
        return value;
    }

    public void setValue(String value){
        this.value = value;
    }
}
