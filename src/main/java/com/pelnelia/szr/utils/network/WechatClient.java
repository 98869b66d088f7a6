package com.pelnelia.szr.utils.network;

import c.a.a.a_2;
import c.n;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class WechatClient {

    private n retrofit;

    /**
     * The holder class creates the single instance on first use, and JVM class initialisation
     * makes this thread-safe.
     */
    public static WechatClient getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private WechatClient() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // With level NONE the interceptor logs nothing. Raise it to see request and response
        // traffic.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();

        retrofit = new n.a_2()
                .a("https://api.weixin.qq.com/")
                .a(a_2.a())
                .a(client)
                .a();
    }

    /**
     * Each call builds a new API proxy; callers may keep one.
     */
    public WechatApi createApi() {
        return retrofit.a(WechatApi.class);
    }

    private static class InstanceHolder {

        private static WechatClient INSTANCE = new WechatClient();
    }
}
