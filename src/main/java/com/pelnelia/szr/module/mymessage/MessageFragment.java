/*
 * Lists the user's replies from the user/comments endpoint in a pull-to-refresh list and lets the
 * user answer one in an inline reply box. The base list fragment drives loading, while this class
 * supplies the URL, the parameters and the parsing. parseList stores is_more and timestamp in
 * hasMore and lastTimestamp, so checkHasMore and the next load-more request can reuse them.
 * initData wires a BaseReplyInputFragment and a ResizeScrollHandler over the input frame. Tapping
 * a row body attaches that row's bean to the editor, and onSend posts the bean's fields to
 * tweet/comment.
 */
package com.pelnelia.szr.module.mymessage;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BaseItemView;
import com.pelnelia.szr.base.BaseListAdapter;
import com.pelnelia.szr.base.BaseListAdapter2;
import com.pelnelia.szr.base.BasePullListFragment;
import com.pelnelia.szr.base.SerializableBean;
import com.pelnelia.szr.module.articledetail.ArticleDetailActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.reply.BaseReplyInputFragment;
import com.pelnelia.szr.module.common.reply.ResizeScrollHandler;
import com.pelnelia.szr.module.common.ui.EditTextAt;
import com.pelnelia.szr.module.datinguserinfo.DatingUserInfoActivity;
import com.pelnelia.szr.module.detail.DetailActivity;
import com.pelnelia.szr.module.mymessage.bean.MessageBean;
import com.pelnelia.szr.module.tweetlist.bean.ExtendBean;
import com.pelnelia.szr.module.tweetlist.bean.NewsBean;
import com.pelnelia.szr.module.tweetlist.bean.TweetBean;
import com.pelnelia.szr.module.userinfo.UserBean;
import com.pelnelia.szr.uilibs.ResizeRelativeLayout;
import com.pelnelia.szr.uilibs.pulltorefresh.LoadMoreFooter;
import com.pelnelia.szr.uilibs.pulltorefresh.MyPullToRefreshListView;
import com.pelnelia.szr.utils.ResourceUtils;
import com.pelnelia.szr.utils.UiHelper;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends BasePullListFragment<MessageBean> implements BaseReplyInputFragment.VisibilityListener, BaseReplyInputFragment.SendListener {

    @Bind(R.id.flInputFrame)
    FrameLayout flInputFrame;
    @Bind(R.id.pullToRefreshListView)
    MyPullToRefreshListView pullToRefreshListView;
    @Bind(R.id.resizeLayout)
    ResizeRelativeLayout resizeLayout;

    /**
     * Unbinds after the base teardown, so the three bound view fields are nulled once the view is
     * gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    @Override
    public void resetData() {
        // Clears the list and hides the load-more footer; it returns without effect while no
        // adapter exists yet.
        if(getAdapter2() == null) return;
        getAdapter2().setItems(new ArrayList<MessageBean>());
        if (footerView != null)
            footerView.setStatus(LoadMoreFooter.STATUS_HIDDEN);
        getAdapter2().notifyDataSetChanged();
    }


    @Override
    protected void initData() {
        // useCache and reloadAfterCache are assigned before super.initData, so that call already
        // runs with these values.
        useCache = true;
        reloadAfterCache = false;
        super.initData();
        // The handler takes the root resize layout and the input frame; row clicks later call its
        // setScrollTarget before the keyboard is opened.
        replyInputHelper = new ResizeScrollHandler(resizeLayout, flInputFrame);
        // Reuses a reply fragment restored into flInputFrame, so recreation does not stack a
        // second input box.
        replyFragment = (BaseReplyInputFragment) getFragmentManager().findFragmentById(R.id.flInputFrame);
        if (replyFragment == null) {
            replyFragment = BaseReplyInputFragment.newInstance(false);
            getFragmentManager().beginTransaction().add(R.id.flInputFrame, replyFragment).commit();
        }
        replyInputHelper.addListener(replyFragment);
        replyFragment.setSendListener(this);
        replyFragment.setVisibilityListener(this);
        replyFragment.setEditListener(new EditTextAt.AtListener() {
            @Override
            public void onAtChanged(boolean hasAt) {

            }

            // When the @-prefix is cleared from the editor, the keyboard is hidden and the input
            // box closed, which ends the reply.
            @Override
            public void onAtCleared(EditTextAt editTextAt) {
                replyFragment.toggleKeyboard(false);
                replyFragment.setViewVisible(false);
            }
        });
        setReplyInputFragment(replyFragment);
    }

    @Override
    public void onShown() {

    }

    @Override
    public void onHidden() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any of these triggers refreshSoon: a pending notification count in the last header, an
        // unread count, or the EXTRA_REFRESH flag from MessageActivity.start. Otherwise an empty
        // list is loaded with refreshData(true), falling back to refreshData(false) when that call
        // returns false.
        if (CommonPrefs.isLoggedIn()) {
            if (CommonPrefs.getLastHeader().getNotifications() > 0 || CommonPrefs.getUnreadNotifyNum() > 0 || getActivity().getIntent().getBooleanExtra(MessageActivity.EXTRA_REFRESH, false)) {
                refreshSoon();
            } else if (getAdapter2() != null && getAdapter2().getCount() <= 0) {
                if (!refreshData(true)) {
                    refreshData(false);
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.message_fragment;
    }


    @Override
    protected ArrayList<MessageBean> parseList(String responseString, boolean loadMore, boolean fromNet) throws JsonSyntaxException, JSONException {
        JSONObject replyJson = new JSONObject(responseString);
        ArrayList<MessageBean> list = new Gson().fromJson(replyJson.getString("replys"), new TypeToken<List<MessageBean>>() {
        }.getType());
        hasMore = ResourceUtils.isStringOne(replyJson.getString("is_more"));
        lastTimestamp = replyJson.getString("timestamp");
        // Only a network response clears stored notifications, so showing cached data leaves the
        // unread state in place.
        if (fromNet)
            CommonPrefs.clearNotifications(getActivity());
        return list;
    }

    @Override
    protected boolean checkHasMore(ArrayList<MessageBean> list, String responseString, boolean loadMore, boolean fromNet) throws JsonSyntaxException, JSONException {
        return hasMore;
    }

    private boolean hasMore = false;
    /**
     * Paging cursor taken from the last parsed response; it stays empty until the first parse.
     */
    private String lastTimestamp = "";

    @Override
    protected String getRequestUrl(boolean isLoadMore) {
        return ApiUrls.apiUrl("user/comments");
    }

    @Override
    protected RequestParams buildParams(boolean isLoadMore) {
        RequestParams params = new RequestParams();
        params.addParam("uid", CommonPrefs.getUserId());
        params.addParam("token", CommonPrefs.getBlankString());
        // The saved cursor is sent only for load-more on a list that already has items. A first
        // load, a refresh, or a load-more on an empty list sends timestamp 0 instead.
        if (isLoadMore && !ResourceUtils.isListEmpty(getAdapter2().getItems())) {
            params.addParam("timestamp", lastTimestamp);
        } else {
            params.addParam("timestamp", "0");
        }
        return params;
    }

    @Override
    protected BaseListAdapter<MessageBean> createAdapter() {

        // Each row is a MessageListItem, and its clicks arrive here together with the view that
        // was tapped, which selects the action.
        return new BaseListAdapter2<MessageBean>(getActivity()) {
            @Override
            protected BaseItemView<MessageBean> createItemView(Context context, int holderType) {
                return new MessageListItem(context);
            }

            @Override
            public void onItemClick(View parentView, View clickView, MessageBean t, int position) {
                // Rows whose reply_uid passes isNullOrZero ignore every tap.
                if(!ResourceUtils.isNullOrZero(t.getReply_uid())){
                    // Tapping the quoted source opens the item it quotes, picked by reply_type.
                    // Comment, broadcast and forward types open a tweet detail, and article
                    // comments go through startByUrl. Extend and news comments open the detail
                    // screen with their own bean types. TYPE_SAY and unknown types do nothing.
                    // Integer.valueOf throws NumberFormatException if reply_type is not numeric.
                    if (clickView.getId() == R.id.layoutCommentWrapper&&!TextUtils.isEmpty(t.getTweet_id())) {
                        switch (Integer.valueOf(t.getReply_type())) {
                            case MessageListItem.TYPE_COMMENT:
                            case MessageListItem.TYPE_BROADCAST:
                            case MessageListItem.TYPE_FORWARD: {
                                TweetBean bean = new TweetBean();
                                bean.setId(t.getTweet_id());
                                DetailActivity.start(getActivity(), bean);
                            }
                            break;
                            //是Article评论
                            case MessageListItem.TYPE_ARTICLE_COMMENT: {
                                ArticleDetailActivity.startByUrl(clickView.getContext(), t.getTweet_id());
                            }
                            break;
                            case MessageListItem.TYPE_EXTEND_COMMENT: {
                                ExtendBean bean = new ExtendBean();
                                bean.setId(t.getTweet_id());
                                DetailActivity.start(getActivity(), bean);
                            }
                            break;
                            case MessageListItem.TYPE_NEWS_COMMENT: {
                                NewsBean bean = new NewsBean();
                                bean.setId(t.getTweet_id());
                                DetailActivity.start(getActivity(), bean);
                            }
                            break;

                            default:
                                break;
                        }
                    } else if (clickView.getId() == R.id.imgIcon||clickView.getId()==R.id.tvUserName) {// 去个人详情
                        // An avatar or name tap opens the replier's profile, unless is_anonymous
                        // is accepted by isStringOne or reply_uid is empty.
                        if(!ResourceUtils.isStringOne(t.getIs_anonymous())&&!TextUtils.isEmpty(t.getReply_uid())) {
                            UserBean userBean = new UserBean();
                            userBean.setId(t.getReply_uid());
                            userBean.setNickname(t.getReply_nickname());
                            userBean.setAvatar(t.getReply_avatar());
                            DatingUserInfoActivity.startSafely(getActivity(), t.getReply_uid(), userBean);
                        }
                    } else {
                        // For a body tap, the row position and tapped view are registered with the
                        // resize handler before the editor is prefilled and the keyboard opened.
                        replyInputHelper.setScrollTarget(position, clickView, pullToRefreshListView.getRefreshableView());
                        int replyType = Integer.valueOf(t.getReply_type());
                        switch (replyType) {
                            case MessageListItem.TYPE_BROADCAST:
                            case MessageListItem.TYPE_COMMENT:
                            case MessageListItem.TYPE_FORWARD: {
                                // The bean passed here is the one onSend later casts back to
                                // MessageBean. The boolean is false for tweet-style types and true
                                // for TYPE_SAY. Other types open the box without a prefix.
                                replyFragment.getEditText().setAtContent(EditTextAt.replyPrefix(t.getReply_nickname()), false, t);
                            }
                            break;
                            case MessageListItem.TYPE_SAY: {
                                replyFragment.getEditText().setAtContent(EditTextAt.replyPrefix(t.getReply_nickname()), true, t);
                            }
                            break;
                            default:
                                break;
                        }
                        replyFragment.toggleKeyboard(true);
                        replyFragment.setViewVisible(true);
                    }
                }
            }
        };
    }

    /**
     * Both fields are created in initData and must exist before any row click or send reaches
     * them.
     */
    private ResizeScrollHandler replyInputHelper;
    private BaseReplyInputFragment replyFragment;

    @Override
    public void onSend(String message, final SerializableBean bean) {
        MessageBean messageBean = (MessageBean) bean;
        if (bean == null)
            return;
        RequestParams params = new RequestParams();
        params.addParam("uid", CommonPrefs.getUserId());
        params.addParam("token", CommonPrefs.getBlankString());
        // TYPE_SAY replies send tweet_id 0 and type 2, and every other reply type sends the quoted
        // tweet_id and type 1.
        if (Integer.valueOf(messageBean.getReply_type()) == MessageListItem.TYPE_SAY) {
            params.addParam("tweet_id", "0");
            params.addParam("type", "2");
        } else {
            params.addParam("tweet_id", messageBean.getTweet_id());
            params.addParam("type", "1");
        }
        // The text is read from the editor itself, not from the message argument.
        params.addParam("text", replyFragment.getEditText().getText().toString());
        params.addParam("reply_source", messageBean.getReply_text());
        params.addParam("reply_uid", messageBean.getReply_uid());

        RequestConfig requestConfig = new RequestConfig(getActivity());
        requestConfig.setLoadingText("正在回复");
        // On success the prefix is cleared and the box hidden at once. The keyboard is closed 100
        // ms later on a Handler bound to the calling thread's looper.
        NetworkClient.post2(ApiUrls.apiUrl("tweet/comment"), params, new NetworkResponseHandler(requestConfig) {
            @Override
            public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        replyFragment.toggleKeyboard(false);
                    }
                }, 100);

                replyFragment.getEditText().clearAt();
                replyFragment.setViewVisible(false);
                UiHelper.showShortToast("回复成功");
            }
        });

    }
}
