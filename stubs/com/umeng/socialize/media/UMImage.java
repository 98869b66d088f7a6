// Stand-in for the UMeng share SDK (com.umeng.socialize.media.UMImage), which no registry serves: an image
// attached to a share, given by its URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "UMImage{" + url + "}";
    }
}
