package com.pingan.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus帮助类
 */
public class EventBusHelper {

    /**
     * One process-wide default bus, so every helper call reaches the same subscribers and events.
     */
    private static final EventBus eventBus = EventBus.getDefault();

    /**
     * 注册订阅者
     */
    public static void registerSubscriber(Object subscriber){
        // Null is skipped. The isRegistered test here is the inverse of the one in unregisterSubscriber,
        // keeping the two paired.
        if(subscriber != null && !eventBus.isRegistered(subscriber))
            eventBus.register(subscriber);
    }

    /**
     * 反注册订阅者
     */
    public static void unregisterSubscriber(Object subscriber){
        if(subscriber != null && eventBus.isRegistered(subscriber))
            eventBus.unregister(subscriber);
    }

    /**
     * 发布事件
     */
    public static void postEvent(Object event){
        eventBus.post(event);
    }

    /**
     * 移除stickyEvent
     */
    public static void removeStickyEvent(Object event){
        eventBus.removeStickyEvent(event);
    }

    /**
     * 发布stickyEvent
     */
    public static void postStickyEvent(Object event){
        eventBus.postSticky(event);
    }
}
