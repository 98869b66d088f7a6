/*
 * Shows a pull-to-refresh list of comments on one tweet, with a reply input docked below it. The
 * first load requests the tweet endpoint, passes the whole response to the subclass through
 * parseExtra, and reads the first page of comments from a nested "comments" object. Later pages
 * request the comments endpoint with the timestamp saved from the previous page. The parse methods
 * write hasMore3 and lastTimestamp, which checkHasMore and buildParams then read. Tapping a
 * comment row puts a reply marker for that comment into the input, and onSend posts the text and
 * inserts the returned comment at the top of the list.
 */
package com.pelnelia.szr.module.detail;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BaseItemView;
import com.pelnelia.szr.base.BaseListAdapter;
import com.pelnelia.szr.base.BaseListAdapter2;
import com.pelnelia.szr.base.BasePullListFragment;
import com.pelnelia.szr.base.SerializableBean;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.reply.BaseReplyInputFragment;
import com.pelnelia.szr.module.common.reply.DetailReplyInputFragment;
import com.pelnelia.szr.module.common.reply.ResizeScrollHandler;
import com.pelnelia.szr.module.common.ui.EditTextAt;
import com.pelnelia.szr.module.datinguserinfo.DatingUserInfoActivity;
import com.pelnelia.szr.module.detail.tweetnewsdetail.bean.CommentBean;
import com.pelnelia.szr.module.tweetlist.bean.BaseIdBean;
import com.pelnelia.szr.module.userinfo.UserBean;
import com.pelnelia.szr.uilibs.ResizeRelativeLayout;
import com.pelnelia.szr.uilibs.pulltorefresh.LoadMoreFooter;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.MessageDialogs;
import com.pelnelia.szr.utils.ViewUtil;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseCommentFragment extends BasePullListFragment<CommentBean> implements BaseReplyInputFragment.SendListener, EditTextAt.AtListener {

    /**
     * Argument key under which this fragment expects its BaseIdBean; it is the same string as
     * DetailActivity's extra key.
     */
    public static final String EXTRA_BEAN_KEY = "EXTRA_BEAN";

    protected BaseIdBean idBean;
    protected DetailReplyInputFragment replyInputFragment;

    /**
     * Paging cursor, taken from the "timestamp" field of each parsed response and sent back on
     * load-more; it stays empty until the first page is parsed.
     */
    protected String lastTimestamp = "";
    /**
     * True when the last parsed response had "is_more" equal to one; checkHasMore returns it
     * unchanged.
     */
    protected boolean hasMore3 = false;

    private ResizeScrollHandler replyHelper;
    /**
     * Spacer view added under the list once the last page is reached; non-null means it has
     * already been added.
     */
    private View spacingFooter;

    @Override
    public void onPause() {
        super.onPause();
        // replyInputFragment is only assigned in setupReplyInput, called from initData, so this
        // relies on initData having run.
        replyInputFragment.toggleKeyboard(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.replyable_pull_to_refresh_fragment;
    }

    @Override
    protected void initData() {

        useCache = false;
        showLoading = true;

        // getTweetId dereferences idBean for every request and reply, so it must be read from the
        // arguments here; without the argument it stays null.
        if (getArguments().containsKey(EXTRA_BEAN_KEY)) {
            idBean = (BaseIdBean) getArguments().getSerializable(EXTRA_BEAN_KEY);
        }

        super.initData();

        // The base class may leave footerView null, so the empty-list text is set only when a
        // footer exists.
        if (footerView != null) {
            footerView.setEmptyString("暂时没有评论");
        }

        setupReplyInput();
    }

    protected void setupReplyInput() {

        // for reply
        DetailReplyInputFragment restored = (DetailReplyInputFragment) getFragmentManager().findFragmentById(R.id.flInputFrame);
        // After recreation the fragment manager already holds the input fragment in flInputFrame,
        // so it is reused and only a newly created one is added by the transaction below, which
        // avoids two stacked inputs.
        setReplyInputFragment(restored != null ? restored : DetailReplyInputFragment.newInstance(idBean,false));

        if (restored == null)
            getFragmentManager().beginTransaction().add(R.id.flInputFrame,
                    replyInputFragment).commit();

        ResizeRelativeLayout resizeLayout = (ResizeRelativeLayout) rootView.findViewById(R.id.resizeLayout);
        FrameLayout flInputFrame = (FrameLayout) rootView.findViewById(R.id.flInputFrame);

        // Created only after setReplyInputFragment, because setReplyHelper registers
        // replyInputFragment as a listener of the helper.
        setReplyHelper(new ResizeScrollHandler(resizeLayout, flInputFrame));
    }

    /**
     * Must run after setReplyInputFragment. Besides registering the input as a resize listener, it
     * installs a list scroll listener that hides the keyboard.
     */
    public void setReplyHelper(ResizeScrollHandler rsHandler) {
        this.replyHelper = rsHandler;
        this.replyHelper.addListener(replyInputFragment);
        this.setScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a finger drag hides the keyboard; flings and the idle state leave it as it
                // is.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    replyInputFragment.toggleKeyboard(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Makes this fragment the send listener and the @ listener of the input, so its onSend and
     * onAtCleared receive the input's events.
     */
    public void setReplyInputFragment(DetailReplyInputFragment fragment) {
        replyInputFragment = fragment;
        replyInputFragment.setSendListener(this);
        replyInputFragment.setHint(AppUtils.getStringById(R.string.please_comment));
        replyInputFragment.setEditListener(this);
    }

    @Override
    public void onAtCleared(EditTextAt editTextAt) {
        // Removing the reply marker cancels the reply; the toast tells the user, and the resize
        // helper is reset so it no longer holds the row picked in onItemClick.
        MessageDialogs.showShortToast("取消回复");
        if (replyHelper != null) {
            replyHelper.reset();
        }
    }

    @Override
    public void onAtChanged(boolean hasEdited) {
    }

    @Override
    protected ArrayList parseList(String json, boolean loadMore, boolean fromNet)
            throws JsonSyntaxException, JSONException {

        JSONObject result = new JSONObject(json);

        ArrayList<CommentBean> allList;
        // Two response shapes are handled. Without loadMore, the paging fields sit inside a
        // "comments" object, next to data for parseExtra. With loadMore, they are top-level.
        if (!loadMore) {
            // The subclass reads the item's own data from the first response before the comment
            // list is parsed out of it.
            parseExtra(result);
            allList = parseCommentList(result);
        } else {
            allList = parseCommentsPage(result);
        }

        View rootView = getView();
        if (rootView != null) {

            View spacing = rootView.findViewById(R.id.tweetCommentSpacing);
            if (spacing != null) {
                if (AppUtils.isListEmpty(allList))
                    spacing.setVisibility(View.GONE);
                else
                    spacing.setVisibility(View.VISIBLE);
            }
        }
        return allList;
    }

    protected ArrayList<CommentBean> parseCommentList(JSONObject result) throws JsonSyntaxException, JSONException {

        // Example: {"comments":{"is_more":"1","timestamp":"T","comments":[...]}} sets hasMore3
        // true and lastTimestamp "T", and Gson turns the inner array into CommentBeans. A missing
        // key makes getJSONObject or getString throw JSONException.
        hasMore3 = AppUtils.isStringOne(result.getJSONObject("comments").getString("is_more"));
        // Runs before the list is parsed, so the end-of-list spacer is added as soon as the
        // response reports no further page.
        addSpacingView(hasMore3);
        lastTimestamp = result.getJSONObject("comments").getString("timestamp");

        ArrayList<CommentBean> allList = new Gson().fromJson(result.getJSONObject("comments").getString("comments"), new TypeToken<List<CommentBean>>() {
        }.getType());

        return allList;
    }

    protected ArrayList<CommentBean> parseCommentsPage(JSONObject result) throws JsonSyntaxException, JSONException {

        // Same fields as parseCommentList, but the comments endpoint returns them at the top
        // level.
        hasMore3 = AppUtils.isStringOne(result.getString("is_more"));
        addSpacingView(hasMore3);
        lastTimestamp = result.getString("timestamp");

        ArrayList<CommentBean> allList = new Gson().fromJson(result.getString("comments"), new TypeToken<List<CommentBean>>() {
        }.getType());

        return allList;
    }

    /**
     * A spacer of tweet_item_spacing height is added once, only when no more pages follow.
     */
    private void addSpacingView(boolean hasMore) {

        // The spacingFooter check keeps this to a single footer, even when several responses in a
        // row report no further page.
        if (!hasMore && spacingFooter == null) {
            View spacing = new View(getActivity());
            spacingFooter = spacing;
            ViewUtil.setHeight(spacing, AppUtils.getDimensionById(R.dimen.tweet_item_spacing));
            listView.addFooterView(spacing);
        }
    }

    @Override
    protected boolean checkHasMore(ArrayList<CommentBean> items, String json, boolean loadMore, boolean fromNet) throws JsonSyntaxException, JSONException {
        // Ignores its arguments and returns the flag stored by the parse methods, so parseList
        // must already have run for the same response.
        return hasMore3;
    }

    protected abstract void parseExtra(JSONObject result) throws JSONException;

    @Override
    protected String getRequestUrl(boolean isLoadMore) {
        // The first page comes from tweet/tweet, which also carries the data for parseExtra; later
        // pages come from tweet/comments.
        return isLoadMore ? ApiUrls.apiUrl("tweet/comments") : ApiUrls.apiUrl("tweet/tweet");
    }

    @Override
    protected RequestParams buildParams(boolean isLoadMore) {

        RequestParams params = new RequestParams();
        // Only load-more sends the cursor; a refresh starts again from the first page.
        if (isLoadMore)
            params.addParam("timestamp", lastTimestamp);

        params.addParam("tweet_id", getTweetId());

        // The user id is sent only for a logged-in user; anonymous viewers send just the tweet id.
        if (CommonPrefs.isLoggedIn())
            params.addParam("uid", CommonPrefs.getUserId());
        return params;
    }

    protected String getTweetId() {
        return idBean.getId();
    }

    @Override
    protected BaseListAdapter<CommentBean> createAdapter() {

        return new BaseListAdapter2<CommentBean>(getActivity()) {

            @Override
            protected BaseItemView<CommentBean> createItemView(Context context, int type) {
                return new CommentListItem(context);
            }

            @Override
            public void onItemClick(View parent, View child, CommentBean bean, int position) {

                // A tap on the avatar or the name opens the author's profile. Any other child,
                // including the row itself, starts a reply.
                if (child.getId() == R.id.imgIcon || child.getId() == R.id.tvUserName) {

                    // Anonymous comments open no profile. For the others, a UserBean is filled
                    // from the comment so the profile screen gets the id, avatar and nickname.
                    if (!AppUtils.isStringOne(bean.getIs_anonymous())) {
                        UserBean userBean = new UserBean();
                        userBean.setId(bean.getUid());
                        userBean.setAvatar(bean.getAvatar());
                        userBean.setNickname(bean.getNickname());

                        DatingUserInfoActivity.startSafely(getActivity(), bean.getUid(), userBean);
                    }
                } else {
                    // A reply needs a logged-in user, a comment that is not the user's own, and
                    // approval from canReply.
                    if (CommonPrefs.isLoggedIn() && !bean.getIsMe()
                            && canReply(child, bean, position)) {
                        ListView listView = BaseCommentFragment.this.listView.getRefreshableView();
                        if (replyHelper != null) {
                            // Gives the resize helper the row's position, view and the inner
                            // ListView of the pull-to-refresh wrapper.
                            replyHelper.setScrollTarget(position, child, listView);
                        }
                        // The tapped CommentBean is attached to the reply marker, and it comes
                        // back as the bean argument of onSend.
                        replyInputFragment.getEditText().setAtContent(EditTextAt.replyPrefix(bean.getNickname()),
                                false, bean);
                    }
                }
            }
        };
    }

    /**
     * Hook for subclasses to refuse replies on particular rows; the default allows every row.
     */
    protected boolean canReply(View child, CommentBean bean, int position) {
        return true;
    }

    @Override
    public void onSend(String textSource, SerializableBean bean) {

        RequestParams params = buildReplyParams(textSource, bean);

        final RequestConfig conf = new RequestConfig(getActivity());
        conf.setLoadingText(AppUtils.getStringById(R.string.replying));

        NetworkClient.post2(ApiUrls.apiUrl("tweet/comment"), params, new NetworkResponseHandler(conf) {

            @Override
            public void handleData(String data, String content) throws JSONException, JsonSyntaxException {

                // The spacing view is looked up through the activity, and it is shown because the
                // list now has at least one comment.
                View spacing = getActivity().findViewById(R.id.tweetCommentSpacing);
                if (null != spacing) {
                    spacing.setVisibility(View.VISIBLE);
                }

                CommentBean comment = new Gson().fromJson(data, new TypeToken<CommentBean>() {
                }.getType());
                // The server's returned comment is put at the top of the list without a reload, so
                // lastTimestamp and paging are unchanged.
                getAdapter2().getItems().add(0, comment);
                getAdapter2().notifyDataSetChanged();

                replyInputFragment.toggleKeyboard(false);
                replyInputFragment.getEditText().clearAt();

                // Hides the footer so that an earlier empty-list text does not stay under the new
                // comment.
                if(null != footerView)
                    footerView.setStatus(LoadMoreFooter.STATUS_HIDDEN);
            }
        });
    }

    /**
     * Builds a plain comment when bean is null. For a CommentBean it also sends comment_id,
     * reply_source (the replied comment's text) and reply_uid. The posted text is read from the
     * input's edit text, and type is always "1".
     */
    protected RequestParams buildReplyParams(String content, SerializableBean bean) {

        RequestParams params = new RequestParams();
        params.addParam("uid", CommonPrefs.getUserId());
        params.addParam("token", CommonPrefs.getBlankString());
        params.addParam("tweet_id", getTweetId());
        if(bean instanceof  CommentBean)
            params.addParam("comment_id",((CommentBean) bean).getId());
        params.addParam("text", replyInputFragment.getEditText().getText().toString());
        params.addParam("type", "1");

        if(bean != null ) {
            CommentBean data =(CommentBean) bean;
            params.addParam("reply_source",data.getText());
            params.addParam("reply_uid",data.getUid());
        }
        return params;
    }
}
