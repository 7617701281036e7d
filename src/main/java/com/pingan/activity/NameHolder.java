/*
 * Keeps one name String given to the constructor.
 */
package com.pingan.activity;

/**
 * 用于保持一个name
 */
public class NameHolder {

    private String name;

    public NameHolder(String name){
        this.name = name;
    }
}
