/*
 * Names two mipmap resources, app_icon and default_bg, each reporting its own constant spelling as
 * resource name and mipmap as resource type.
 */
package com.pingan.gamecenter.resource;

import com.pingan.jkframe.resource.ResourceEntry;
import com.pingan.jkframe.resource.ResourceType;

public enum MipmapId implements ResourceEntry {
    app_icon,
    default_bg, ;

    private String resName;

    private MipmapId() {
        this.resName = name();
    }

    @Override
    public String getName() {
        return resName;
    }

    @Override
    public ResourceType getType() {
        return ResourceType.mipmap;
    }

}
