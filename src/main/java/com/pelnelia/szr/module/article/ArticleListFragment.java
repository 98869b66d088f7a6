/*
 * Reuses the tweet list fragment for articles. It stores the type in its arguments, hides the
 * adapter's top bar, and fetches the article endpoint.
 */
package com.pelnelia.szr.module.article;

import android.os.Bundle;

import com.pelnelia.szr.module.tweetlist.TweetListAdapter;
import com.pelnelia.szr.module.tweetlist.TweetListFragment;
import com.pelnelia.szr.utils.net.ApiUrls;

/**
 * 文章列表页面
 */
public class ArticleListFragment extends TweetListFragment {

    public static ArticleListFragment newInstance2(String type) {
        ArticleListFragment f = new ArticleListFragment();

        Bundle args = new Bundle();
        args.putString("EXTRA_TYPE", type);
        f.setArguments(args);

        return f;
    }

    @Override
    protected void configureAdapter(TweetListAdapter adapter) {
        super.configureAdapter(adapter);
        adapter.setTopbarHidden(true);
    }


    /**
     * 获取请求地址
     *
     * @param isPullDown 用于区分上下拉
     * @return 请求地址
     */
    @Override
    protected String getRequestUrl(boolean isPullDown) {
        // Returns the same address for pull-down and for loading more.
        return ApiUrls.apiUrl("tweet/articles");
    }
}
