/*
 * Upload result adding the size-to-address icon map to the shared status; getIconList returns null
 * when unset.
 */
package com.pingan.gamecenter.request;

import java.util.Map;

public class GameFileUploadResponse extends BaseGameCenterResponse {

	private static final long serialVersionUID = 1L;

	/** 上传后的头像列表，尺寸 -> 地址 */
	private Map<String, String> iconList;

	public Map<String, String> getIconList() {
		return iconList;
	}
}
