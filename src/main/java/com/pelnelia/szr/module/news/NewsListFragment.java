/*
 * A TweetListFragment that loads from the tweet/news endpoint, filtered by the type that
 * newInstance stores in its arguments. Each request carries the current user id and a timestamp.
 */
package com.pelnelia.szr.module.news;

import android.os.Bundle;
import android.text.TextUtils;

import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.tweetlist.TweetListFragment;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.RequestParams;

public class NewsListFragment extends TweetListFragment {

    public static NewsListFragment newInstance(String type) {
        NewsListFragment newsListFragment = new NewsListFragment();
        Bundle arg = new Bundle();
        arg.putString(NewsActivity.EXTRA_TYPE, type);
        newsListFragment.setArguments(arg);
        return newsListFragment;
    }

    @Override
    protected String getRequestUrl(boolean isRefresh) {
        return ApiUrls.apiUrl("tweet/news");
    }

    @Override
    protected RequestParams buildParams(boolean isRefresh) {
        RequestParams params = new RequestParams();
        params.addParam("uid", CommonPrefs.getUserId());
        // getArguments() is set only when the fragment is built through newInstance; a null or
        // empty type leaves out the type parameter entirely.
        if (!TextUtils.isEmpty(getArguments().getString(NewsActivity.EXTRA_TYPE))) {
            params.addParam("type", getArguments().getString(NewsActivity.EXTRA_TYPE));
        }
        // A refresh sends the inherited timestamp field; any other load sends the literal "0".
        if (isRefresh) {
            params.addParam("timestamp", timestamp);
        } else {
            params.addParam("timestamp", "0");
        }
        return params;
    }

}
