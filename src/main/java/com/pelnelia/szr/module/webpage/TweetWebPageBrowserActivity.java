/*
 * Shows a web page for a tweet-list item together with a bottom bar for comments and favours and a
 * "more" menu for sharing, deleting or reporting. Callers launch it through start or createIntent
 * with a URL and a serializable BaseIdBean; onViewCreated hosts a WebPageFragment in flFrame, then
 * bindData fills the bar from the bean and setupMoreButton rebuilds the menu on every tap. The
 * bean's runtime type decides which controls appear: ListBean enables comments,
 * FavourHelper.FavourInterface enables favours. moreMenu holds the open popup and is reset to null
 * when it is dismissed.
 */
package com.pelnelia.szr.module.webpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.UserActions;
import com.pelnelia.szr.module.share.MyShareParam;
import com.pelnelia.szr.module.tweetlist.bean.BaseIdBean;
import com.pelnelia.szr.module.tweetlist.bean.FavourHelper;
import com.pelnelia.szr.module.tweetlist.bean.ListBean;
import com.pelnelia.szr.module.tweetlist.listitem.BaseTweetListItem;
import com.pelnelia.szr.uilibs.PopupMenuItem;
import com.pelnelia.szr.uilibs.SharePopup;
import com.pelnelia.szr.uilibs.component.ShareHelper;
import com.pelnelia.szr.uilibs.dialog.MessageDialog;
import com.pelnelia.szr.uilibs.webview.WebPageFragment;
import com.pelnelia.szr.utils.IntentRouter;
import com.pelnelia.szr.utils.MessageDialogs;
import com.pelnelia.szr.utils.UserActionHelper;

/**
 * params: EXTRA_URL_KEY, EXTRA_LIST_BEAN_KEY
 */
public class TweetWebPageBrowserActivity extends BackTitleBarActivity implements ShareHelper.ShareListener, WebPageFragment.WebPageListener {
    @Bind(R.id.imgFavours)
    ImageView mFavoursIv;
    @Bind(R.id.layoutZan)
    View mFavoursLayout;
    @Bind(R.id.tvCommentCount)
    TextView mTweetCommentCountTv;
    @Bind(R.id.layoutComment)
    View mTweetCommentLayout;
    @Bind(R.id.tvFavoursCount)
    TextView mTweetFavoursCountTv;
    @Bind(R.id.llMore)
    View moreBtn;
    /**
     * Keys read back in onViewCreated; the web-back flag instead uses the literal
     * "EXTRA_IS_WEBVIEW_BACK", the same key WebPageBrowserActivity.startWithOptions writes.
     */
    public static final String EXTRA_URL_KEY = "INTENT_EXTRA_URL";
    public static final String EXTRA_LIST_BEAN_KEY = "extra_list_bean";
    /**
     * Created in onViewCreated with this activity and used by the menu's four share entries.
     */
    private ShareHelper shareHelper;
    /**
     * The currently shown more-menu popup, or null; its dismiss listener sets it back to null.
     */
    private SharePopup moreMenu;
    protected WebPageFragment webFragment;
    /**
     * Updated by onReceivedTitle2 with the latest title reported by the page.
     */
    protected String pageTitle = "";

    /**
     * Puts the same extras as createIntent but starts the activity directly from the given
     * context.
     */
    public static void start(Context from, String url, BaseIdBean listBean) {
        Intent intent = new Intent(from, TweetWebPageBrowserActivity.class);
        intent.putExtra(EXTRA_URL_KEY, url);
        intent.putExtra(EXTRA_LIST_BEAN_KEY, listBean);
        from.startActivity(intent);
    }

    /**
     * Builds the launch intent without starting it, for callers that start the activity
     * themselves.
     */
    public static Intent createIntent(Context from, String url, BaseIdBean listBean) {
        Intent intent = new Intent(from, TweetWebPageBrowserActivity.class);
        intent.putExtra(EXTRA_URL_KEY, url);
        intent.putExtra(EXTRA_LIST_BEAN_KEY, listBean);
        return intent;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        shareHelper = new ShareHelper(this);
        // May be null when no bean was passed; bindData then hides both bar sections, and the menu
        // gets neither a delete nor a report entry.
        final BaseIdBean item = (BaseIdBean) getIntent().getSerializableExtra(EXTRA_LIST_BEAN_KEY);
        boolean isBackWeb = getIntent().getBooleanExtra("EXTRA_IS_WEBVIEW_BACK", false);
        // After a recreation the FragmentManager restores the earlier fragment, so it is reused
        // instead of adding a second copy to flFrame.
        webFragment = (WebPageFragment) getSupportFragmentManager().findFragmentById(R.id.flFrame);
        if (webFragment == null) {
            webFragment = WebPageFragment.newInstance(getIntent().getStringExtra(EXTRA_URL_KEY), isBackWeb);
            // host the page fragment in flFrame
            getSupportFragmentManager().beginTransaction().add(R.id.flFrame, webFragment).commit();
        }
        // Set for both a new and a reused fragment so page callbacks reach this activity instance.
        webFragment.setPageListener(this);

        bindData(item);
        setupMoreButton(item);
    }

    /**
     * Called again from the favour callback with the updated bean, which rebinds the counts and
     * replaces both click listeners.
     */
    public void bindData(final BaseIdBean item) {
        if (item instanceof ListBean) {
            mTweetCommentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentRouter.openTweetWith(v.getContext(), item.getId(), new IntentRouter.RouteExtra(item));
                }
            });
            // Example: a ListBean with a comment count of 12 shows "12"; tapping the row opens the
            // tweet with the bean attached as a route extra.
            final int count = ((ListBean) item).getCommentCount();
            mTweetCommentCountTv.setText(String.valueOf(count));
        } else {
            mTweetCommentLayout.setVisibility(View.GONE);
        }

        if (item instanceof FavourHelper.FavourInterface) {
            // Icon state and favour count are set by the shared BaseTweetListItem.bindFavour
            // helper.
            BaseTweetListItem.bindFavour(mFavoursIv, mTweetFavoursCountTv, item);
            mFavoursLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback receives the updated ListBean and rebinds the bar from it.
                    UserActionHelper.favour(v.getContext(), item,
                            new UserActionHelper.Callback2<ListBean>() {
                                @Override
                                public void accept(ListBean idBean) {
                                    TweetWebPageBrowserActivity.this.bindData(idBean);
                                }
                            }, true);
                }
            });
        } else {
            mFavoursLayout.setVisibility(View.GONE);
        }
    }

    private void setupMoreButton(final BaseIdBean item) {
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // A popup left open from an earlier tap is closed before a new one is built below.
                if (moreMenu != null) {
                    moreMenu.dismiss();
                }
                // is current user?
                PopupMenuItem deleteItem = null;
                // Delete is offered only for a ListBean whose uid belongs to the logged-in user.
                if (item instanceof ListBean && CommonPrefs.isCurrentUser(((ListBean) item).getUid())) {
                    deleteItem = new PopupMenuItem("删除", R.drawable.delete);
                }

                PopupMenuItem reportItem = null;
                // Report needs a non-null item, a logged-in user and an item that is not the
                // user's own ListBean, so delete and report are never both offered.
                if (item != null && CommonPrefs.isLoggedIn() && !(item instanceof ListBean && CommonPrefs.isCurrentUser(((ListBean) item).getUid()))) {
                    reportItem = new PopupMenuItem("举报", R.drawable.report);
                }
                // The first four entries are the share channels; the last two are null when they
                // do not apply.
                moreMenu = new SharePopup(view.getContext(), new PopupMenuItem[]{
                        new PopupMenuItem("分享到朋友圈", R.drawable.circle),
                        new PopupMenuItem("分享到微信好友", R.drawable.wechat),
                        new PopupMenuItem("分享到QQ", R.drawable.qq),
                        new PopupMenuItem("分享到微博", R.drawable.weibo),
                        deleteItem,
                        reportItem
                }, new SharePopup.ItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        moreMenu.dismiss();
                        // Positions 0 to 3 share the item to the matching channel, 4 runs the
                        // delete path and 5 opens the report page.
                        switch (position) {
                            case 0:
                                shareHelper.share(TweetWebPageBrowserActivity.this, MyShareParam.ShareChannel.WeChatMoment, item);
                                break;
                            case 1:
                                shareHelper.share(TweetWebPageBrowserActivity.this, MyShareParam.ShareChannel.WeChatFriend, item);
                                break;
                            case 2:
                                shareHelper.share(TweetWebPageBrowserActivity.this, MyShareParam.ShareChannel.QQ, item);
                                break;
                            case 3:
                                shareHelper.share(TweetWebPageBrowserActivity.this, MyShareParam.ShareChannel.Weibo, item);
                                break;
                            case 4:
                                // Deletion goes on only when askLoginIfLoggedOut returns false; a
                                // true result ends the click here.
                                if (!UserActionHelper.askLoginIfLoggedOut(TweetWebPageBrowserActivity.this)) {
                                    if (item instanceof ListBean) {
                                        // The delete request runs only from the dialog's second
                                        // button, after the dialog is dismissed.
                                        MessageDialogs.showNoticeDialog(TweetWebPageBrowserActivity.this, "确定要删除吗?", new MessageDialog.ButtonClickListener() {
                                            @Override
                                            public void onClick2(MessageDialog dialog) {
                                                dialog.dismiss();
                                                UserActions.deleteListTweet(TweetWebPageBrowserActivity.this, (ListBean) item, null);
                                            }
                                        }, true);
                                    }
                                }
                                break;
                            case 5:
                                openReport(TweetWebPageBrowserActivity.this, item);
                                break;
                        }
                    }
                });
                moreMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        moreMenu = null;
                    }
                });
                moreMenu.show(view);
            }
        });
    }

    /**
     * Logged-out users are sent to login; otherwise the report page opens in
     * WebPageBrowserActivity with the user id and item id in its query, not shareable and with the
     * page title shown.
     */
    private void openReport(Context context, BaseIdBean item) {
        if (!CommonPrefs.isLoggedIn()) {
            CommonPrefs.requireLogin(context, "");
        } else {
            WebPageBrowserActivity.startWithTitle(context,
                    "http://www.reports.example/app/report?type=list&uid=" + CommonPrefs.getUserId() + "&report_id=" + item.getId(),
                    false, true);
        }
    }

    /**
     * Also passed to setContentView in onViewCreated; being protected, a subclass can override it
     * to use another layout.
     */
    protected int getLayoutId() {
        return R.layout.activity_tweet_webpage_browse;
    }

    /**
     * Bound to imgBack by the view binder; it delegates to onBackPressed.
     */
    @OnClick(R.id.imgBack)
    void back() {
        onBackPressed();
    }

    @Override
    public void onTitleLeftClick() {
        // The fragment gets the first chance to handle back; the default title-bar back action
        // runs only when there is no fragment or the fragment reports it did not handle it.
        if (webFragment == null || !webFragment.handleBackNavigation()) {
            super.onTitleLeftClick();
        }
    }

    @Override
    public void onPageStarted2(WebView view) {
    }

    @Override
    public void onProgressChanged2(WebView view, int newProgress) {

    }

    @Override
    public void onReceivedTitle2(WebView webView, String title) {
        // Only stored; unlike WebPageBrowserActivity, no title bar text is changed here.
        pageTitle = title;
    }

    @Override
    public void onPageFinished2(WebView view) {

    }

    @Override
    public void onReceivedError2(WebView view, String rawUrl) {

    }

    @Override
    public void onShareStarted(MyShareParam myShareParam) {

    }

    @Override
    public void onShareSucceeded(MyShareParam myShareParam) {
        // The menu was dismissed (and moreMenu cleared) when the share item was tapped.
        if (moreMenu != null) moreMenu.dismiss();
    }
}
