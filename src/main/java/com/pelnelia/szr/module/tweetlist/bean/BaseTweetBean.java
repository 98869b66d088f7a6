/*
 * Abstract tweet contract that adds author, time, flag, count and image accessors on top of id and
 * text. It redeclares getId, getFavours and setFavours, so every tweet bean also satisfies
 * FavourHelper.FavourInterface and can be passed to the favour helpers.
 */
package com.pelnelia.szr.module.tweetlist.bean;

public abstract class BaseTweetBean extends BaseTextBean implements FavourHelper.FavourInterface {

    @Override
    public abstract String getId();

    public abstract String getAvatar();

    public abstract String getNickname();

    public abstract String getUid();

    public abstract String getVerified();

    public abstract String getAddtime();

    public abstract String getIs_hot();

    public abstract String getIs_top();

    public abstract int getComments();

    @Override
    public abstract int getFavours();

    @Override
    public abstract void setFavours(int favours);

    public abstract String getImages();

    /**
     * Integer codes for kinds of verification; note that getVerified itself returns a String.
     */
    public static final int VERIFIED_NORMAL = 0;
    public static final int VERIFIED_AUTH = 1;
    public static final int VERIFIED_CHANNEL = 2;
}
