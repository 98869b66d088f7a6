/*
 * Shows the tweets of one circle by plugging into TweetListFragment's loading: it supplies the
 * tweet/circle URL, request parameters and a parser. The parameters come from the arguments set by
 * newInstance plus a paging timestamp. The parser stores the paging state returned by the server
 * and attaches the response's circle to every tweet item. buildParams reads getArguments directly,
 * so the fragment must be created through newInstance.
 */
package com.pelnelia.szr.module.circle;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.datingdetail.model.DatingPlaceholder;
import com.pelnelia.szr.module.tweetlist.TweetListAdapter;
import com.pelnelia.szr.module.tweetlist.TweetListFragment;
import com.pelnelia.szr.module.tweetlist.bean.ListBean;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.DateTimeUtils;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircleTweetListFragment extends TweetListFragment {
    private static final String ARG_TYPE = "arg_type";
    private static final String ARG_CIRCLE_ID = "arg_circle_id";
    /**
     * Passed as the "type" request parameter, sent as the decimal string of the value.
     */
    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;
    public static final int TYPE_THIRD = 2;

    /**
     * Turns off the inherited reloadAfterCache flag. parseList instead refreshes only when the
     * cached first page is older than 30 minutes.
     */
    public CircleTweetListFragment() {
        reloadAfterCache = false;
    }

    @Override
    protected String getRequestUrl(boolean isPullUp) {
        return ApiUrls.apiUrl("tweet/circle");
    }

    /**
     * Both values are stored as strings because buildParams reads them with getString and sends
     * them unchanged. A null circleId becomes the text "null".
     */
    public static CircleTweetListFragment newInstance(int type, String circleId) {
        CircleTweetListFragment fragment = new CircleTweetListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_CIRCLE_ID, String.valueOf(circleId));
        bundle.putString(ARG_TYPE, String.valueOf(type));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected RequestParams buildParams(boolean isPullUp) {
        RequestParams params = new RequestParams();
        params.addParam("uid", CommonPrefs.getUserId());
        params.addParam("circle_id", getArguments().getString(ARG_CIRCLE_ID));
        params.addParam("type", getArguments().getString(ARG_TYPE));
        // A pull-up load continues from the timestamp that the previous parseList stored, while
        // "0" requests the first page.
        if (isPullUp) {
            params.addParam("timestamp", timestamp);
        } else {
            params.addParam("timestamp", "0");
        }
        return params;
    }

    @Override
    protected ArrayList<Object> parseList(String data, boolean loadMore, boolean fromNet) throws JsonSyntaxException, JSONException {
        // This applies only to cached data with caching on. If the cached copy for the first-page
        // request is over 30 minutes old (30*60*1000 = 1,800,000 ms), a refresh is started.
        if (!fromNet && useCache) {
            RequestParams params = buildParams(false);
            long cacheTime = NetworkClient.getCacheTime(getRequestUrl(false), params);
            if (DateTimeUtils.now() - cacheTime > 30 * 60 * 1000) {
                refreshData(false);
            }
        }
        ArrayList<Object> list;
        // getJSONObject and getString throw JSONException when "tweets", "is_more", "timestamp" or
        // "circle" is missing, so such a response fails instead of returning null.
        JSONObject jsonObject = new JSONObject(data);
        JSONObject obj = jsonObject.getJSONObject("tweets");
        // hasMore2 and timestamp are updated before the empty check, so paging state moves on
        // even when the page yields no list.
        hasMore2 = AppUtils.isStringOne(obj.getString("is_more"));
        timestamp = obj.getString("timestamp");
        // An empty "tweets" or "circle" string yields a null list rather than an empty one.
        if (TextUtils.isEmpty(obj.getString("tweets")) || TextUtils.isEmpty(jsonObject.getString("circle"))) {
            list = null;
        } else {
            Circle circle = new Gson().fromJson(jsonObject.getString("circle"), Circle.class);
            JSONArray array = obj.getJSONArray("tweets");
            list = parseTweets(array, loadMore);
            // Only ListBean items receive the circle; any other object that parseTweets puts in
            // the list is left as it is.
            for (Object o : list) {
                if (o instanceof ListBean) {
                    ((ListBean) o).setCircle(circle);
                }
            }
        }
        return list;
    }

    @Override
    protected void configureAdapter(TweetListAdapter adapter) {
        super.configureAdapter(adapter);
        // The circle label is hidden because parseList gives every tweet in this list the same
        // circle.
        adapter.setShowCircle(false);
    }

    public void onEventMainThread(DatingPlaceholder DatingPlaceholder) {
    }
}
