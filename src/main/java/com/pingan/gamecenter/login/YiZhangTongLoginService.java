/*
 * Requests a validation image whose body holds a JSON object with "id" and "img" fields, and
 * reports it to a LoginCallback tagged YI_ZHANG_TONG. The id is passed as the challenge. The image
 * is Base64-decoded from the text after the first comma of "img", with load time 0 and a null
 * cookie.
 */
package com.pingan.gamecenter.login;

import android.graphics.BitmapFactory;

import com.pingan.gamecenter.codec.Base64Codec;
import com.pingan.gamecenter.request.wanlitong.ValidateImageResponse;
import com.pingan.gamecenter.request.wanlitong.YiZhangTongValidateImageRequest;
import com.pingan.jkframe.api.ApiException;
import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.request.RequestListener;
import com.pingan.jkframe.request.RequestManager;
import com.pingan.jkframe.request.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class YiZhangTongLoginService extends BaseLoginService {

	public Type getType() {
		return LoginService.Type.YI_ZHANG_TONG;
	}

	@Override
	public void fetchValidateImage(final LoginCallback callback) {
		YiZhangTongValidateImageRequest request = new YiZhangTongValidateImageRequest();
		RequestManager.INSTANCE.startRequest(new RequestListener() {

			@Override
			public void onSuccess(Request request, Response response) {
				ValidateImageResponse yizhangtongResponse = (ValidateImageResponse) response;
				byte[] bytes = yizhangtongResponse.getBytes();
				if (bytes != null) {
					// new String(bytes) decodes with the platform default charset.
					String string = new String(bytes);
					String challenge = null;
					try {
						// Keeps the text from the first "{" through the first "}", so "xx{...}yy"
						// becomes "{...}", but a nested object would be cut short. If either brace
						// is missing, the substring either throws or yields text that fails JSON
						// parsing, and both cases land in onError.
						string = string.substring(
								string.indexOf("{"),
								string.indexOf("}") + 1);
						JSONObject object = new JSONObject(string);
						challenge = object.optString("id");
						String data = object.optString("img");
						// With no comma, indexOf gives -1 and the whole value is kept:
						// "prefix,payload" yields "payload", while "payload" stays as it is.
						data = data.substring(data.indexOf(",") + 1);
						byte[] decode = Base64Codec.decode(data);
						callback.onImageLoaded(getType(), BitmapFactory.decodeByteArray(decode, 0, decode.length), 0, null, challenge);
					} catch (JSONException | StringIndexOutOfBoundsException e) {
						callback.onError(getType());
					}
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
