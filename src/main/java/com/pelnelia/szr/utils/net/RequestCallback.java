/*
 * Hooks send drives: onStart once queued, onError when offline or failed, shouldCache with each
 * received body.
 */
package com.pelnelia.szr.utils.net;

public interface RequestCallback {

    /**
     * 请求发起,在线程内
     */
    void onStart(RequestHandle requestHandle);

    /**
     * 返回错误,在主线程内
     */
    void onError(Throwable e, String error);

    /**
     * 返回数据是否需要缓存
     */
    boolean shouldCache(String response);

    boolean shouldInterceptResponse(String response);

    void onFinish();
}
