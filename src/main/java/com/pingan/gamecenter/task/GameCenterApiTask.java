/*
 * Sends requests like AbstractApiTask but checks the game-center status in the response. A null
 * response ends without any callback, and a success flag leads to onSuccess. Otherwise the status
 * code and message become a GameCenterApiError passed to onApiError.
 */
package com.pingan.gamecenter.task;

import android.os.Handler;

import com.pingan.gamecenter.http.ApiServiceClientManager;
import com.pingan.gamecenter.request.BaseGameCenterResponse;
import com.pingan.gamecenter.request.GameCenterApiError;
import com.pingan.gamecenter.request.WithSignature;
import com.pingan.jkframe.api.ApiException;
import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.request.Response;

import java.io.IOException;

/**
 * 游戏中心API请求
 */
public class GameCenterApiTask extends AbstractApiTask {

    public GameCenterApiTask(Handler handler, Request request) {
        super(handler, request);
    }

    @Override
    protected void execute() throws ApiException, IOException {
        // getRequest is called once, so the same object is signed and sent even when a subclass
        // builds a new request on each call.
        Request request = getRequest();
        if (request instanceof WithSignature) {
            signRequest(request);
        }

        Response response = ApiServiceClientManager.INSTANCE.getClient().execute(request, buildExtraParams(request));
        if (response == null) {
            return;
        }

        // The cast assumes the client returns a BaseGameCenterResponse for requests sent here.
        BaseGameCenterResponse normalResponse = (BaseGameCenterResponse) response;

        if (normalResponse.isSuccess()) {
            onSuccess(response);

        } else {
            onApiError(new ApiException(new GameCenterApiError(normalResponse.getStatusCode(), normalResponse.getMessage())));
        }
    }
}
