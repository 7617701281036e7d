/*
 * Holds one mutable boolean, which is false until setFlag is first called.
 */
package com.pingan.activity;

/**
 * 用于保存一个flag
 */
public class FlagHolder {

    private boolean flag;

    public boolean getFlag(){
        return flag;
    }

    public void setFlag(boolean flag){
        this.flag = flag;
    }
}
