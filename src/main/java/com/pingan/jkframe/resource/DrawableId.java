/*
 * Drawable resource keys; the name cached from name() goes to getIdentifier with the drawable
 * type, so each constant must match its resource name exactly.
 */
package com.pingan.jkframe.resource;

/**
 * @description drawable资源id
 */
public enum DrawableId implements ResourceEntry {
    jkframe_title_bar_bg, //标题栏背景
    jkframe_title_bar_thirdparty_bg, //第三方标题栏背景
    jkframe_title_bar_shadow,
    jkframe_progress_loading;//loading

    private String name;

    DrawableId() {
        this.name = name();
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public ResourceType getType() {
        return ResourceType.drawable;
    }
}
