// Stand-in for the UMeng share SDK (com.umeng.socialize.PlatformConfig), which no registry serves: the
// app id and secret of each platform.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {

    public static class Platform {
        public final SHARE_MEDIA media;
        public String appId;
        public String appSecret;

        Platform(SHARE_MEDIA media) {
            this.media = media;
        }
    }

    private static final Map<SHARE_MEDIA, Platform> configs = new EnumMap<>(SHARE_MEDIA.class);

    /**
     * WeChat's app id and secret, for both WEIXIN and WEIXIN_CIRCLE.
     */
    public static synchronized void setWeixin(String appId, String appSecret) {
        for (SHARE_MEDIA media : new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE}) {
            Platform platform = getPlatform(media);
            platform.appId = appId;
            platform.appSecret = appSecret;
        }
    }

    /**
     * The platform's config; its fields are null until it is set.
     */
    public static synchronized Platform getPlatform(SHARE_MEDIA media) {
        Platform platform = configs.get(media);
        if (platform == null) {
            platform = new Platform(media);
            configs.put(media, platform);
        }
        return platform;
    }
}
