/*
 * Asks the main screen to run a page JavaScript function, given as a function name plus its string
 * arguments.
 */
package com.pingan.sdk.event;

/**
 * 请求主界面执行页面js函数
 */
public class ExecuteJsEvent {

    private String functionName;

    private String[] args;

    /**
     * With no trailing arguments, args is an empty array rather than null, unless a null array is
     * passed explicitly.
     */
    public ExecuteJsEvent(String functionName, String... args){
        this.functionName = functionName;
        this.args = args;
    }

    public String getFunctionName() {
        return functionName;
    }

    public String[] getArgs() {
        return args;
    }
}
