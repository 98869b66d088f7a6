/*
 * Shows a tweet with its header and comments, and closes itself when that tweet is deleted
 * elsewhere. initData adds a TweetDetailHeader, fills it from idBean when one is present, and
 * makes a long press on the header row open a copy dialog. parseExtra copies the "user" object's
 * location, avatar and nickname into the parsed "tweet", attaches any dating or theme extras, then
 * updates the header and the favour count. The fragment listens on the default EventBus from
 * onResume until onDestroyView, and buildReplyParams marks a reply anonymous when the current user
 * replies under their own anonymous tweet.
 */
package com.pelnelia.szr.module.detail.tweetnewsdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnelia.szr.R;
import com.pelnelia.szr.base.SerializableBean;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.eventbus.TweetDeleteEvent;
import com.pelnelia.szr.module.datingdetail.model.DatingTheme;
import com.pelnelia.szr.module.detail.BaseCommentFragment;
import com.pelnelia.szr.module.detail.tweetnewsdetail.bean.TweetDetailUserBean;
import com.pelnelia.szr.module.detail.tweetnewsdetail.header.TweetDetailHeader;
import com.pelnelia.szr.module.tweetlist.bean.BaseTweetBean;
import com.pelnelia.szr.module.tweetlist.bean.DatingBean;
import com.pelnelia.szr.module.tweetlist.bean.TweetBean;
import com.pelnelia.szr.module.tweetlist.bean.TweetBeanWrapper;
import com.pelnelia.szr.utils.ResourceUtils;
import com.pelnelia.szr.utils.net.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class TweetDetailFragment extends BaseCommentFragment {
    private TweetDetailHeader tweetHeader;

    public static TweetDetailFragment newInstance(TweetBean tweetBean) {
        Bundle arg = new Bundle();
        arg.putSerializable("EXTRA_BEAN", tweetBean);
        TweetDetailFragment fragment = new TweetDetailFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        tweetHeader = new TweetDetailHeader(getActivity());
        listView.addHeaderView(tweetHeader);
        // 重写长按复制
        listView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                boolean bSuccess = false;
                // Only position 1 opens the dialog, and it always copies the header's tvContent.
                // Any other position returns false, so the press counts as unhandled.
                if (position == 1) {
                    CommonPrefs.showCopyDialog(getContext(), (TextView) tweetHeader.findViewById(R.id.tvContent), "复制广播内容");
                    bSuccess = true;
                }
                return bSuccess;
            }
        });
        if (idBean != null) {
            tweetHeader.setUp(new TweetBeanWrapper((BaseTweetBean) idBean));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can run many times, so this check keeps the fragment from registering twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        //取消注册
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    public void onEventMainThread(TweetDeleteEvent deleteEvent){
        // idBean must be non-null here, because getId is called on it directly. TextUtils.equals
        // also treats two null ids as equal.
        if(TextUtils.equals(deleteEvent.getDeletedId(),idBean.getId())) {
            // 当前要关闭的广播id
            if(getActivity()!=null){
                getActivity().finish();
            }
        }
    }
    @Override
    protected void parseExtra(JSONObject responseData) throws JSONException {
        TweetDetailUserBean user = new Gson().fromJson(responseData.getString("user"), new TypeToken<TweetDetailUserBean>() {
        }.getType());
        TweetBean tweet = new Gson().fromJson(responseData.getString("tweet"), new TypeToken<TweetBean>() {
        }.getType());
        // The tweet is read again as a JSONObject so that the optional extra_date and extra_theme
        // keys can be checked. Each one is parsed into DatingBean or DatingTheme and set on the
        // tweet explicitly.
        JSONObject outerTweet = responseData.getJSONObject("tweet");
        //解析extra_date
        if (outerTweet.has("extra_date")) {
            tweet.setExtraDating(new Gson().fromJson(outerTweet.getString("extra_date"), DatingBean.class));
        }
        if (outerTweet.has("extra_theme")) {
            tweet.setExtraWish(new Gson().fromJson(outerTweet.getString("extra_theme"), DatingTheme.class));
        }
        // Location, avatar and nickname are taken from the user object and overwrite whatever the
        // tweet parse produced for them.
        tweet.setLongitude(user.getLongitude());
        tweet.setLatitude(user.getLatitude());
        tweet.setAvatar(user.getAvatar());
        tweet.setNickname(user.getNickname());
        tweetHeader.setUp(new TweetBeanWrapper(tweet));
        // The header keeps both the tweet and the user, and buildReplyParams later reads both back
        // through its getters.
        tweetHeader.setUp(user);
        replyInputFragment.updateFavourCount(tweet.getFavours());
    }

    @Override
    protected RequestParams buildReplyParams(String replyUrl, SerializableBean reply) {
        RequestParams requestParams = super.buildReplyParams(replyUrl, reply);
        // Both header beans are set only by parseExtra's setUp calls. Until then, the base
        // parameters are sent unchanged.
        if (tweetHeader.getTweetBean() != null && tweetHeader.getTweetDetailUserBean() != null) {
            if (TextUtils.equals(tweetHeader.getTweetDetailUserBean().getUid(), CommonPrefs.getUserId())) {
                // Example: the current user replies under their own tweet whose is_anonymous is
                // the string one, so is_anonymous=1 is added. A reply from another user, or under
                // a tweet that is not anonymous, gets no such flag.
                if (ResourceUtils.isStringOne(tweetHeader.getTweetBean().getIs_anonymous())) {
                    requestParams.addParam("is_anonymous", "1");
                }
            }
        }
        return requestParams;
    }
}
