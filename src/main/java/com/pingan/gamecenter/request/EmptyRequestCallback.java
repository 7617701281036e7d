/*
 * Listener base whose API and network error handlers do nothing, so failures pass silently and
 * subclasses implement only the other listener methods.
 */
package com.pingan.gamecenter.request;

import com.pingan.jkframe.api.ApiException;
import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.request.RequestListener;

import java.io.IOException;

public abstract class EmptyRequestCallback implements RequestListener {

    @Override
    public void onApiError(Request request, ApiException exception) {
        // do nothing
    }

    @Override
    public void onNetError(Request request, IOException exception) {
        // do nothing
    }
}
