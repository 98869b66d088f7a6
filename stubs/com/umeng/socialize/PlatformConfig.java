// Stand-in for the UMeng share SDK (com.umeng.socialize.PlatformConfig), which no registry serves: each
// platform's config (the app sets no app id: it stays null).
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {

    public static class Platform {
        public String appId;
    }

    private static final Map<SHARE_MEDIA, Platform> configs = new EnumMap<>(SHARE_MEDIA.class);

    public static synchronized Platform getPlatform(SHARE_MEDIA media) {
        Platform platform = configs.get(media);
        if (platform == null) {
            platform = new Platform();
            configs.put(media, platform);
        }
        return platform;
    }
}
