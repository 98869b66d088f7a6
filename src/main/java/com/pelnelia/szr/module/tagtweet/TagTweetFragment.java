/*
 * Tweet list for one tag, built on TweetListFragment. buildParams assembles the request for the
 * tag endpoint. parseList reads the reply, passes the tag details up to the hosting
 * TagTweetActivity and hands the tweet array to parseTweets. The arguments carry the tag name and
 * the tab index, which decides whether all or only nearby tweets are requested.
 */
package com.pelnelia.szr.module.tagtweet;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.tagtweet.bean.TagBean;
import com.pelnelia.szr.module.tweetlist.TweetListFragment;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagTweetFragment extends TweetListFragment {
    public static final String EXTRA_TYPE = "EXTRA_TYPE";

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings once the fragment's view is destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initCacheFlag() {
        showLoading = true;
        reloadAfterCache = true;
    }



    public static final String EXTRA_TAG = "EXTRA_TAG";

    /**
     * buildParams reads the tab index back from EXTRA_TYPE with getInt and the tag name from
     * EXTRA_TAG.
     */
    public static TagTweetFragment newInstance(String tag, int id, int tabTag) {
        TagTweetFragment fragment;
        Bundle bundle;
        bundle = new Bundle();
        bundle.putString(EXTRA_TYPE, "10");
        bundle.putString(EXTRA_TAG, tag);
        bundle.putInt(EXTRA_TYPE, tabTag);
        fragment = new TagTweetFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected ArrayList<Object> parseList(String resultMsg, boolean loadMore, boolean fromNet) throws JsonSyntaxException, JSONException {

        JSONObject jsonObject = new JSONObject(resultMsg);

        Gson gson = new Gson();

        TagBean tagBean = gson.fromJson(jsonObject.getString("tag"), new TypeToken<TagBean>() {
        }.getType());

        ((TagTweetActivity) getActivity()).updateHeader(tagBean);

        JSONObject tweetsObject = jsonObject.getJSONObject("tweets");

        // Paging state is updated before the empty check, so a page without tweets still records
        // is_more and the new timestamp.
        hasMore2 = AppUtils.isStringOne(tweetsObject.getString("is_more"));
        this.timestamp = tweetsObject.getString("timestamp");

        if (TextUtils.isEmpty(jsonObject.getString("tweets")) ||
                TextUtils.isEmpty(tweetsObject.getString("tweets"))) {
            // An empty tweets value yields null instead of a list.
            return null;
        }
        JSONArray jsonArray = tweetsObject.getJSONArray("tweets");

        return parseTweets(jsonArray, loadMore);
    }

    @Override
    protected String getRequestUrl(boolean isRefresh) {
        // Refresh and load-more use the same endpoint; only the parameters differ.
        return ApiUrls.apiUrl("tweet/tags");
    }

    @Override
    protected RequestParams buildParams(boolean isRefresh) {
        RequestParams params = new RequestParams();


        params.addParam("uid", CommonPrefs.getUserId());

        params.addParam("tag", getArguments().getString(EXTRA_TAG));
        // A refresh sends the timestamp stored by the last parsed reply; any other load sends 0.
        if (isRefresh) {
            params.addParam("timestamp", timestamp);
        } else {
            params.addParam("timestamp", "0");
        }

        // Any tab index other than the two constants sends no distance parameter.
        if (getArguments().getInt(EXTRA_TYPE) == TagTweetActivity.TAB_ALL) {
            params.addParam("distance", "0");
        } else if (getArguments().getInt(EXTRA_TYPE) == TagTweetActivity.TAB_NEARBY) {
            params.addParam("distance", "1");
        }

        // Coordinates come from the logged-in user, or else from the position saved before
        // registering; with neither, no latitude or longitude is sent.
        if (CommonPrefs.isLoggedIn()) {
            params.addParam("latitude", CommonPrefs.getLastUser().getLatitude() + "");
            params.addParam("longitude", CommonPrefs.getLastUser().getLongitude() + "");
        } else {
            if (CommonPrefs.getPositionBeforeRegister() != null) {
                params.addParam("latitude", CommonPrefs.getPositionBeforeRegister().getLatitude());
                params.addParam("longitude", CommonPrefs.getPositionBeforeRegister().getLongitude());
            }
        }

        return params;
    }

}
