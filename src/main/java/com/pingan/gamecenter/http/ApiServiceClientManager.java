/*
 * Hands out one shared ApiClient per process through the enum singleton. The client is built
 * lazily with a Gson from GsonFactory and the value 20 * 1000. On every call a response decrypter
 * is registered according to ApiRegistry.getApiType(): a DesCipher over DES_KEY for prod, sb and
 * local, otherwise a pass-through.
 */
package com.pingan.gamecenter.http;

import com.google.gson.Gson;
import com.pingan.gamecenter.crypto.DesCipher;
import com.pingan.gamecenter.json.GsonFactory;
import com.pingan.jkframe.api.ApiClient;
import com.pingan.jkframe.api.ApiRegistry;
import com.pingan.jkframe.api.ResponseDecrypter;

public enum ApiServiceClientManager {
    INSTANCE;

    public static final byte[] DES_KEY = "REPLACE_WITH_KEY".getBytes();


    private ApiClient apiServiceClient;

    /**
     * Synchronized so concurrent first calls build only one client; the decrypter is registered
     * again on every call, not only at creation.
     */
    public synchronized ApiClient getClient() {

        if (apiServiceClient == null) {
            Gson gson = new GsonFactory().createGson();
            apiServiceClient = new ApiClient(gson, 20 * 1000);
        }

        if ("prod".equals(ApiRegistry.getApiType()) || "sb".equals(ApiRegistry.getApiType()) || "local".equals(ApiRegistry.getApiType())) {
            apiServiceClient.registerDecrypter(new DesCipher(DES_KEY));
        } else {
            // 其他环境：响应不解密，原样返回
            apiServiceClient.registerDecrypter(new ResponseDecrypter() {
                @Override
                public String getName() {
                    return DesCipher.RESPONSE_DECRYPTER_NAME;
                }

                @Override
                public String decrypt(String content) {
                    return content;
                }
            });
        }

        return apiServiceClient;
    }
}
