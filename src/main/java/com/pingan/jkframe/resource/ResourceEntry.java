package com.pingan.jkframe.resource;

/**
 * Resource标记
 * <p>
 * 它将根据{@link ResourceType}和{@link #getName()}定位某个Resource Id!
 * <p>
 * 用法示例:
 * <p>
 * {@code enum Dimens implements ResourceEntry{...}}
 * <p>
 * {@code int height = context.getResources().getDimensionPixelSize(ResourceLocator.getResourceId(context, Dimens.xxx));}
 */
public interface ResourceEntry {
    /**
     * 获取资源类型
     */
    ResourceType getType();

    /**
     * 获取资源名称
     */
    String getName();
}
