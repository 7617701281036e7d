/*
 * Process-wide holder for temporary game state, created lazily as a singleton: a map of int values
 * by key, a set of strings, a last key and an enable flag. None of its methods check enabled, so
 * callers read it through isEnabled and decide for themselves.
 */
package com.pingan.gamecenter.manager;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;

/**
 * 缓存游戏相关临时状态
 */
public class GameStateCache {
    
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile GameStateCache instance;
    
    private Map<String, Integer> intValues;
    
    private Set<String> stringValues;
    
    private String lastKey;
    
    /**
     * 开关，默认禁用
     */
    private boolean enabled;
    
    
    private GameStateCache() {
        intValues = Maps.newConcurrentMap();
        stringValues = Sets.newHashSet();
        enabled = false;
    }
    
    /**
     * 获取单例
     */
    public static GameStateCache getInstance() {
        if (instance == null) {
            synchronized (GameStateCache.class) {
                if (instance == null) {
                    instance = new GameStateCache();
                }
            }
        }
        return instance;
    }
    
    /**
     * 是否包含int键值
     */
    public boolean containsKey(String key) {
        return intValues.containsKey(key);
    }
    
    /**
     * 获取某一属性
     */
    public int getInt(String key) {
        // A missing key returns -1, so a stored -1 cannot be told apart from an absent key without
        // calling containsKey.
        if (containsKey(key)) {
            return intValues.get(key);
        }
        return -1;
    }
    
    /**
     * 添加int键值
     */
    public void putInt(String key, int value) {
        intValues.put(key, value);
    }
    
    /**
     * 删除int键值
     */
    public void removeInt(String key) {
        intValues.remove(key);
    }
    
    /**
     * 是否包含String键值
     */
    public boolean containsString(String value) {
        return stringValues.contains(value);
    }
    
    /**
     * 添加一个字符串
     */
    public void addString(String value) {
        stringValues.add(value);
    }
    
    /**
     * 删除一个字符串
     */
    public void removeString(String value) {
        stringValues.remove(value);
    }
    
    public String getLastKey() {
        return lastKey;
    }
    
    public void setLastKey(String key) {
        lastKey = key;
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
