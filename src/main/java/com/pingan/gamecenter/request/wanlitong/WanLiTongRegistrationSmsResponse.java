/*
 * Empty Response type: declares only its serial version, no payload fields.
 */
package com.pingan.gamecenter.request.wanlitong;

import com.pingan.jkframe.request.Response;

public class WanLiTongRegistrationSmsResponse implements Response {

    private static final long serialVersionUID = 1L;
}
