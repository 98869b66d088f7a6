/*
 * Shows the comment list under one tweet, whose BaseIdBean comes from the fragment arguments, and
 * hosts a reply input in the same layout. A refresh request goes to tweet/tweet, and its response
 * nests comments, is_more and timestamp under a comments object, with any tweet-level fields
 * passed to the subclass through parseExtra. A load-more request goes to tweet/comments with the
 * last timestamp and gets those keys at the top level. parseComments stores is_more and timestamp
 * in fields that hasMore and the next buildCommentParams read. Replies are posted to tweet/comment
 * behind a loading dialog.
 */
package com.pelnelia.szr.module.detail;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BaseListFragment;
import com.pelnelia.szr.base.ListDataAdapter;
import com.pelnelia.szr.base.ReplyTarget;
import com.pelnelia.szr.utils.CommonUtils;
import com.pelnelia.szr.utils.ToastUtils;
import com.pelnelia.szr.utils.http.ApiUrls;
import com.pelnelia.szr.utils.http.HttpClient;
import com.pelnelia.szr.utils.http.LoadingDialog;
import com.pelnelia.szr.utils.http.RequestParams;
import com.pelnelia.szr.module.common.UserManager;
import com.pelnelia.szr.module.common.reply.BaseReplyInputFragment;
import com.pelnelia.szr.module.common.reply.DetailReplyInputFragment;
import com.pelnelia.szr.module.common.reply.ReplyInputController;
import com.pelnelia.szr.module.common.ui.EditTextAt;
import com.pelnelia.szr.module.detail.tweetnewsdetail.bean.CommentBean;
import com.pelnelia.szr.module.tweetlist.bean.BaseIdBean;
import com.pelnelia.szr.uilibs.ResizeRelativeLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseDetailFragment extends BaseListFragment<CommentBean> implements BaseReplyInputFragment.ReplyListener, EditTextAt.AtListener {

    public static final String EXTRA_BEAN_KEY = "EXTRA_BEAN";
    @Bind(R.id.resizeLayout)
    ResizeRelativeLayout resizeLayout;
    @Bind(R.id.flInputFrame)
    FrameLayout flInputFrame;

    DetailReplyInputFragment replyInputFragment;
    protected BaseIdBean baseIdBean;
    ReplyInputController replyInputController;

    private boolean hasMoreComments = false;
    /**
     * Paging cursor, empty until a response is parsed; only append requests send it back.
     */
    private String lastTimestamp = "";

    @Override
    public void onPause() {
        super.onPause();
        // Closes the reply input on every pause; relies on setupViews having created
        // replyInputFragment.
        replyInputFragment.setInputShown(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.replyable_pull_to_refresh_fragment;
    }

    @Override
    protected void setupViews() {
        refreshOnCreate = false;
        hasCustomLayout = true;
        // Read before any request is built, since buildCommentParams and buildReplyParams use its
        // id; an argument bundle without the key yields null here.
        this.baseIdBean = (BaseIdBean) this.getArguments().getSerializable(EXTRA_BEAN_KEY);
        super.setupViews();
        this.emptyStateView.setEmptyString("暂时没有评论");
        // Built from the same baseIdBean the comment requests use.
        replyInputFragment = DetailReplyInputFragment.newInstance(baseIdBean, false);
        getFragmentManager().beginTransaction().a(R.id.flInputFrame, replyInputFragment).h();
        replyInputFragment.setReplyListener(this);
        replyInputFragment.setHint(CommonUtils.getString(R.string.please_comment));
        replyInputFragment.setAtListener(this);
        // The controller is given the bound resize layout and input frame, then the input fragment
        // created above.
        this.replyInputController = new ReplyInputController(this.resizeLayout, this.flInputFrame);
        this.replyInputController.setInputFragment(this.replyInputFragment);
        this.setRequestCallback(new DetailRequestCallback(this));
    }

    @Override
    public void onCancelReply(EditTextAt widget) {
        ToastUtils.show("取消回复");
    }

    @Override
    public void onInputToggled(boolean opened) {

    }

    /**
     * 解析评论信息
     *
     * @param append  true加载更多 false刷新
     */
    @Override
    protected ArrayList<CommentBean> parseComments(String json, boolean append, boolean refresh) throws JsonSyntaxException,
            JSONException {
        JSONObject jsonObject = new JSONObject(json);
        ArrayList<CommentBean> comments;
        // Refresh shape, for example {"comments":{"comments":[...],"is_more":...,"timestamp":...},
        // ...}; append shape has comments, is_more and timestamp directly at the top level.
        if (!append) {
            // Runs only for the refresh shape; a JSONException from it stops the parse before any
            // comment is read.
            parseExtra(jsonObject);
            comments = new Gson().fromJson(jsonObject.getJSONObject("comments").getString("comments"),
                    new CommentsTypeToken(this).getType());
            hasMoreComments = CommonUtils.parseBoolean(jsonObject.getJSONObject("comments").getString("is_more"));
            lastTimestamp = jsonObject.getJSONObject("comments").getString("timestamp");
        } else {
            comments = new Gson().fromJson(jsonObject.getString("comments"),
                    new NestedCommentsTypeToken(this).getType());
            hasMoreComments = CommonUtils.parseBoolean(jsonObject.getString("is_more"));
            lastTimestamp = jsonObject.getString("timestamp");
        }

        // Only the page just parsed is checked, so a load-more that returns no comments hides the
        // spacing even when earlier comments are shown; nothing happens when the activity has no
        // such view.
        View viewById = this.getActivity().findViewById(R.id.tweetCommentSpacing);
        if (viewById != null) {
            if (CommonUtils.isEmpty(comments)) {
                viewById.setVisibility(View.GONE);
            } else {
                viewById.setVisibility(View.VISIBLE);
            }
        }
        return comments;
    }

    /**
     * 判断是否有更多内容
     *
     * @param append  true加载更多 false刷新
     */
    @Override
    protected boolean hasMore(ArrayList<CommentBean> data, String json, boolean append, boolean refresh) throws JsonSyntaxException,
            JSONException {
        // Ignores its arguments and returns the flag set by the latest parseComments call.
        return hasMoreComments;
    }

    @Override
    protected String getCommentsUrl(boolean append) {
        return append ? ApiUrls.getUrl("tweet/comments") : ApiUrls.getUrl("tweet/tweet");
    }

    @Override
    protected RequestParams buildCommentParams(boolean append) {
        RequestParams params = new RequestParams();
        // Refresh requests carry no timestamp, so they always start from the first page.
        if (append) {
            params.put("timestamp", lastTimestamp);
        }

        params.put("tweet_id", baseIdBean.getId());

        // Guests send no uid.
        if (UserManager.isLoggedIn()) {
            params.put("uid", UserManager.getUser().getId());
        }
        return params;
    }

    @Override
    protected ListDataAdapter<CommentBean> createAdapter() {
        return new CommentListAdapter(this, getActivity());
    }

    protected boolean onItemLongClick(View view, CommentBean bean, int i) {
        // Consumes every long press without acting on it.
        return true;
    }

    /**
     * 提交回复
     */
    @Override
    public void sendReply(String comment, ReplyTarget target) {
        RequestParams params = buildReplyParams(comment, target);
        LoadingDialog dialog = new LoadingDialog(this.getActivity());
        dialog.show(CommonUtils.getString(R.string.replying));
        // The dialog is handed to the callback along with this fragment.
        HttpClient.request(ApiUrls.getUrl("tweet/comment"), params, new ReplySubmitCallback(this, dialog));
    }

    protected RequestParams buildReplyParams(String comment, ReplyTarget target) {
        RequestParams params = new RequestParams();

        // 用户
        params.put("uid", UserManager.getUser().getId());
        params.put("token", UserManager.getToken());

        params.put("tweet_id", baseIdBean.getId());
        // The text sent is read from the input widget, not from the comment argument.
        params.put("text", this.replyInputFragment.getEditText().getText().toString());
        params.put("type", "1");

        // A null target posts a top-level comment; a non-null target must be a CommentBean or the
        // cast throws ClassCastException.
        if (target != null) {
            CommentBean replyTarget = (CommentBean) target;
            params.put("reply_source", replyTarget.getText());
            params.put("reply_uid", replyTarget.getUid());
        }
        return params;
    }

    /**
     * 解析比较特殊的字段，如果有
     */
    protected abstract void parseExtra(JSONObject jsonObject)
            throws JSONException;
}
