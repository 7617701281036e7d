/*
 * Holds one String fixed at construction and returned by getValue.
 */
package com.pingan.activity;

/**
 * 用于保存一个String
 */
public class TokenHolder {

    private String value;

    public TokenHolder(String value){
        this.value = value;
    }

    public String getValue(){
        return value;
    }
}
