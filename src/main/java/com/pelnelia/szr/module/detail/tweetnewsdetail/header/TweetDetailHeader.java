/*
 * Tweet detail header that adds the author's avatar and name to the base header and passes the
 * tweet and its user to a TweetViewHolder wrapped around this view. The two setUp overloads can
 * arrive in either order. The wrapper one stores and binds the tweet. The user one sets the name
 * and, once a tweet exists, copies the user's uid into it, rebinds both user and tweet, and loads
 * the avatar unless the tweet is anonymous.
 */
package com.pelnelia.szr.module.detail.tweetnewsdetail.header;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.articledetail.ArticleDetailActivity;
import com.pelnelia.szr.module.common.UserActions;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.detail.tweetnewsdetail.bean.TweetDetailUserBean;
import com.pelnelia.szr.module.tweetlist.TweetViewHolder;
import com.pelnelia.szr.module.tweetlist.bean.TweetBean;
import com.pelnelia.szr.module.tweetlist.bean.TweetBeanWrapper;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.uilibs.dialog.MessageDialog;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.UiHelper;
import com.pelnelia.szr.utils.AppUtils;

public class TweetDetailHeader extends BaseTweetDetailHeader {
    private Activity activity;
    @Bind(R.id.imgAvatar)
    RoundedImageView imgIcon;
    @Bind(R.id.tvUserName)
    TextView tvUserName;
    /**
     * Separate from the base class's private field; after setUp(TweetBeanWrapper) both refer to
     * the same inner bean, held here as a TweetBean.
     */
    private TweetBean tweetBean;
    private TweetDetailUserBean userBean;

    public TweetBean getTweetBean() {
        return tweetBean;
    }

    public TweetDetailUserBean getTweetDetailUserBean() {
        return userBean;
    }

    private TweetViewHolder viewHolder;

    @Override
    int getViewID() {
        return R.layout.tweet_detail_header;
    }

    public TweetDetailHeader(Activity context) {
        super(context);
        this.activity = context;
        // Created only after the base constructor has inflated and bound the layout into this
        // view; the two flags are set before any bind call.
        viewHolder = new TweetViewHolder(this);
        viewHolder.setShowHotTag(true);
        viewHolder.setContentExpanded(true);
    }

    public void setUp(TweetDetailUserBean userBean) {
        this.userBean = userBean;

        // With no tweet yet, only the name is set and the avatar is left alone; a later
        // setUp(TweetBeanWrapper) binds the tweet but does not call bindUser again.
        if (tweetBean != null) {
            // userBean must be non-null, because its getters are called here and again for the
            // name without a check.
            tweetBean.setUid(userBean.getUid());
            viewHolder.bindUser(userBean);
            viewHolder.bind(tweetBean);
        }
        tvUserName.setText(userBean.getNickname());
        // The avatar is loaded only when a tweet is present and it is not marked anonymous, so an
        // anonymous tweet keeps whatever image the layout already shows.
        if (tweetBean != null && !AppUtils.isTrue(tweetBean.getIs_anonymous())) {
            ImageHelper.display(userBean.getAvatar(), imgIcon);
        }
    }

    @Override
    public void setUp(TweetBeanWrapper bean) {
        // The base fills tvContent first, so the link is appended after the tweet text. A null
        // bean returns before tweetBean changes.
        super.setUp(bean);
        if (bean == null || bean.getInnerBean() == null) {
            return;
        }
        // The inner bean must be a TweetBean, or this cast throws; the base setUp has already
        // accepted it as a BaseTweetBean.
        tweetBean = (TweetBean) bean.getInnerBean();
        viewHolder.bind(tweetBean);
        // The link is appended only when both the description and the URL are non-empty; the click
        // reads the tweetBean field at click time, so it opens whichever tweet was bound last.
        if (!TextUtils.isEmpty(tweetBean.getLink_desc()) && !TextUtils.isEmpty(tweetBean.getLink())) {
            CommonPrefs.appendLink(tvContent, tweetBean.getLink_desc(), new DebouncedClickListener() {
                @Override
                public void onSingleClick(View view) {
                    ArticleDetailActivity.start(getContext(), tweetBean);
                }
            }, 1);
        }
    }


    private DebouncedClickListener deleteListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.tvDelete: {
                    UiHelper.showNoticeDialog(activity, "确定要删除吗?", new MessageDialog.ButtonClickListener() {
                        @Override
                        public void onClick2(MessageDialog dialog) {
                            dialog.dismiss();
                            // A fresh wrapper around tweetBean; the runnable closes the detail
                            // screen.
                            UserActions.deleteTweet(activity, new TweetBeanWrapper(tweetBean), new Runnable() {
                                @Override
                                public void run() {
                                    activity.finish();
                                }
                            });
                        }
                    }, true);

                }
                break;
                default:
                    break;
            }
        }
    };
}
