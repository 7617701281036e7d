/*
 * The constants are lowercase so that name() matches the resource type strings directly.
 */
package com.pingan.jkframe.resource;

/**
 * 资源类型, 常量名即getIdentifier的defType
 */
public enum ResourceType {
    color, dimen, drawable, mipmap, raw, string
}
