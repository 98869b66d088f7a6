/*
 * Shows one tweet as a list row on top of BaseTweetListItem. It hides its title, passes the
 * TweetBean to a TweetViewHolder for display, hides blank content text, and offers a "more" popup
 * whose entries depend on the tweet and the logged-in user: nearby and hot lists, four share
 * channels, delete and report. The constructor uses tvTitle right after super, so the base
 * constructor must already have bound the views. bindData applies the top spacer setting for each
 * wrapper. bindInnerBean fills the row and rebinds the menu, and actionMenu holds the open popup
 * until onDismiss clears it.
 */
package com.pelnelia.szr.module.tweetlist.listitem;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.UserActions;
import com.pelnelia.szr.module.share.MyShareParam;
import com.pelnelia.szr.module.tweetlist.TweetActivity;
import com.pelnelia.szr.module.tweetlist.TweetViewHolder;
import com.pelnelia.szr.module.tweetlist.bean.BaseTweetBean;
import com.pelnelia.szr.module.tweetlist.bean.TweetBean;
import com.pelnelia.szr.module.tweetlist.bean.TweetBeanWrapper;
import com.pelnelia.szr.module.webpage.WebPageBrowserActivity;
import com.pelnelia.szr.uilibs.PopupMenuItem;
import com.pelnelia.szr.uilibs.SharePopup;
import com.pelnelia.szr.uilibs.component.ShareHelper;
import com.pelnelia.szr.uilibs.dialog.MessageDialog;
import com.pelnelia.szr.utils.MessageDialogs;

public class TweetItem extends BaseTweetListItem implements PopupWindow.OnDismissListener, ShareHelper.ShareListener {
    private static final int goneVisibility = View.GONE;
    private SharePopup actionMenu;
    private ShareHelper shareHelper;
    /**
     * Created once in the constructor and reused for every bean; getTweetViewHolder exposes it to
     * callers.
     */
    private TweetViewHolder viewHolder;

    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.llMore)
    View moreBtn;

    public TweetItem(Context context, TweetBeanWrapper wrapper) {
        super(context, wrapper);
        tvTitle.setVisibility(goneVisibility);
        shareHelper = new ShareHelper(this);
        viewHolder = new TweetViewHolder(this);
    }

    public TweetViewHolder getTweetViewHolder() {
        return viewHolder;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tweet_list_tweet_item;
    }

    /**
     * The base binding runs first, then the spacer above the row is shown or removed.
     */
    @Override
    public void bindData(Object bean) {
        super.bindData(bean);
        // The (boolean) cast unboxes the tag, so a tag value that is not a Boolean throws. true is
        // passed as the fallback when the tag is not set.
        final boolean showTopMargin = (boolean)((TweetBeanWrapper)bean).getTag_("SHOW_TOP_MARGIN", true);
        if (showTopMargin) {
            findViewById(R.id.tweetListItemSpaceView).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.tweetListItemSpaceView).setVisibility(GONE);
        }
    }

    /**
     * The cast requires a TweetBean; any other BaseTweetBean subtype throws here. The menu is
     * rebuilt for each bean so that its actions target the current tweet.
     */
    @Override
    void bindInnerBean(final BaseTweetBean innerBean) {
        final TweetBean bean = (TweetBean) innerBean;
        viewHolder.bind(bean);
        setupMoreMenu(bean);
    }

    private void setupMoreMenu(final TweetBean bean) {
        moreBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing the previous popup keeps only one menu open from this row.
                if (actionMenu != null) {
                    actionMenu.dismiss();
                }
                // Delete is offered only for the user's own tweet that has neither an extraDating
                // nor an extraWish.
                PopupMenuItem delete = (CommonPrefs.isCurrentUser(bean.getUid()) &&
                        bean.getExtraDating() == null && bean.getExtraWish() == null) ?
                        new PopupMenuItem("删除", R.drawable.delete) : null;
                PopupMenuItem moreNearbyMenu = bean.isNear() ? new PopupMenuItem("查看更多附近", R.drawable.eye) : null;
                PopupMenuItem moreHotMenu = bean.isHot() ? new PopupMenuItem("查看更多热门", R.drawable.eye) : null;
                // Report is offered only to a logged-in user viewing someone else's tweet.
                PopupMenuItem reportMenu = (CommonPrefs.isLoggedIn() && !CommonPrefs.isCurrentUser(bean.getUid())) ? new PopupMenuItem("举报", R.drawable.report) : null;
                // Entry positions are fixed, and the switch below keys on them: 0 nearby, 1 hot, 2
                // to 5 share channels, 6 delete, 7 report. The absent entries are nulls, so every
                // entry keeps its slot.
                actionMenu = new SharePopup(v.getContext(), new PopupMenuItem[]{
                        moreNearbyMenu,
                        moreHotMenu,
                        new PopupMenuItem("分享到朋友圈", R.drawable.circle),
                        new PopupMenuItem("分享到微信好友", R.drawable.wechat),
                        new PopupMenuItem("分享到QQ", R.drawable.qq),
                        new PopupMenuItem("分享到微博", R.drawable.weibo),
                        delete,
                        reportMenu
                }, new SharePopup.ItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int index) {
                        // This view is the popup's dismiss listener, so dismissing here lets
                        // onDismiss clear actionMenu before the chosen action runs.
                        actionMenu.dismiss();
                        switch (index) {
                            case 0:
                                // 附近
                                getContext().startActivity(TweetActivity.createIntent(getContext(), "action_nearby"));
                                break;
                            case 1:
                                // 热门
                                getContext().startActivity(TweetActivity.createIntent(getContext(), "action_hot"));
                                break;
                            case 2:
                                shareHelper.share((Activity) getContext(), MyShareParam.ShareChannel.WeChatMoment, bean);
                                break;
                            case 3:
                                shareHelper.share((Activity) getContext(), MyShareParam.ShareChannel.WeChatFriend, bean);
                                break;
                            case 4:
                                shareHelper.share((Activity) getContext(), MyShareParam.ShareChannel.QQ, bean);
                                break;
                            case 5:
                                shareHelper.share((Activity) getContext(), MyShareParam.ShareChannel.Weibo, bean);
                                break;
                            case 6:
                                // 删除
                                if(!requireLoginIfNeeded(getContext())) {
                                    MessageDialogs.showNoticeDialog(getContext(), "确定要删除吗?", new MessageDialog.ButtonClickListener() {
                                        @Override
                                        public void onClick2(MessageDialog dialog) {
                                            dialog.dismiss();
                                            deleteTweet((Activity) getContext(), (TweetBeanWrapper) TweetItem.this.bean);
                                        }
                                    }, true);
                                }
                                break;
                            case 7:
                                reportTweet(itemView.getContext(), bean);
                                break;
                        }
                    }
                });
                actionMenu.setOnDismissListener(TweetItem.this);
                actionMenu.show(v);
            }
        });
    }

    // returns true when the user is not logged in and the login prompt was shown
    private boolean requireLoginIfNeeded(Context context) {
        boolean showLogin = false;
        if (!CommonPrefs.isLoggedIn()) {
            CommonPrefs.requireLogin(context, "");
            showLogin = true;
        }
        return showLogin;
    }

    private void deleteTweet(Activity activity, TweetBeanWrapper bean) {
        UserActions.deleteTweet(activity, bean, null);
    }

    /**
     * A logged-out user is sent to login instead. Otherwise a report page address is built from
     * the current user id and the tweet id and opened in the in-app browser.
     */
    private void reportTweet(Context context, TweetBean bean){
        if (!CommonPrefs.isLoggedIn()){
            CommonPrefs.requireLogin(context,"");
        }else {
            String strUrl ="http://app.example/app/report?type=tweet&uid="+CommonPrefs.getUserId()+"&report_id="+bean.getId();
            WebPageBrowserActivity.startWithTitle(context,strUrl,false,true);
        }
    }

    /**
     * Clearing the field makes the next "more" click and onShareSucceeded treat the menu as
     * closed.
     */
    @Override
    public void onDismiss() {
        actionMenu = null;
    }

    /**
     * Nothing needs to happen when sharing starts.
     */
    @Override
    public void onShareStarted(MyShareParam shareParam) {

    }

    @Override
    public void onShareSucceeded(MyShareParam shareParam) {
        // the menu is dismissed before sharing, so it may already be cleared
        if (actionMenu != null) {
            actionMenu.dismiss();
        }
    }


    /**
     * Text that is empty after trimming, such as "  \n", hides the content view. Other text sets
     * it VISIBLE again, because an earlier blank bean may have hidden it, before the base class
     * sets the text.
     */
    @Override
    protected void setContent(Spannable text) {
        if (TextUtils.isEmpty(text.toString().trim())){
            tvContent.setVisibility(GONE);
        }else {
            tvContent.setVisibility(VISIBLE);
            super.setContent(text);
        }
    }
}
