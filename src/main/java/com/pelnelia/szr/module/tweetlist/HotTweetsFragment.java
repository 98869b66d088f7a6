/*
 * Shows the hot tweet list: both refresh and load-more go to tweet/hot, EXTRA_TYPE is set to "1",
 * and the adapter hides per-tweet action controls.
 */
package com.pelnelia.szr.module.tweetlist;

import android.os.Bundle;

import com.pelnelia.szr.utils.net.ApiUrls;

/**
 * 热门列表
 */
public class HotTweetsFragment extends TweetListFragment {

    public HotTweetsFragment() {
        Bundle args = new Bundle();
        args.putString("EXTRA_TYPE", "1");
        setArguments(args);
    }

    @Override
    protected String getRequestUrl(boolean refresh) {
        return ApiUrls.apiUrl("tweet/hot");
    }

    @Override
    protected void configureAdapter(TweetListAdapter adapter) {
        super.configureAdapter(adapter);
        adapter.setShowTweetActions(false);
    }
}
