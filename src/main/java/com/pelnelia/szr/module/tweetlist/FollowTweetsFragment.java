/*
 * Requests the non-all tweet feed (is_all=0) from tweet/tweets and hides per-tweet actions in the
 * adapter. Unlike the all-tweets list, it builds its request parameters from scratch instead of
 * extending the parent's. It adds the user id, a paging timestamp, the screen size, the app
 * version and, when one is known, a location.
 */
package com.pelnelia.szr.module.tweetlist;

import android.os.Bundle;

import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.utils.ResourceUtils;
import com.pelnelia.szr.utils.ScreenUtils;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.RequestParams;

public class FollowTweetsFragment extends TweetListFragment {

    public FollowTweetsFragment() {
        Bundle args = new Bundle();
        args.putString("EXTRA_TYPE", "1");
        setArguments(args);
    }

    @Override
    protected RequestParams buildParams(final boolean refresh) {
        // A fresh RequestParams means nothing from the parent's buildParams is included, so any
        // common field has to be added here.
        final RequestParams params = new RequestParams();
        params.addParam("uid", CommonPrefs.getUserId());
        params.addParam("is_all", "0");
        // A refresh sends the stored timestamp; any other load sends "0".
        if (refresh) {
            params.addParam("timestamp", timestamp);
        } else {
            params.addParam("timestamp", "0");
        }
        // Sent as width x height, e.g. "1080x1920".
        params.addParam("screen", ScreenUtils.getScreenWidth(getActivity()) + "x" + ScreenUtils.getScreenHeight(getActivity()));
        params.addParam("version", ResourceUtils.getVersionCode(getActivity()) + "");
        // Logged-in users send the last user's coordinates; otherwise the position saved before
        // registration is used. If there is no such position, no latitude or longitude keys are
        // sent.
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

    @Override
    protected String getRequestUrl(boolean refresh) {
        return ApiUrls.apiUrl("tweet/tweets");
    }

    @Override
    protected void configureAdapter(TweetListAdapter adapter) {
        super.configureAdapter(adapter);
        adapter.setShowTweetActions(false);
    }
}
