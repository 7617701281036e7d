/*
 * Requests a validation image through RequestManager and reports it to a LoginCallback tagged
 * WAN_LI_TONG. The response bytes are decoded straight into a Bitmap and sent with the request
 * start time and the response cookies. A null body, a network error and an API error all end in
 * onError.
 */
package com.pingan.gamecenter.login;

import android.graphics.BitmapFactory;

import com.pingan.gamecenter.request.GameValidateImageRequest;
import com.pingan.gamecenter.request.wanlitong.ValidateImageResponse;
import com.pingan.jkframe.api.ApiException;
import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.request.RequestListener;
import com.pingan.jkframe.request.RequestManager;
import com.pingan.jkframe.request.Response;

import java.io.IOException;

public class WanLiTongLoginService extends BaseLoginService {
    
    /**
     * Held on the instance and set when a request starts, so a second fetchValidateImage before
     * the first answer arrives changes the time the first callback reports.
     */
    private long requestTime;
    
    public Type getType() {
        return LoginService.Type.WAN_LI_TONG;
    }
    
    @Override
    public void fetchValidateImage(final LoginCallback callback) {
        requestTime = System.currentTimeMillis();
        GameValidateImageRequest request = new GameValidateImageRequest();
        RequestManager.INSTANCE.startRequest(new RequestListener() {
            
            @Override
            public void onSuccess(Request request, Response response) {
                ValidateImageResponse validateImageResponse = (ValidateImageResponse) response;
                byte[] imageBytes = validateImageResponse.getBytes();
                if (imageBytes != null) {
                    // BitmapFactory returns null for bytes it cannot decode, so onImageLoaded may
                    // receive a null bitmap. The challenge argument is passed as null here; only
                    // the YiZhangTong service fills it.
                    callback.onImageLoaded(getType(),
                                           BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length),
                                           requestTime,
                                           validateImageResponse.getResponseCookies(),
                                           null);
                } else {
                    callback.onError(getType());
                }
            }
            
            @Override
            public void onNetError(Request request, IOException e) {
                callback.onError(getType());
            }
            
            @Override
            public void onApiError(Request request, ApiException e) {
                callback.onError(getType());
            }
        }, request);
    }
    
}
