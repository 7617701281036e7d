/*
 * Sends the file string as a file field under the alias avatar, together with the token, and names
 * GameFileUploadResponse as its reply type.
 */
package com.pingan.gamecenter.request;

import com.pingan.jkframe.api.FileField;
import com.pingan.jkframe.api.FormField;
import com.pingan.jkframe.request.Response;

public class GameFileUploadRequest extends BaseGameCenterRequest {

	private static final long serialVersionUID = 1L;

	GameFileUploadRequest() {

	}

	@FormField
	private String token;

	@FileField(alias="avatar")
	private String file;

	public GameFileUploadRequest(String token, String file) {
		this.token = token;
		this.file = file;
	}

	@Override
	public Class<? extends Response> getResponseClass() {
		return GameFileUploadResponse.class;
	}

	/**
	 * Includes only the file field, leaving the token out of the text.
	 */
	@Override
	public String toString() {
		return com.google.common.base.MoreObjects.toStringHelper(this).add("file", file).toString();
	}
}
