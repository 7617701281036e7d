package com.pingan.jkframe;

/**
 * 框架广播Action常量, 子类用buildAction生成自己的Action
 */
public class FrameworkActions {
    /**
     * 结束所有BaseActivity
     */
    public static final String ACTION_FINISH = buildAction("ACTION_FINISH");

    protected static String buildAction(String name) {
        return "com.pingan.jkframe.action." + name;
    }
}
