/*
 * Shows a news item above its comments. newInstance stores the NewsBean under "EXTRA_BEAN", and
 * initData adds a NewsDetailHeader to the list and fills it from idBean when the base class has
 * one. parseExtra reads the "news" and "user" objects from the response and sets both on that same
 * header, so initData must have created the header first.
 */
package com.pelnelia.szr.module.detail.tweetnewsdetail;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnelia.szr.module.detail.BaseCommentFragment;
import com.pelnelia.szr.module.detail.tweetnewsdetail.header.NewsDetailHeader;
import com.pelnelia.szr.module.tweetlist.bean.BaseTweetBean;
import com.pelnelia.szr.module.tweetlist.bean.NewsBean;
import com.pelnelia.szr.module.tweetlist.bean.TweetBeanWrapper;
import com.pelnelia.szr.module.userinfo.UserBean;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailFragment extends BaseCommentFragment {

    private NewsDetailHeader newsHeader;

    public static NewsDetailFragment newInstance(NewsBean newsBean) {
        Bundle arg = new Bundle();
        arg.putSerializable("EXTRA_BEAN", newsBean);
        NewsDetailFragment fragment = new NewsDetailFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        newsHeader = new NewsDetailHeader(getActivity(), null);
        listView.addHeaderView(newsHeader);
        // idBean comes from the base class and is cast to BaseTweetBean, so here it has to be a
        // tweet-type bean.
        if (idBean != null) {
            newsHeader.setup(new TweetBeanWrapper((BaseTweetBean) idBean));
        }
    }

    @Override
    protected void parseExtra(JSONObject responseData) throws JSONException {
        NewsBean news = new Gson().fromJson(responseData.getString("news"), new TypeToken<NewsBean>() {
        }.getType());
        // Both keys are required; a missing one throws JSONException before the header is updated.
        UserBean user = new Gson().fromJson(responseData.getString("user"), new TypeToken<UserBean>() {
        }.getType());
        newsHeader.setup(new TweetBeanWrapper(news));
        newsHeader.setUserBean(user);
    }

}
