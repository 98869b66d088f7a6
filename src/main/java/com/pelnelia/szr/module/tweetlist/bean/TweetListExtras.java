/*
 * Holds only string key constants: display options for dividers and first-item top margin, plus an
 * alternate title and URL for sharing.
 */
package com.pelnelia.szr.module.tweetlist.bean;

/**
 * 列表显示相关的键名
 */
public class TweetListExtras {
    /**
     * 是否显示顶部分割线
     */
    public static final String KEY_SHOW_TOP_DIVIDER = "SHOW_TOP_DIVIDER";
    /**
     * 是否显示底部分割线
     */
    public static final String KEY_SHOW_BOTTOM_DIVIDER = "SHOW_BOTTOM_DIVIDER";

    /**
     * 第一个item是否显示marginTop
     */
    public static final String KEY_SHOW_TOP_MARGIN = "SHOW_TOP_MARGIN";

    /**
     * 备选分享时使用的标题
     */
    public static final String KEY_EXTRA_TITLE_FOR_SHARE = "EXTRA_TITLE_FOR_SHARE";


    /**
     * Key for an alternate URL used when sharing, the counterpart of the share-title key above.
     */
    public static final String KEY_EXTRA_URL_FOR_SHARE = "EXTRA_URL_FOR_SHARE";
}
