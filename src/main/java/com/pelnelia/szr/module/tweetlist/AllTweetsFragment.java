/*
 * Lists every tweet: it extends the parent's request parameters with is_all=1, sends both refresh
 * and paging requests to tweet/tweets, and turns off favouriting in the adapter.
 */
package com.pelnelia.szr.module.tweetlist;

import android.os.Bundle;

import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.RequestParams;

/**
 * 全部动态列表
 */
public class AllTweetsFragment extends TweetListFragment {

    public AllTweetsFragment() {
        Bundle args = new Bundle();
        args.putString("EXTRA_TYPE", "1");
        setArguments(args);
    }

    @Override
    protected void configureAdapter(TweetListAdapter adapter) {
        super.configureAdapter(adapter);
        adapter.setAllowFavour(false);
    }

    @Override
    protected RequestParams buildParams(boolean refresh) {
        // Extends rather than replaces the parent's parameter set, so only the is_all flag is
        // layered on top.
        RequestParams requestParams = super.buildParams(refresh);

        requestParams.addParam("is_all", "1");
        return requestParams;
    }

    @Override
    protected String getRequestUrl(boolean refresh) {
        return ApiUrls.apiUrl("tweet/tweets");
    }
}
