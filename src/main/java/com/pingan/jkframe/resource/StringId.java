/*
 * String resource key; ResourceLocator resolves the constant's name under the string type in the
 * app's own package.
 */
package com.pingan.jkframe.resource;

/**
 * @description string资源id
 */
public enum StringId implements ResourceEntry {
    jkframe_app_name; //应用名称

    private String name;

    StringId() {
        name = name();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ResourceType getType() {
        return ResourceType.string;
    }
}
