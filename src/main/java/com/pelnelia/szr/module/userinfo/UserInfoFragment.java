/*
 * Shows a user's profile header above a non-pullable list of that user's tweets, loaded page by
 * page from the user tweet endpoint. When a logged-in user views someone else, it also shows a
 * reply input for sending them a direct comment. Paging state lives in hasMore and timestamp:
 * parseList fills both from each response, and buildParams sends timestamp back on load-more.
 * onResume pushes the current user bean into the header and reloads the list when a login happened
 * while the screen was away.
 */
package com.pelnelia.szr.module.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelnelia.szr.R;
import com.pelnelia.szr.base.SerializableBean;
import com.pelnelia.szr.base.BaseListAdapter;
import com.pelnelia.szr.base.BasePullListFragment;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.eventbus.FavourEvent;
import com.pelnelia.szr.module.common.eventbus.TweetDeleteEvent;
import com.pelnelia.szr.module.common.reply.BaseReplyInputFragment;
import com.pelnelia.szr.module.common.reply.ResizeScrollHandler;
import com.pelnelia.szr.module.tweetlist.TweetListAdapter;
import com.pelnelia.szr.module.tweetlist.TweetListFragment;
import com.pelnelia.szr.module.tweetlist.bean.BaseTweetBean;
import com.pelnelia.szr.module.tweetlist.bean.TweetBean;
import com.pelnelia.szr.module.tweetlist.bean.TweetBeanWrapper;
import com.pelnelia.szr.uilibs.ResizeRelativeLayout;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.MessageDialogs;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoFragment extends BasePullListFragment<Object> implements BaseReplyInputFragment.SendListener{

    @Bind(R.id.resizeLayout)
    ResizeRelativeLayout resizeLayout;
    @Bind(R.id.flInputFrame)
    FrameLayout flInputFrame;

    /**
     * Stays null when the intent marks a channel; setUserBean checks for that.
     */
    private UserInfoHeader header;

    /**
     * Stays null unless a logged-in user views another user's profile; replyToUser and onPause
     * check for it.
     */
    private BaseReplyInputFragment replyInputFragment;

    private UserBean userBean;



    /**
     * Login state seen at initData, compared in onResume to detect a login made elsewhere.
     */
    private boolean loggedIn = false;

    /**
     * Both are overwritten by each parsed page; timestamp is the cursor for the next page.
     */
    private boolean hasMore = true;
    private String timestamp = "";

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (replyInputFragment != null){
            replyInputFragment.toggleKeyboard(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Turns on delivery to the onEventMainThread handlers below; it is set before
        // super.onCreate so the base call already sees it.
        eventBusEnabled = true;
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds a wrapper around a bean carrying only the deleted id and passes it to List.remove,
     * which finds the item through equals; nothing happens before the adapter exists.
     */
    public void onEventMainThread(TweetDeleteEvent event) {
        if (getAdapter() != null) {
            TweetBean bean = new TweetBean();
            bean.setId(event.getDeletedId());
            TweetBeanWrapper wrapper = new TweetBeanWrapper(bean);
            getAdapter().getItems().remove(wrapper);
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Only redraws the rows, without a reload.
     */
    public void onEventMainThread(FavourEvent event) {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.replyable_pull_to_refresh_fragment;
    }

    @Override
    protected void initData() {
        // Set before super.initData: automatic first load and caching are off, and the first load
        // is started explicitly below with its own request config.
        loadOnInit = false;
        useCache = false;
        showLoading = true;
        super.initData();
        loggedIn = CommonPrefs.isLoggedIn();

        if (getActivity().getIntent().getIntExtra(UserInfoActivity.VERIFIED_EXTRA, 0) == BaseTweetBean.VERIFIED_CHANNEL){
        }  else {
            header = new UserInfoHeader(getActivity());
            listView.addHeaderView(header);
        }

        // Pull gestures are off; loading is driven by startRefresh here and refreshData in
        // onResume.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);

        RequestConfig config = new RequestConfig(getActivity());
        config.setShowLoading(false);
        config.setShowError(true);
        startRefresh(config);

        // The activity's right-button test, inverted: a logged-in viewer whose id differs from the
        // cid extra.
        if (CommonPrefs.isLoggedIn() && !TextUtils.equals(getActivity().getIntent().getStringExtra(UserInfoActivity.CID_EXTRA), CommonPrefs.getUserId())){

            // Reuses an input already in the frame after recreation and adds a new one only when
            // none is found.
            replyInputFragment = (BaseReplyInputFragment) getFragmentManager().findFragmentById(R.id.flInputFrame);
            new ResizeScrollHandler(resizeLayout, flInputFrame);
            if (replyInputFragment == null) {
                replyInputFragment = BaseReplyInputFragment.newInstance(false);
                getFragmentManager().beginTransaction().add(R.id.flInputFrame, replyInputFragment).commit();
            }
            addReplyInput(replyInputFragment);

        }

    }



    @Override
    public void onResume() {
        super.onResume();

        // loggedIn is set first, so this reload fires once per login.
        if (!loggedIn && CommonPrefs.isLoggedIn()){
            loggedIn = true;
            refreshData(false);
        }

        // A logged-out viewer of a normal user gets the login prompt as empty text; every other
        // case gets the plain no-tweets text.
        if (!CommonPrefs.isLoggedIn() && getActivity().getIntent().getIntExtra(UserInfoActivity.VERIFIED_EXTRA, 0) == BaseTweetBean.VERIFIED_NORMAL){
            footerView.setEmptyString("登陆后可查看该用户发的广播");
        } else {
            footerView.setEmptyString("暂时没有发布广播");
        }

        // On one's own profile the locally stored user replaces the intent's bean on each resume.
        if (CommonPrefs.isLoggedIn() && TextUtils.equals(getActivity().getIntent().getStringExtra(UserInfoActivity.CID_EXTRA), CommonPrefs.getUserId())){
            setUserBean(CommonPrefs.getLastUser());
        } else {
            setUserBean((UserBean) getActivity().getIntent().getSerializableExtra(UserInfoActivity.USER_BEAN_EXTRA));

        }
    }

    /**
     * Keeps the bean for replyToUser and onSend and passes it to the header when one exists.
     */
    private void setUserBean(UserBean userBean){
        if (header != null){
            header.setUserBean(userBean);
        }
        this.userBean = userBean;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    /**
     * Shows the input and keyboard, then prefills an addressed prefix with the nickname and the
     * bean; without a nickname the input opens with no prefix.
     */
    public void replyToUser() {
        if (replyInputFragment == null) {
            return;
        }
        replyInputFragment.setViewVisible(true);
        replyInputFragment.toggleKeyboard(true);

        if (replyInputFragment != null && userBean != null
                && !TextUtils.isEmpty(userBean.getNickname())){
            replyInputFragment.getEditText().setAtContent("对" + userBean.getNickname() + "说", true, userBean);
        }
    }

    @Override
    public void onSend(String bottomReplyTip, SerializableBean bean) {
        // Posts a direct comment to the shown user with tweet_id 0 and type 2; reply_uid comes
        // from the bean set in onResume.
        RequestParams params = new RequestParams();
        params.addParam("uid", CommonPrefs.getUserId());
        params.addParam("token", CommonPrefs.getBlankString());
        params.addParam("tweet_id", "0");
        params.addParam("type", "2");
        params.addParam("text", replyInputFragment.getEditText().getText().toString());
        params.addParam("reply_uid", userBean.getId());


        RequestConfig config = new RequestConfig(getActivity());
        config.setLoadingText("正在发送");

        NetworkClient.post2(ApiUrls.apiUrl("tweet/comment"), params, new NetworkResponseHandler(config){
            @Override
            public void handleData(String data, String content) throws JSONException, JsonSyntaxException {

                replyInputFragment.toggleKeyboard(false);
                replyInputFragment.getEditText().clearAt();
                replyInputFragment.setViewVisible(false);

                MessageDialogs.showShortToast("发送成功");

            }
        });
    }

    @Override
    protected RequestParams buildParams(boolean isLoadMore) {
        RequestParams params = new RequestParams();

        if (isLoadMore){
            params.addParam("timestamp", timestamp);
        }

        if (CommonPrefs.isLoggedIn()){
            params.addParam("uid", CommonPrefs.getUserId());

        }
        params.addParam("cid", getActivity().getIntent().getStringExtra(UserInfoActivity.CID_EXTRA));

        return params;
    }

    @Override
    protected ArrayList<Object> parseList(String response, boolean loadMore, boolean fromNet) throws JsonSyntaxException, JSONException {
        ArrayList<Object> result = null;

        JSONObject jsonObject = new JSONObject(response);
        if (jsonObject.getInt("is_more") == 1){
            hasMore = true;
        } else {
            hasMore = false;
        }

        timestamp = jsonObject.getString("timestamp");

        result = TweetListFragment.parseTweets(jsonObject.getJSONArray("tweets"), loadMore);
        return result;
    }

    @Override
    protected boolean checkHasMore(ArrayList<Object> list, String responseString, boolean loadMore, boolean fromNet) throws JsonSyntaxException, JSONException {
        return AppUtils.isListEmpty(list) ? false : hasMore;
    }

    @Override
    protected BaseListAdapter<Object> createAdapter() {
        return new UserTweetAdapter(getActivity());
    }

    @Override
    protected String getRequestUrl(boolean isLoadMore) {
        return ApiUrls.apiUrl("tweet/users");
    }

    class UserTweetAdapter extends TweetListAdapter{
        public UserTweetAdapter(Activity activity) {
            super(activity);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
