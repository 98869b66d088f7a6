/*
 * Shows one dating's detail above its comment list, using the request and paging flow of
 * BaseCommentFragment. The first load posts the date id to dating/date_with_comments. The
 * response's dating object goes to a DatingDetailHeader added above the list, and its comments are
 * parsed here. Later pages are loaded from tweet/comments with the base class's parameters. The
 * header is created in initData and is then used by parseExtra and onActivityResult, so initData
 * must run before either is called.
 */
package com.pelnelia.szr.module.datingdetail;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.detail.BaseCommentFragment;
import com.pelnelia.szr.module.detail.tweetnewsdetail.bean.CommentBean;
import com.pelnelia.szr.module.tweetlist.bean.DatingBean;
import com.pelnelia.szr.module.tweetlist.bean.TweetBean;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DatingDetailFragment extends BaseCommentFragment implements DatingDetailHeader.ActivityLauncher {
    private static final String TAG = "DatingDetailFragment";
    private static final String EXTRA_DATING_BEAN = "extra_dating_bean";

    DatingDetailHeader header;

    /**
     * The date id is stored under EXTRA_DATING_BEAN and read back in buildParams; the bean is
     * stored under EXTRA_BEAN.
     */
    public static DatingDetailFragment newInstance(TweetBean bean, int date_id) {
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_BEAN", bean);
        args.putInt(EXTRA_DATING_BEAN, date_id);
        DatingDetailFragment fragment = new DatingDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();

        header = new DatingDetailHeader(getActivity(), this);
        // Added as a list header, the view scrolls together with the comments.
        listView.addHeaderView(header.getView());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes every result on to the header after the base class has seen it.
        header.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void parseExtra(JSONObject responseData) throws JSONException {
        Log.i(TAG, new Gson().toJson(responseData));

        // getString throws JSONException if the dating key is missing, which aborts the handling
        // of this response.
        String json = responseData.getString("dating");
        DatingBean bean = new Gson().fromJson(json, DatingBean.class);
        header.bindData(bean);
    }

    @Override
    protected ArrayList<CommentBean> parseCommentList(JSONObject jsonObject) throws JsonSyntaxException, JSONException {
        JSONObject commentObj = jsonObject;
        // The comment block may be nested under a comments object or may be the top-level object;
        // either way it must carry is_more, timestamp and a comments array.
        if (jsonObject.optJSONObject("comments") != null) {
            commentObj = jsonObject.optJSONObject("comments");
        }
        // Stores the paging state in base-class fields: is_more is read through
        // AppUtils.isStringOne, and the timestamp is kept as a string.
        hasMore3 = AppUtils.isStringOne(commentObj.getString("is_more"));
        lastTimestamp = commentObj.getString("timestamp");
        Gson gson = new Gson();
        ArrayList<CommentBean> list = gson.fromJson(commentObj.getString("comments"),
                new TypeToken<List<CommentBean>>() {
                }.getType());
        return list;
    }

    @Override
    protected String getRequestUrl(boolean more) {
        return more ? ApiUrls.apiUrl("tweet/comments") : ApiUrls.apiUrl("dating/date_with_comments");
    }

    @Override
    protected RequestParams buildParams(boolean more) {
        RequestParams params = null;
        if (!more) {
            params = new RequestParams();
            // uid is sent only when the user is logged in, so a guest can still load the dating.
            if (CommonPrefs.isLoggedIn()) {
                params.addParam("uid", CommonPrefs.getUserId());
            }
            // If the argument is missing, date_id is sent as -1.
            params.addParam("date_id", String.valueOf(getArguments().getInt(EXTRA_DATING_BEAN, -1)));
        } else {
            params = super.buildParams(more);
        }
        return params;
    }
}
