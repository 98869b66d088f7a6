// Stand-in for the UMeng share SDK (com.umeng.socialize.handler.UMSSOHandler), which no registry serves:
// the base of the platform handlers UMShareAPI hands out.
package com.umeng.socialize.handler;

import android.content.Context;

import com.umeng.socialize.PlatformConfig;

public abstract class UMSSOHandler {

    public abstract void onCreate(Context context, PlatformConfig.Platform platform);
}
