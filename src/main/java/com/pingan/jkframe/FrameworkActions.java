/*
 * Holds broadcast action strings, each built by adding a name to a shared prefix; refreshAction is
 * the same string as ACTION_FINISH, so both name one action.
 */
package com.pingan.jkframe;

/**
 * 框架广播Action常量, 子类用buildAction生成自己的Action
 */
public class FrameworkActions {
    /**
     * 结束所有BaseActivity
     */
    public static final String ACTION_FINISH = buildAction("ACTION_FINISH");

    /**
     * 刷新广播即结束动作: 退出时结束所有BaseActivity
     */
    public static final String refreshAction = ACTION_FINISH;

    protected static String buildAction(String name) {
        return "com.pingan.jkframe.action." + name;
    }
}
