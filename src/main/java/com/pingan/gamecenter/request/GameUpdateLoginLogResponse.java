/*
 * Declares nothing beyond the shared statusCode, message and isSuccess.
 */
package com.pingan.gamecenter.request;

public class GameUpdateLoginLogResponse extends BaseGameCenterResponse {

	private static final long serialVersionUID = 1L;
}
