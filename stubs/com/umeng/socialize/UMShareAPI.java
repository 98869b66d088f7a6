// Stand-in for the UMeng share SDK (com.umeng.socialize.UMShareAPI), which no registry serves: hands out
// the platform handlers (WeChat's for WEIXIN and WEIXIN_CIRCLE).
package com.umeng.socialize;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.UMSSOHandler;
import com.umeng.socialize.handler.UMWXHandler;

public class UMShareAPI {

    private static UMShareAPI instance;

    private final UMWXHandler wxHandler = new UMWXHandler();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Null for a platform without a handler.
     */
    public UMSSOHandler getHandler(SHARE_MEDIA media) {
        switch (media) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return wxHandler;
            default:
                return null;
        }
    }
}
