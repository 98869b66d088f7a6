/*
 * Lists comments below an article page. The host activity must call setTweetId and supply a reply
 * input fragment before any response arrives. The first request fetches the article with its first
 * comments; pull-up requests fetch more comments from the stored timestamp cursor. Each parsed
 * response updates the "more" flag, the cursor, and the reply bar's comment and favour counts.
 */
package com.pelnelia.szr.module.articledetail;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.reply.DetailReplyInputFragment;
import com.pelnelia.szr.module.detail.BaseCommentFragment;
import com.pelnelia.szr.module.detail.tweetnewsdetail.bean.CommentBean;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题评论列表
 *
 */
public class ArticleCommentsFragment extends BaseCommentFragment {


    /**
     * Stays null until the host sets it. The id is a plain field, so the host must set it again
     * whenever the fragment is recreated.
     */
    private String tweetId;

    public void setTweetId(String tweetId) {
        this.tweetId = tweetId;
    }

    @Override
    protected void initData() {
        super.initData();

        // Turns off pull gestures for this list.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);

    }

    /**
     * Only pull-up requests carry the timestamp cursor and tweet_id, and the user id is added only
     * when someone is logged in.
     */
    @Override
    protected RequestParams buildParams(boolean isPullUp) {
        RequestParams params = new RequestParams();
        if (isPullUp) {
            params.addParam("timestamp", lastTimestamp);
            params.addParam("tweet_id", getTweetId());
        }

        params.addParam("", getTweetId());

        if (CommonPrefs.isLoggedIn()) {
            params.addParam("uid", CommonPrefs.getUserId());
        }
        return params;
    }

    @Override
    protected void setupReplyInput() {
        // 评论页面弹出框由父页面控制
    }

    /**
     * is_more is read through isStringOne to decide if more pages exist, and timestamp becomes the
     * cursor for the next pull-up. The article's comment and favour counts are pushed to the reply
     * bar before the comments array is parsed.
     */
    @Override
    protected ArrayList<CommentBean> parseCommentList(JSONObject obj) throws JsonSyntaxException, JSONException {
        hasMore3 = AppUtils.isStringOne(obj.getString("is_more"));
        lastTimestamp = obj.getString("timestamp");

        // 专题填充数据
        DetailReplyInputFragment.ReplyInputBean bean = new DetailReplyInputFragment.ReplyInputBean(getTweetId(),
                obj.getJSONObject("article").getInt("comments"),
                obj.getJSONObject("article").getInt("favours")
        );
        replyInputFragment.bindBean(bean);

        return new Gson().fromJson(obj.getString("comments"), new TypeToken<List<CommentBean>>(){}.getType());
    }

    @Override
    protected String getRequestUrl(boolean isPullUp) {
        // Loading more goes to the comments endpoint; the first load goes to the article endpoint,
        // whose reply includes the article object read in parseCommentList and parseExtra.
        if (isPullUp) {
            return ApiUrls.apiUrl("tweet/comments");
        }
        return ApiUrls.apiUrl("tweet/article");
    }

    @Override
    protected String getTweetId() {
        return tweetId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.uilib_base_pull_to_refresh_fragment;
    }

    /**
     * Refreshes only the favour count, from the article object in the reply.
     */
    @Override
    protected void parseExtra(JSONObject responseData) throws JSONException {
        JSONObject obj = responseData.getJSONObject("article");
        replyInputFragment.updateFavourCount(obj.getInt("favours"));
    }
}
