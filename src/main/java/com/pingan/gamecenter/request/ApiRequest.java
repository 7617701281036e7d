/*
 * Base for API requests that, unless a subclass overrides the method, names AbstractApiTask as the
 * request thread class that runs them.
 */
package com.pingan.gamecenter.request;

import com.pingan.gamecenter.task.AbstractApiTask;
import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.request.RequestThread;

public abstract class ApiRequest extends Request {

	private static final long serialVersionUID = 1L;

	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {
		return AbstractApiTask.class;
	}
}
