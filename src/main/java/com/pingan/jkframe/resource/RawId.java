/*
 * Raw resource key; ResourceLocator looks up its constant name as a raw resource.
 */
package com.pingan.jkframe.resource;

public enum RawId implements ResourceEntry {
    jkframe_api_meta;

    private String name;

    RawId() {
        this.name = name();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ResourceType getType() {
        return ResourceType.raw;
    }
}
