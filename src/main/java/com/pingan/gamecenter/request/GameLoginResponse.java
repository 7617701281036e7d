/*
 * Login result adding the GameUser to the shared status; getGameUser returns null when none was
 * set.
 */
package com.pingan.gamecenter.request;

import com.pingan.gamecenter.data.GameUser;

public class GameLoginResponse extends BaseGameCenterResponse {

	private static final long serialVersionUID = 1L;

	private GameUser gameUser;

	public GameUser getGameUser() {
		return gameUser;
	}
}
