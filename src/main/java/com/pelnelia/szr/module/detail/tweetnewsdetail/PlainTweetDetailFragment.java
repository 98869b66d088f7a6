/*
 * Plain comment page for a tweet, with no header. newInstance stores the TweetBean under
 * "EXTRA_BEAN". initData replaces the long-press handler on the inner list so that long presses on
 * rows do nothing. parseExtra reads nothing from the response, and buildReplyParams keeps the base
 * reply parameters as they are.
 */
package com.pelnelia.szr.module.detail.tweetnewsdetail;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelnelia.szr.base.SerializableBean;
import com.pelnelia.szr.module.detail.BaseCommentFragment;
import com.pelnelia.szr.module.tweetlist.bean.TweetBean;
import com.pelnelia.szr.utils.net.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class PlainTweetDetailFragment extends BaseCommentFragment {
    public static PlainTweetDetailFragment newInstance(TweetBean tweetBean) {
        Bundle arg = new Bundle();
        arg.putSerializable("EXTRA_BEAN", tweetBean);
        PlainTweetDetailFragment fragment = new PlainTweetDetailFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        // 关闭长按复制
        listView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false reports the press as unhandled. Because an AdapterView holds
                // only one long-click listener, any handler the base class set is replaced.
                return false;
            }
        });
    }

    @Override
    protected void parseExtra(JSONObject responseData) throws JSONException {

    }

    @Override
    protected RequestParams buildReplyParams(String replyUrl, SerializableBean reply) {
        return super.buildReplyParams(replyUrl, reply);
    }

}
