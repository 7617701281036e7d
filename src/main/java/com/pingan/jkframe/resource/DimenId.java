/*
 * Dimension resource keys for the title bar; each constant's name is the resource name that
 * ResourceLocator resolves under the dimen type.
 */
package com.pingan.jkframe.resource;

public enum DimenId implements ResourceEntry {
    jkframe_titlebar_title_text_size, // TitleBar中的文字大小
    jkframe_titlebar_title_max_width;  //TitleBar中文字的最大宽度

    private String name;

    DimenId() {
        name = name();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ResourceType getType() {
        return ResourceType.dimen;
    }
}
