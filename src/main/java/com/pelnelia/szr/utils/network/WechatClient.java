/*
 * Lazy singleton that holds one Retrofit instance; the holder class builds it on the first
 * getInstance call. The base URL comes from the system property szr.wechat.url, or a fixed default
 * when that is unset. Responses are converted with Gson, and the logging interceptor is set to
 * NONE, so nothing is logged. createApi returns a new proxy on each call.
 */
package com.pelnelia.szr.utils.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class WechatClient {

    private Retrofit retrofit;

    public static WechatClient getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private WechatClient() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();

        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("szr.wechat.url", "https://api.weixin.qq.com/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
    }

    public WechatApi createApi() {
        return retrofit.create(WechatApi.class);
    }

    private static class InstanceHolder {

        private static WechatClient INSTANCE = new WechatClient();
    }
}
