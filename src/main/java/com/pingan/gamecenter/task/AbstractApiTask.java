/*
 * Runs a jkframe Request on a RequestThread and hands the response to onSuccess. Before sending,
 * execute signs requests that implement WithSignature and adds WanLiTong member and login ids as
 * extra parameters for WanLiTongMarker requests. The request goes out through the client held by
 * ApiServiceClientManager.INSTANCE. signRequest and buildExtraParams are protected so subclasses
 * can reuse the same preparation with their own response handling.
 */
package com.pingan.gamecenter.task;

import android.os.Handler;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.pingan.gamecenter.data.WanLiTongUser;
import com.pingan.gamecenter.http.ApiServiceClientManager;
import com.pingan.gamecenter.login.LoginService;
import com.pingan.gamecenter.login.LoginServiceManager;
import com.pingan.gamecenter.login.WanLiTongLoginService;
import com.pingan.gamecenter.request.WithSignature;
import com.pingan.gamecenter.request.wanlitong.WanLiTongMarker;
import com.pingan.jkframe.api.ApiException;
import com.pingan.jkframe.api.FieldEntry;
import com.pingan.jkframe.api.FieldEntryExtractor;
import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.request.RequestThread;
import com.pingan.jkframe.request.Response;
import com.pingan.jkframe.util.DigestUtil;
import com.pingan.jkframe.util.StringUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AbstractApiTask extends RequestThread {

    public AbstractApiTask(Handler handler, Request request) {
        super(handler, request);
    }

    @Override
    protected void execute() throws ApiException, IOException {

        Request request = getRequest();
        if (request instanceof WithSignature) {
            // Signing comes first because the signature is stored on the request object that the
            // client then sends.
            signRequest(request);
        }
        Response response = ApiServiceClientManager.INSTANCE.getClient().execute(request, buildExtraParams(request));
        onSuccess(response);
    }

    /**
     * Always returns a list, which is empty when the request is not a WanLiTongMarker or no
     * WanLiTong user is logged in.
     */
    protected List<NameValuePair> buildExtraParams(Request request) {
        List<NameValuePair> extraParams = Lists.newArrayList();

        // if request is a {@link WanLiTongMarker}, add memberId and loginId to extra params
        if (request instanceof WanLiTongMarker) {
            // The cast assumes the service registered for WAN_LI_TONG is a WanLiTongLoginService.
            WanLiTongUser user = ((WanLiTongLoginService) LoginServiceManager.INSTANCE
                    .getLoginService(LoginService.Type.WAN_LI_TONG)).getWanLiTongUser();
            if (user != null) {
                extraParams.add(new BasicNameValuePair("memberId", user.getMemberId().getId()));
                extraParams.add(new BasicNameValuePair("loginId", user.getLoginId().getId()));
            }
        }

        return extraParams;
    }

    protected static void signRequest(Request request) {

        // Any other request type throws IllegalArgumentException here.
        Preconditions.checkArgument(request instanceof WithSignature, "request must implements:" + WithSignature.class);
        try {
            List<FieldEntry> fields = FieldEntryExtractor.extract(request);
            // Sorting makes the string to sign follow FieldEntry's natural order, not declaration
            // order. With sorted fields a=1 and b=2 and sign key K, the input is "a1b2K".
            Collections.sort(fields);

            StringBuilder sb = new StringBuilder();

            for (FieldEntry f : fields) {
                sb.append(f.getName());
                sb.append(f.getValue());
            }

            WithSignature signedRequest = (WithSignature) request;
            // An empty or missing key adds nothing, so only the field pairs are digested.
            if (!StringUtil.isEmpty(signedRequest.getSignKey())) {
                sb.append(signedRequest.getSignKey());
            }

            String sign;
            // MD5 is used only when the request asks for it, and every other type goes to
            // DigestUtil.digest.
            if (WithSignature.Type.MD5 == signedRequest.getType()) {
                // MD5...
                sign = DigestUtil.md5(sb.toString());

            } else {
                sign = DigestUtil.digest(sb.toString());
            }

            // If field extraction throws IOException, this is never reached and the request is
            // sent without a signature.
            signedRequest.setSignature(sign);

        } catch (IOException e) {
            // ignore
        }

    }
}
