/*
 * Adds the login log id to the shared status; it stays 0 if unset.
 */
package com.pingan.gamecenter.request;

public class GameLoginLogResponse extends BaseGameCenterResponse {

	private static final long serialVersionUID = 1L;

	private int loginLogId;

	public int getLoginLogId() {
		return loginLogId;
	}
}
