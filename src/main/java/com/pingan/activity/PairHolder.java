/*
 * Holds two Strings fixed at construction, returned by getFirst and getSecond in the order they
 * were passed.
 */
package com.pingan.activity;

/**
 * 用于保存一对String
 */
public class PairHolder {
    private String first;
    private String second;

    public PairHolder(String first, String second){
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
