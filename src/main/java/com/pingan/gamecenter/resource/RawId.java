/*
 * Single raw resource entry whose reported name is its constant spelling, wlt_app_sign, with
 * resource type raw.
 */
package com.pingan.gamecenter.resource;

import com.pingan.jkframe.resource.ResourceEntry;
import com.pingan.jkframe.resource.ResourceType;

public enum RawId implements ResourceEntry {
	wlt_app_sign;

	private String resName;

	private RawId() {
		this.resName = name();
	}

	@Override
	public String getName() {
		return resName;
	}

	@Override
	public ResourceType getType() {
		return ResourceType.raw;
	}

}
