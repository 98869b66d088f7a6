// Stand-in for the UMeng share SDK (com.umeng.socialize.ShareAction), which no registry serves.
//
// A plain sharing service: share() keeps what was shared (platform, title, text, target URL, image)
// in a list that a test can read back with ShareAction.getShareRecords(), then reports the share as
// done to the listener (onResult) on the main thread, after share() has returned, as the SDK does
// once the user comes back from the platform. A share without a platform reports onError.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {

    /**
     * One share as it was handed to the service.
     */
    public static final class Record {
        public final SHARE_MEDIA platform;
        public final String title;
        public final String text;
        public final String targetUrl;
        public final UMImage image;

        Record(SHARE_MEDIA platform, String title, String text, String targetUrl, UMImage image) {
            this.platform = platform;
            this.title = title;
            this.text = text;
            this.targetUrl = targetUrl;
            this.image = image;
        }

        @Override
        public String toString() {
            return "Share{" + platform + ", title=" + title + ", text=" + text + ", url=" + targetUrl + ", image=" + image + "}";
        }
    }

    private static final List<Record> records = new ArrayList<>();

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String title;
    private String text;
    private String targetUrl;
    private UMImage image;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        final SHARE_MEDIA platform = this.platform;
        final UMShareListener listener = this.listener;
        if (platform != null) {
            synchronized (records) {
                records.add(new Record(platform, title, text, targetUrl, image));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (platform == null) {
                    listener.onError(null, new IllegalStateException("no platform to share to"));
                } else {
                    listener.onResult(platform);
                }
            }
        });
    }

    /**
     * Every share made in this process, oldest first.
     */
    public static List<Record> getShareRecords() {
        synchronized (records) {
            return new ArrayList<>(records);
        }
    }
}
