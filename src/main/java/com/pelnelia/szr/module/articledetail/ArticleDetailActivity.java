/*
 * Shows an article page in a web view, with a comments fragment and a reply input fragment below
 * it inside a pair scroll view. Callers open it with a bean, whose type decides the URL, or with
 * an article id. On creation it reads the bean, finds or creates both fragments, and wires them
 * together with the resize handler. The web view is recorded once a page starts loading. Keyboard
 * show and hide events scroll the pair view, sending a reply posts a comment, and the title-bar
 * button shares the page once its title is known.
 */
package com.pelnelia.szr.module.articledetail;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import butterknife.Bind;

import com.google.gson.JsonSyntaxException;
import com.pelnelia.szr.R;
import com.pelnelia.szr.base.SerializableBean;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.reply.BaseReplyInputFragment;
import com.pelnelia.szr.module.common.reply.DetailReplyInputFragment;
import com.pelnelia.szr.module.common.reply.ResizeScrollHandler;
import com.pelnelia.szr.module.common.ui.PairScrollView;
import com.pelnelia.szr.module.im.chat.ViewUtils;
import com.pelnelia.szr.module.tweetlist.bean.BaseIdBean;
import com.pelnelia.szr.module.tweetlist.bean.BaseTweetBean;
import com.pelnelia.szr.module.tweetlist.bean.ExtendBean;
import com.pelnelia.szr.module.tweetlist.bean.NewsBean;
import com.pelnelia.szr.module.tweetlist.bean.TweetBean;
import com.pelnelia.szr.module.webpage.WebPageBrowserActivity;
import com.pelnelia.szr.uilibs.ActionMenu;
import com.pelnelia.szr.uilibs.ResizeRelativeLayout;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.MessageDialogs;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;

import org.json.JSONException;

/**
 * 专题详情
 */
public class ArticleDetailActivity extends WebPageBrowserActivity implements BaseReplyInputFragment.SendListener, DetailReplyInputFragment.ReplyHost {

    /**
     * Key under which the serializable bean travels in the launch intent. onViewCreated reads it
     * and needs it to be present.
     */
    public static final String EXTRA_BEAN_KEY = "EXTRA_BEAN";


    @Bind(R.id.resizeLayout2)
    ResizeRelativeLayout resizeLayout;
    @Bind(R.id.pairScrollView)
    PairScrollView pairScrollView;
    /**
     * Null until the first page starts loading, so the delayed scroll in isReplyBlocked checks it.
     */
    private WebView webView;


    /**
     * Either found in the fragment manager after recreation or created in onViewCreated.
     */
    DetailReplyInputFragment replyFragment = null;

    /**
     * 用于分享对象详情的数据对象
     */
    private BaseIdBean bean;

    private ActionMenu shareHelper;

    /**
     * Hides the keyboard when the screen is paused so it does not stay open over the next screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (replyFragment != null) {
            replyFragment.toggleKeyboard(false);
        }
    }

    /**
     * Picks the URL by the bean's type. ExtendBean and NewsBean use their action value, TweetBean
     * uses its link, and a bean outside both families gets an article URL built from its id. Any
     * other BaseTweetBean subclass leaves the URL null. An empty or null URL throws
     * IllegalArgumentException before anything is launched.
     */
    public static void start(Context context, BaseIdBean bean) {

        String url = null;
        if (bean instanceof ExtendBean) {
            url = ((ExtendBean) bean).getAction_value();

        } else if (bean instanceof BaseTweetBean) {
            if (bean instanceof TweetBean) {
                url = ((TweetBean) bean).getLink();
            } else if (bean instanceof NewsBean) {
                NewsBean b = (NewsBean) bean;
                url = b.getAction_value();
            }
        } else {
            url = ApiUrls.articleUrl(bean.getId());
        }

        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException();
        }

        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("INTENT_EXTRA_URL", url);
        intent.putExtra("INTENT_EXTRA_URL_SHAREABLE", true);
        intent.putExtra(EXTRA_BEAN_KEY, bean);

        context.startActivity(intent);
    }

    public static void startByUrl(Context ctx, String urlId) {
        ctx.startActivity(createIntent(ctx, urlId));
    }

    /**
     * Wraps the bare id in an ArticleIdBean, so onViewCreated always finds a bean with the id
     * under the bean extra.
     */
    public static Intent createIntent(Context ctx, String urlId) {
        String url = ApiUrls.articleUrl(urlId);
        Intent intent = new Intent(ctx, ArticleDetailActivity.class);
        intent.putExtra("INTENT_EXTRA_URL", url);
        intent.putExtra("INTENT_EXTRA_URL_SHAREABLE", true);
        intent.putExtra(EXTRA_BEAN_KEY, new ArticleIdBean(urlId));
        return intent;
    }


    /**
     * Minimal bean that carries only an id, enough for sharing, replying and loading comments.
     */
    private static class ArticleIdBean extends BaseIdBean {

        String beanId;

        public ArticleIdBean(String id) {
            this.beanId = id;
        }

        @Override
        public String getId() {
            return beanId;
        }

        @Override
        public void setId(String id) {
            beanId = id;
        }

    }

    /**
     * Three cases: before the page title is known, a toast asks the user to wait; with a bean, the
     * title and current URL are tagged on it and the share menu opens; without one, the parent's
     * handling runs.
     */
    @Override
    public void onTitleRightClick(View v) {

        if (TextUtils.isEmpty(pageTitle)) {
            MessageDialogs.showShortToast("请网页加载完成后再试");
        } else if (bean != null) {
            bean.setTag_("EXTRA_TITLE_FOR_SHARE", pageTitle);
            bean.setTag_("EXTRA_URL_FOR_SHARE", webFragment.getCurrentUrl());
            shareHelper.showMenu(this, v, bean);
        } else {
            super.onTitleRightClick(v);
        }
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        // 获取数据
        Intent i = getIntent();
        // Read first, because every later step in this method calls bean.getId().
        bean = (BaseIdBean) i.getSerializableExtra(EXTRA_BEAN_KEY);

        shareHelper = new ActionMenu();
        shareHelper.setOffsetY(-ViewUtils.dpToPx(12.0F));


        // 回复输入框
        replyFragment = (DetailReplyInputFragment) getSupportFragmentManager().findFragmentById(R.id.flInputFrame);
        ArticleCommentsFragment fragment = (ArticleCommentsFragment) getSupportFragmentManager().findFragmentById(R.id.flComment);
        // Both fragments exist only when the activity is being recreated. If either is missing,
        // both are built anew and added below.
        boolean restored = replyFragment != null && fragment != null;
        if (!restored) {
            replyFragment = DetailReplyInputFragment.newInstance(null,
                    false);
            fragment = new ArticleCommentsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("", getIntent().getStringExtra(bean.getId()));
            fragment.setArguments(bundle);
        }
        // 填充数据
        DetailReplyInputFragment.ReplyInputBean inputBean = new DetailReplyInputFragment.ReplyInputBean(
                bean.getId(), 0, 0);
        // Counts start at zero; parseCommentList in the comments fragment fills in the real
        // numbers once the article response arrives.
        replyFragment.bindBean(inputBean);

        // These links are plain fields rather than saved arguments, so they are set again on both
        // fresh and restored creation.
        fragment.setTweetId(bean.getId());

        fragment.setReplyInputFragment(replyFragment);
        fragment.setReplyHelper(new ResizeScrollHandler(resizeLayout, findViewById(R.id.flInputFrame)));

        // Fragments are added only when they were newly created, so restored ones are not added
        // twice.
        if (!restored) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.flComment, fragment);
            transaction.add(R.id.flInputFrame, replyFragment).commit();
        }

        // scrollPending makes the hide handler scroll only after a show event set it, so a hide
        // without an earlier show does nothing.
        resizeLayout.addResizeListener(new ResizeRelativeLayout.OnSizeChangeListener() {
            boolean scrollPending = false;

            @Override
            public void onKeyboardShown() {
                scrollPending = true;
                pairScrollView.smoothScrollPage(200);
            }

            @Override
            public void onKeyboardHidden() {
                if (scrollPending) {
                    scrollPending = false;
                    pairScrollView.smoothScrollPage(200);
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        if (replyFragment != null) {
            replyFragment.onResume();
        }
    }

    @Override
    public void onSupportContentChanged() {
        super.onSupportContentChanged();
    }

    /**
     * Always returns true. It scrolls the pair view, then 500 ms later scrolls the web view far
     * down to y 100000, turning off nested scrolling first where the platform supports it.
     */
    @Override
    public boolean isReplyBlocked() {
        pairScrollView.smoothScrollPage(500);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    // setNestedScrollingEnabled only exists from API level 21, so older devices
                    // skip the call.
                    if (Build.VERSION.SDK_INT >= 21) {
                        webView.setNestedScrollingEnabled(false);
                    }
                    webView.scrollTo(0, 100000);
                }
            }
        }, 500);

        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.article_detail_activity;
    }

    /**
     * Records the web view and makes it the first view of the pair scroll view, which is what
     * makes the delayed scroll in isReplyBlocked possible.
     */
    @Override
    public void onPageStarted2(WebView view) {
        super.onPageStarted2(view);
        webView = view;
        pairScrollView.setFirstScrollView(view);
    }

    @Override
    public void onPageFinished2(WebView view) {
        super.onPageFinished2(view);
    }

    /**
     * Posts the text as a comment on this article's id. On success it hides the keyboard, clears
     * the input field and shows a toast.
     */
    @Override
    public void onSend(String content, SerializableBean listener) {
        // 回复
        RequestParams params = new RequestParams();
        params.addParam("uid", CommonPrefs.getUserId());
        params.addParam("token", CommonPrefs.getBlankString());
        params.addParam("tweet_id", bean.getId() + "");
        params.addParam("text", content);
        params.addParam("type", "1");

        RequestConfig config = new RequestConfig(this);
        config.setLoadingText(AppUtils
                .getStringById(R.string.replying));
        NetworkClient.post2(ApiUrls.apiUrl("tweet/comment"),
                params, new NetworkResponseHandler(config) {
                    @Override
                    public void handleData(String data, String content)
                            throws JSONException, JsonSyntaxException {
                        replyFragment.toggleKeyboard(false);

                        replyFragment.getEditText().clearAt();
                        MessageDialogs.showShortToast("");
                    }
                });
    }

}
