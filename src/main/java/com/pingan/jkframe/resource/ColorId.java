/*
 * Color resource keys; each constant's name is the resource name that ResourceLocator looks up
 * with getIdentifier.
 */
package com.pingan.jkframe.resource;

public enum ColorId implements ResourceEntry {
    jkframe_title_text; // TitleBar中的文字

    private String name;

    ColorId() {
        name = name();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ResourceType getType() {
        return ResourceType.color;
    }
}
