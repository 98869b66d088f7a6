package com.pelnelia.szr.module.share;

import com.pelnelia.szr.base.SerializableBean;

import java.util.ArrayList;

/**
 * What one share sends to one channel: title, text, target url and images. Only the first image
 * is attached by the share sheets.
 */
public class MyShareParam extends SerializableBean {

    public enum ShareChannel {
        WeChatFriend, WeChatMoment, QQ, Weibo
    }

    private ShareChannel platform;
    private String title;
    private String text;
    private String url;
    private ArrayList<String> imageUrls;

    public ShareChannel getPlatform() {
        return platform;
    }

    public void setPlatform(ShareChannel platform) {
        this.platform = platform;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    /**
     * Replaces the images with this one url.
     */
    public void setImageUrl(String imageUrl) {
        imageUrls = new ArrayList<>();
        imageUrls.add(imageUrl);
    }
}
