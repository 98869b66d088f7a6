/*
 * Shows a bottom dialog that fills share parameters for four platforms (WeChat friend, WeChat
 * moment, QQ, Weibo) on a ShareTabView. Callers start it through one of the startShare overloads.
 * Each overload puts the caller's class in the intent, plus either a bean, a URL with a title, or
 * a ready ShareParams. onViewCreated binds the view, reads those extras and picks a builder by the
 * bean's runtime type; each builder sets one MyShareParam per platform on the tab view. Because
 * this activity is the tab view's listener, onShareStarted posts a share log request and
 * onShareSuccess closes the dialog.
 */
package com.pelnelia.szr.module.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonSyntaxException;
import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BottomDialogActivity;
import com.pelnelia.szr.base.SerializableBean;
import com.pelnelia.szr.module.articledetail.ArticleDetailActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.datingdetail.model.DatingTheme;
import com.pelnelia.szr.module.detail.DetailActivity;
import com.pelnelia.szr.module.tweetlist.bean.AdBean;
import com.pelnelia.szr.module.tweetlist.bean.BaseIdBean;
import com.pelnelia.szr.module.tweetlist.bean.DatingBean;
import com.pelnelia.szr.module.tweetlist.bean.ExtendBean;
import com.pelnelia.szr.module.tweetlist.bean.NewsBean;
import com.pelnelia.szr.module.tweetlist.bean.NewsListBean;
import com.pelnelia.szr.module.tweetlist.bean.SummaryBean;
import com.pelnelia.szr.module.tweetlist.bean.TweetBean;
import com.pelnelia.szr.module.tweetlist.bean.TweetBeanWrapper;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;

public class ShareDialogActivity extends BottomDialogActivity implements ShareTabView.OnShareListener {
    /**
     * Bean read from EXTRA_BEAN_KEY. It is null when the dialog was started with a URL or
     * ShareParams. Its runtime type chooses both the builder in onViewCreated and the code sent in
     * the share log.
     */
    private SerializableBean shareBean;

    /**
     * Runtime class of the starting activity, read back from the intent; onShareStarted turns it
     * into the logged position value.
     */
    private Class callerClass;

    @Bind(R.id.shareTabView)
    ShareTabView shareTabView;

    /**
     * Intent extra keys. onViewCreated checks the bean first, then the URL, then the share params,
     * so only one of these paths is used per launch.
     */
    public static final String EXTRA_BEAN_KEY = "EXTRA_BEAN";

    public static final String EXTRA_CLASS_KEY = "EXTRA_CLASS";

    /**
     * URL and title are read together; a missing title extra reaches shareWebPage as null.
     */
    public static final String EXTRA_URL_KEY = "EXTRA_URL";
    public static final String EXTRA_TITLE_KEY = "EXTRA_TITLE";
    public static final String EXTRA_SHARE_PARAMS_KEY = "EXTRA_SHARE_PARAMS";

    /**
     * Fallback image used wherever a bean has no cover, avatar or image list.
     */
    public static final String DEFAULT_IMAGE_URL = "http://www.app.example/application/images/app.png";

    /**
     * Per-platform parameters built by the caller and passed through the intent as one
     * serializable object; a field left null is handed to ShareTabView as null.
     */
    public static class ShareParams extends SerializableBean {
        public MyShareParam weChatFriend;
        public MyShareParam weChatMoment;
        public MyShareParam qq;
        public MyShareParam weibo;
    }

    /**
     * Shares a bean whose runtime type is matched in onViewCreated; a type matched by none of the
     * branches is shared only if it carries both share tags.
     */
    public static void startShare(Activity caller, SerializableBean shareBean) {
        Intent intent = new Intent(caller, ShareDialogActivity.class);
        intent.putExtra(EXTRA_CLASS_KEY, caller.getClass());
        intent.putExtra(EXTRA_BEAN_KEY, shareBean);
        caller.startActivity(intent);
    }

    /**
     * Same extras as the bean overload; the theme arrives as the shared bean and takes the first
     * instanceof branch.
     */
    public static void startShare(Activity caller, DatingTheme datingTheme) {
        Intent intent = new Intent(caller, ShareDialogActivity.class);
        intent.putExtra(EXTRA_CLASS_KEY, caller.getClass());
        intent.putExtra(EXTRA_BEAN_KEY, datingTheme);
        caller.startActivity(intent);
    }

    /**
     * No bean is put here, so the share log later sends tweet_id 0 and code WEB.
     */
    public static void startShare(Activity caller, String url, String title) {
        Intent intent = new Intent(caller, ShareDialogActivity.class);
        intent.putExtra(EXTRA_CLASS_KEY, caller.getClass());
        intent.putExtra(EXTRA_URL_KEY, url);
        intent.putExtra(EXTRA_TITLE_KEY, title);
        caller.startActivity(intent);
    }

    /**
     * Shares the caller's params unchanged through applyShareParams.
     */
    public static void startShare(Activity caller, ShareParams shareParams) {
        Intent intent = new Intent(caller, ShareDialogActivity.class);
        intent.putExtra(EXTRA_CLASS_KEY, caller.getClass());
        intent.putExtra(EXTRA_SHARE_PARAMS_KEY, shareParams);
        caller.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.share_dialog_activity;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);

        // shareTabView stays null until this bind, so the bind must come before the setup calls
        // below.
        ButterKnife.bind(this);

        // Missing extras come back as null; a null bean sends control to the URL or share-params
        // branch below.
        shareBean = (SerializableBean) (getIntent().getSerializableExtra(EXTRA_BEAN_KEY));
        callerClass = (Class) (getIntent().getSerializableExtra(EXTRA_CLASS_KEY));

        shareTabView.setOnShareListener(this);
        shareTabView.setActivity(this);

        // Without a bean, a URL extra wins over share params. With neither there is nothing to
        // share, so the dialog closes at once.
        if (shareBean == null) {
            if (getIntent().hasExtra(EXTRA_URL_KEY)) {
                String url = getIntent().getStringExtra(EXTRA_URL_KEY);
                String title = getIntent().getStringExtra(EXTRA_TITLE_KEY);
                shareWebPage(url, title);
            } else if (getIntent().hasExtra(EXTRA_SHARE_PARAMS_KEY)) {
                ShareParams shareParams = (ShareParams) getIntent().getSerializableExtra(EXTRA_SHARE_PARAMS_KEY);
                applyShareParams(shareParams);
            } else {
                finish();
            }
            return;
        } else {
            // The first matching instanceof wins, so a bean that is an instance of several listed
            // types goes to the earliest branch.
            if (shareBean instanceof DatingTheme) {
                shareDatingTheme((DatingTheme) shareBean);
            } else if (shareBean instanceof TweetBean) {
                shareTweet((TweetBean) shareBean);
            } else if (shareBean instanceof NewsBean) {
                shareNews((NewsBean) shareBean);
            } else if (shareBean instanceof NewsListBean) {
                // A list item becomes a new NewsBean carrying its id, title and images, with a
                // single-space text, so shareNews can build it. shareBean itself keeps the list
                // type for the share log.
                NewsBean newsBean = new NewsBean();
                NewsListBean newsListBean = (NewsListBean) shareBean;
                newsBean.setId(newsListBean.getId());
                newsBean.setTitle(newsListBean.getTitle());
                newsBean.setText(" ");
                newsBean.setImages(newsListBean.getImages());
                shareNews(newsBean);
            } else if (shareBean instanceof ExtendBean) {
                shareExtend((ExtendBean) shareBean);
            } else if (shareBean instanceof SummaryBean) {
                shareSummary((SummaryBean) shareBean);
            } else if (shareBean instanceof AdBean) {
                shareAd((AdBean) shareBean);
            } else if (shareBean instanceof DatingBean) {
                shareDating((DatingBean) shareBean);
            } else {
                // Other types fall back to a web page only when both tag keys are present;
                // otherwise no platform param is set here and finish is not called.
                if (shareBean.hasTag_("EXTRA_TITLE_FOR_SHARE")
                        && shareBean.hasTag_("EXTRA_URL_FOR_SHARE")) {
                    shareWebPage((String) shareBean.getTag_("EXTRA_URL_FOR_SHARE"),
                            (String) shareBean.getTag_("EXTRA_TITLE_FOR_SHARE"));
                }
            }
        }
    }

    /**
     * Returns the id logged as tweet_id: the id of a BaseIdBean, otherwise a DatingBean's date id
     * as text, otherwise an empty string. BaseIdBean is tested first, so a DatingBean that is also
     * a BaseIdBean logs getId.
     */
    private String getShareId() {
        if (shareBean instanceof BaseIdBean) {
            return ((BaseIdBean) shareBean).getId();
        } else if (shareBean instanceof DatingBean) {
            return ((DatingBean) shareBean).getDate_id() + "";
        }
        return "";
    }

    /**
     * Builds the share log for the platform just chosen. uid is the user id or 0 when logged out,
     * tweet_id comes from getShareId (0 without a bean), and hash is the param's cache key. The
     * request is posted without waiting on it, and the response body is ignored.
     */
    @Override
    public void onShareStarted(MyShareParam param) {
        RequestParams params = new RequestParams();
        if (CommonPrefs.isLoggedIn()) {
            params.addParam("uid", CommonPrefs.getUserId());
        } else {
            params.addParam("uid", "0");
        }
        if (shareBean != null) {
            params.addParam("tweet_id", getShareId());
        } else {
            params.addParam("tweet_id", "0");
        }
        params.addParam("hash", ShareTabView.buildCacheKey(param));
        // This chain tests DatingBean before DatingTheme and has no case for SummaryBean, AdBean
        // or NewsListBean. Unless those extend a listed type they log as WEB, the same code as a
        // bean-less web share.
        if (shareBean instanceof TweetBean) {
            params.addParam("code", "TWEET");
        } else if (shareBean instanceof NewsBean) {
            params.addParam("code", "NEWS");
        } else if (shareBean instanceof ExtendBean) {
            params.addParam("code", "EXTEND");
        } else if (shareBean instanceof DatingBean) {
            params.addParam("code", "DATE");
        } else if (shareBean instanceof DatingTheme) {
            params.addParam("code", "DATE_THEME");
        } else {
            params.addParam("code", "WEB");
        }

        addPlatformParam(params, param);

        // Class names are compared, so only the exact runtime class counts and a subclass of
        // either activity logs position 0. For example, a call from DetailActivity gives position
        // 1.
        if (TextUtils.equals(callerClass.getName(), DetailActivity.class.getName())) {
            params.addParam("position", "1");
        } else if (TextUtils.equals(callerClass.getName(), ArticleDetailActivity.class.getName())) {
            params.addParam("position", "2");
        } else {
            params.addParam("position", "0");
        }

        RequestConfig requestConfig = new RequestConfig(null);
        requestConfig.setShowLoading(false);
        requestConfig.resetDefaults();
        NetworkClient.post2(ApiUrls.apiUrl("user/share_log"), params, new NetworkResponseHandler(requestConfig) {
            @Override
            public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                // the share log response is not used
            }
        });
    }

    /**
     * Maps the param's platform to the log's platform name; a platform matched by no case adds no
     * platform parameter at all.
     */
    public static void addPlatformParam(RequestParams params, MyShareParam param) {
        switch (param.getPlatform()) {
            case WeChatFriend:
                params.addParam("platform", "wechat");
                break;
            case QQ:
                params.addParam("platform", "qq");
                break;
            case WeChatMoment:
                params.addParam("platform", "moments");
                break;
            case Weibo:
                params.addParam("platform", "weibo");
                break;
        }
    }

    /**
     * Besides the no-extras case in onViewCreated, this is the only place the dialog closes
     * itself.
     */
    @Override
    public void onShareSuccess(MyShareParam param) {
        finish();
    }

    /**
     * Passes each caller-built param straight to its platform setter, with no defaults filled in.
     */
    private void applyShareParams(ShareParams shareParams) {
        shareTabView.setWeChatFriendParam(shareParams.weChatFriend);
        shareTabView.setWeChatMomentParam(shareParams.weChatMoment);
        shareTabView.setWeiboParam(shareParams.weibo);
        shareTabView.setQQParam(shareParams.qq);
    }

    /**
     * All four platforms use the same URL, title, fixed text and default image, except that Weibo
     * replaces the text. For title "A" and url "u", the Weibo text is "A u" followed by the fixed
     * suffix.
     */
    private void shareWebPage(String url, String title) {
        MyShareParam friendParam = createWebShareParam(url, title);
        shareTabView.setWeChatFriendParam(friendParam);

        MyShareParam momentParam = createWebShareParam(url, title);
        shareTabView.setWeChatMomentParam(momentParam);

        MyShareParam weiboParam = createWebShareParam(url, title);
        weiboParam.setText(title + " " + url + "分享自@示例应用 ");
        shareTabView.setWeiboParam(weiboParam);

        MyShareParam qqParam = createWebShareParam(url, title);
        shareTabView.setQQParam(qqParam);
    }

    private void shareDatingTheme(DatingTheme theme) {

        shareTabView.setWeChatFriendParam(buildDatingThemeParam(MyShareParam.ShareChannel.WeChatFriend, theme));
        shareTabView.setWeChatMomentParam(buildDatingThemeParam(MyShareParam.ShareChannel.WeChatMoment, theme));
        shareTabView.setQQParam(buildDatingThemeParam(MyShareParam.ShareChannel.QQ, theme));
        shareTabView.setWeiboParam(buildDatingThemeParam(MyShareParam.ShareChannel.Weibo, theme));
    }

    /**
     * The URL is built first, and its hash comes from the freshly created default param before
     * setPlatform and the text fields are set. The URL holds the theme id and the current user id
     * as query parameters.
     */
    private MyShareParam buildDatingThemeParam(MyShareParam.ShareChannel platform, DatingTheme theme) {
        MyShareParam myShareParam = ShareTabView.createDefaultParam();
        myShareParam.setUrl(Uri.parse("http://www.app.example").buildUpon()
                .appendPath("app")
                .appendPath("theme")
                .appendQueryParameter("theme_id", theme.getThemeId())
                .appendQueryParameter("uid", CommonPrefs.getUserId())
                .appendQueryParameter("hash", ShareTabView.buildCacheKey(myShareParam))
                .build().toString());

        // The counts part joins the wishes phrase, the daters phrase and a fallback phrase. A zero
        // count drops its phrase, and the fallback is used only when both counts are zero. With
        // wishes 0 and daters 5, the part begins with the " · " separator. The theme title is
        // bracketed in front of the counts part.
        String wishesStr = "";
        String daterStr = "";
        String othersStr = "";
        if (theme.getWishes() != 0) {
            wishesStr = String.format(Locale.US, "%d人想去", theme.getWishes());
        }
        if (theme.getDaters() != 0) {
            daterStr = String.format(Locale.US, " · %d人在约", theme.getDaters());
        }
        if (theme.getWishes() == 0 && theme.getDaters() == 0) {
            othersStr = "赶紧约起~";
        }

        String title = String.format(Locale.US, "【%s】%s", theme.getTitle(),
                wishesStr + daterStr + othersStr);

        myShareParam.setPlatform(platform);
        // QQ and moment get title and image. Friend also gets the description as text. Weibo has
        // no title and puts title plus description in its text. A channel not listed keeps only
        // its URL and platform.
        switch (platform) {
            case QQ:
            case WeChatMoment:
                myShareParam.setTitle(title);
                myShareParam.setImageUrl(getThemeImageUrl(theme));
                break;
            case WeChatFriend:
                myShareParam.setText(theme.getDesc());
                myShareParam.setTitle(title);
                myShareParam.setImageUrl(getThemeImageUrl(theme));
                break;
            case Weibo:
                myShareParam.setText(title + theme.getDesc());
                myShareParam.setImageUrl(getThemeImageUrl(theme));
                break;
        }
        return myShareParam;
    }

    /**
     * A blank cover falls back to DEFAULT_IMAGE_URL. Otherwise the seven characters of "!avatar"
     * are cut from the end, so "c.jpg!avatar" becomes "c.jpg".
     */
    private String getThemeImageUrl(DatingTheme theme) {
        String cover;
        if (TextUtils.isEmpty(theme.getCover())) {
            cover = DEFAULT_IMAGE_URL;
        } else {
            cover = theme.getCover();
            // strip the "!avatar" thumbnail suffix
            if (cover.endsWith("!avatar")) {
                cover = cover.substring(0, cover.length() - 7);
            }
        }
        return cover;
    }

    /**
     * The wrapper supplies the tweet's images. Friend and QQ get the same layout: the explicit
     * title or the default tweet title string, the truncated text, and the first image. Moment
     * uses title and text when a title exists; otherwise the truncated text becomes its title.
     */
    private void shareTweet(TweetBean tweetBean) {
        TweetBeanWrapper tweet = new TweetBeanWrapper(tweetBean);

        MyShareParam friendParam = createShareParam(tweetBean);
        {
            if (TextUtils.isEmpty(tweetBean.getTitle())) {
                friendParam.setTitle(AppUtils.getStringById(R.string.share_tweet_title));
            } else {
                friendParam.setTitle(tweetBean.getTitle());
            }
            friendParam.setText(truncateText(tweetBean.getText()));
            friendParam.setImageUrl(getFirstImageUrl(tweet));
        }
        shareTabView.setWeChatFriendParam(friendParam);

        MyShareParam momentParam = createShareParam(tweetBean);
        {
            if (!TextUtils.isEmpty(tweetBean.getTitle())) {
                momentParam.setTitle(truncateText(tweetBean.getTitle()));
                momentParam.setText(truncateText(tweetBean.getText()));
            } else {
                momentParam.setTitle(truncateText(tweetBean.getText()));
            }
            momentParam.setImageUrl(getFirstImageUrl(tweet));
        }
        shareTabView.setWeChatMomentParam(momentParam);

        MyShareParam weiboParam = createShareParam(tweetBean);
        {
            weiboParam.setText(truncateText(tweetBean.getText()) + "分享自@示例应用 ");
            // Weibo takes the whole image list; an empty list is replaced by null rather than
            // passed on.
            if (!AppUtils.isListEmpty(getImageList(tweet))) {
                weiboParam.setImageUrls(getImageList(tweet));
            } else {
                weiboParam.setImageUrls(null);
            }
        }
        shareTabView.setWeiboParam(weiboParam);

        MyShareParam qqParam = createShareParam(tweetBean);
        {
            if (TextUtils.isEmpty(tweetBean.getTitle())) {
                qqParam.setTitle(AppUtils.getStringById(R.string.share_tweet_title));
            } else {
                qqParam.setTitle(tweetBean.getTitle());
            }
            qqParam.setText(truncateText(tweetBean.getText()));
            qqParam.setImageUrl(getFirstImageUrl(tweet));
        }
        shareTabView.setQQParam(qqParam);

    }

    /**
     * Follows shareTweet but has no fallback title string, so an empty news title stays empty for
     * friend and QQ.
     */
    private void shareNews(NewsBean newsBean) {
        TweetBeanWrapper tweet = new TweetBeanWrapper(newsBean);
        MyShareParam friendParam = createShareParam(newsBean);
        {
            friendParam.setTitle(newsBean.getTitle());
            friendParam.setText(truncateText(newsBean.getText()));
            friendParam.setImageUrl(getFirstImageUrl(tweet));
        }
        shareTabView.setWeChatFriendParam(friendParam);

        MyShareParam momentParam = createShareParam(newsBean);
        {
            if (!TextUtils.isEmpty(newsBean.getTitle())) {
                momentParam.setTitle(newsBean.getTitle());
                // Unlike the other texts here, this one is not truncated.
                momentParam.setText(newsBean.getText());
            } else {
                momentParam.setTitle(truncateText(newsBean.getText()));
            }
            momentParam.setImageUrl(getFirstImageUrl(tweet));
        }
        shareTabView.setWeChatMomentParam(momentParam);

        MyShareParam weiboParam = createShareParam(newsBean);
        {
            // The title is always bracketed; an empty title gives a leading "[] ".
            weiboParam.setText("[" + newsBean.getTitle() + "] " + truncateText(newsBean.getText()) +
                    "分享自@示例应用 ");
            if (!AppUtils.isListEmpty(getImageList(tweet))) {
                weiboParam.setImageUrls(getImageList(tweet));
            } else {
                weiboParam.setImageUrls(null);
            }
        }
        shareTabView.setWeiboParam(weiboParam);

        MyShareParam qqParam = createShareParam(newsBean);
        {
            qqParam.setTitle(newsBean.getTitle());
            qqParam.setText(truncateText(newsBean.getText()));
            qqParam.setImageUrl(getFirstImageUrl(tweet));
        }
        shareTabView.setQQParam(qqParam);
    }

    /**
     * Friend and QQ use getExtendTitle and getExtendText, which fall back to the app string.
     * Moment and Weibo read the raw title instead. Every platform uses the cover or the default
     * image, and Weibo gets a single image URL rather than a list.
     */
    private void shareExtend(ExtendBean extendBean) {
        MyShareParam friendParam = createShareParam(extendBean);
        {
            friendParam.setTitle(getExtendTitle(extendBean));
            friendParam.setText(getExtendText(extendBean));
            friendParam.setImageUrl(getExtendImageUrl(extendBean));
        }
        shareTabView.setWeChatFriendParam(friendParam);

        MyShareParam momentParam = createShareParam(extendBean);
        {
            if (!TextUtils.isEmpty(extendBean.getTitle())) {
                momentParam.setTitle(extendBean.getTitle());
                momentParam.setText(truncateText(extendBean.getText()));
            } else {
                momentParam.setTitle(truncateText(extendBean.getText()));
            }
            momentParam.setImageUrl(getExtendImageUrl(extendBean));
        }
        shareTabView.setWeChatMomentParam(momentParam);

        MyShareParam weiboParam = createShareParam(extendBean);
        {
            String extendTitle = extendBean.getTitle();
            // The bracketed title is added only when it is non-empty; for title "T" the text
            // starts with "[T] ".
            weiboParam.setText((TextUtils.isEmpty(extendTitle) ? "" : "[" + extendTitle + "] ") + truncateText(extendBean
                    .getText()) + "分享自@示例应用 ");
            weiboParam.setImageUrl(getExtendImageUrl(extendBean));
        }
        shareTabView.setWeiboParam(weiboParam);

        MyShareParam qqParam = createShareParam(extendBean);
        {
            qqParam.setTitle(getExtendTitle(extendBean));
            qqParam.setText(getExtendText(extendBean));
            qqParam.setImageUrl(getExtendImageUrl(extendBean));
        }
        shareTabView.setQQParam(qqParam);
    }

    /**
     * The title comes from the bean, else from the EXTRA_TITLE_FOR_SHARE tag, else is empty. The
     * shared text is the app string resource, never the bean's own content. Images come from the
     * bean's comma-separated image string.
     */
    public void shareSummary(SummaryBean summaryBean) {
        String summaryTitle;
        if (TextUtils.isEmpty(summaryBean.getTitle())) {
            if (summaryBean.hasTag_("EXTRA_TITLE_FOR_SHARE")) {
                summaryTitle = (String) summaryBean.getTag_("EXTRA_TITLE_FOR_SHARE");
            } else {
                summaryTitle = "";
            }
        } else {
            summaryTitle = summaryBean.getTitle();
        }
        String summaryText = AppUtils.getStringById(R.string.from_szr_app);
        MyShareParam friendParam = createShareParam(summaryBean);
        {
            if (TextUtils.isEmpty(summaryTitle)) {
                friendParam.setTitle(AppUtils.getStringById(R.string.share_tweet_title));
            } else {
                friendParam.setTitle(summaryTitle);
            }
            friendParam.setText(truncateText(summaryText));
            friendParam.setImageUrl(getSummaryImage(summaryBean));
        }
        shareTabView.setWeChatFriendParam(friendParam);

        MyShareParam momentParam = createShareParam(summaryBean);
        {
            if (!TextUtils.isEmpty(summaryTitle)) {
                momentParam.setTitle(truncateText(summaryTitle));
                momentParam.setText(truncateText(summaryText));
            } else {
                momentParam.setTitle(truncateText(summaryText));
            }
            momentParam.setImageUrl(getSummaryImage(summaryBean));
        }
        shareTabView.setWeChatMomentParam(momentParam);

        MyShareParam weiboParam = createShareParam(summaryBean);
        {
            weiboParam.setText(truncateText(summaryText) + "分享自@示例应用 ");
            // getSummaryImages adds the default image when the split is empty, so this check
            // normally finds a list.
            if (!AppUtils.isListEmpty(getSummaryImages(summaryBean))) {
                weiboParam.setImageUrls(getSummaryImages(summaryBean));
            } else {
                weiboParam.setImageUrls(null);
            }
        }
        shareTabView.setWeiboParam(weiboParam);

        MyShareParam qqParam = createShareParam(summaryBean);
        {
            if (TextUtils.isEmpty(summaryTitle)) {
                qqParam.setTitle(AppUtils.getStringById(R.string.share_tweet_title));
            } else {
                qqParam.setTitle(summaryTitle);
            }
            qqParam.setText(truncateText(summaryText));
            qqParam.setImageUrl(getSummaryImage(summaryBean));
        }
        shareTabView.setQQParam(qqParam);
    }

    /**
     * The title falls back from the bean to the tag and then to the app string. The moment else
     * branch is therefore reached when the tag value is null or empty.
     */
    private void shareAd(AdBean adBean) {
        String adTitle;
        if (!TextUtils.isEmpty(adBean.getTitle())) {
            adTitle = adBean.getTitle();
        } else {
            if (adBean.hasTag_("EXTRA_TITLE_FOR_SHARE")) {
                adTitle = (String) adBean.getTag_("EXTRA_TITLE_FOR_SHARE");
            } else {
                adTitle = AppUtils.getStringById(R.string.from_szr_app);
            }
        }
        String adText = AppUtils.getStringById(R.string.from_szr_app);
        MyShareParam friendParam = createShareParam(adBean);
        {
            friendParam.setTitle(adTitle);
            friendParam.setText(truncateText(adText));
            friendParam.setImageUrl(getAdImageUrl(adBean));
        }
        shareTabView.setWeChatFriendParam(friendParam);

        MyShareParam momentParam = createShareParam(adBean);
        {
            if (!TextUtils.isEmpty(adTitle)) {
                momentParam.setTitle(truncateText(adTitle));
                momentParam.setText(truncateText(adText));
            } else {
                momentParam.setTitle(truncateText(adText));
            }
            momentParam.setImageUrl(getAdImageUrl(adBean));
        }
        shareTabView.setWeChatMomentParam(momentParam);

        MyShareParam weiboParam = createShareParam(adBean);
        {
            weiboParam.setText(truncateText(adText) + "分享自@示例应用 ");
            weiboParam.setImageUrl(getAdImageUrl(adBean));
        }
        shareTabView.setWeiboParam(weiboParam);

        MyShareParam qqParam = createShareParam(adBean);
        {
            qqParam.setTitle(adTitle);
            qqParam.setText(truncateText(adText));
            qqParam.setImageUrl(getAdImageUrl(adBean));
        }
        shareTabView.setQQParam(qqParam);
    }

    /**
     * A present title keeps a trailing space, so "Hike" becomes "Hike ". The text joins the people
     * count, date and time, and location with commas. Every platform uses the dating URL and the
     * avatar image.
     */
    private void shareDating(DatingBean datingBean) {
        String title = TextUtils.isEmpty(datingBean.getTitle()) ? "" : datingBean.getTitle() + " ";
        String text = datingBean.getPeoples() + "," + datingBean.getDatetime() + ",位置:" + datingBean.getLocation();

        MyShareParam friendParam = createDatingShareParam(datingBean);
        {
            // A trailing space makes the title non-empty, so the default tweet title is used only
            // when the bean has no title.
            if (TextUtils.isEmpty(title)) {
                friendParam.setTitle(AppUtils.getStringById(R.string.share_tweet_title));
            } else {
                friendParam.setTitle(title);
            }
            friendParam.setText(truncateText(text));
            friendParam.setImageUrl(getDatingAvatarUrl(datingBean));
        }
        shareTabView.setWeChatFriendParam(friendParam);

        MyShareParam momentParam = createDatingShareParam(datingBean);
        {
            // The truncated title goes in corner brackets before the text; with no title this
            // leaves an empty bracket pair.
            momentParam.setTitle("【" + truncateText(title) + "】" +
                    truncateText(text));
            momentParam.setImageUrl(getDatingAvatarUrl(datingBean));
        }
        shareTabView.setWeChatMomentParam(momentParam);

        MyShareParam weiboParam = createDatingShareParam(datingBean);
        {
            // The title and its trailing space run straight into the text, followed by the fixed
            // suffix.
            weiboParam.setText(title + text + "分享自@示例应用 ");
            weiboParam.setImageUrl(getDatingAvatarUrl(datingBean));
        }
        shareTabView.setWeiboParam(weiboParam);

        MyShareParam qqParam = createDatingShareParam(datingBean);
        {
            if (TextUtils.isEmpty(title)) {
                qqParam.setTitle(AppUtils.getStringById(R.string.share_tweet_title));
            } else {
                qqParam.setTitle(title);
            }
            qqParam.setText(truncateText(text));
            qqParam.setImageUrl(getDatingAvatarUrl(datingBean));
        }
        shareTabView.setQQParam(qqParam);
    }

    /**
     * Each of the three extend helpers replaces an empty field with a fallback: the app string for
     * title and text, DEFAULT_IMAGE_URL for the cover.
     */
    private String getExtendTitle(ExtendBean extendBean) {
        if (TextUtils.isEmpty(extendBean.getTitle())) {
            return AppUtils.getStringById(R.string.from_szr_app);
        }
        return extendBean.getTitle();
    }

    private String getExtendText(ExtendBean extendBean) {
        if (TextUtils.isEmpty(extendBean.getText())) {
            return AppUtils.getStringById(R.string.from_szr_app);
        }
        return extendBean.getText();
    }

    private String getExtendImageUrl(ExtendBean extendBean) {
        if (TextUtils.isEmpty(extendBean.getCover())) {
            return DEFAULT_IMAGE_URL;
        }
        return extendBean.getCover();
    }

    /**
     * Static and needs no activity state. It sets the fixed text and a one-element image list
     * holding only the default image; shareWebPage later overrides the text for Weibo.
     */
    public static MyShareParam createWebShareParam(String url, String title) {
        MyShareParam param = ShareTabView.createDefaultParam();
        param.setUrl(url);
        param.setTitle(title);
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(DEFAULT_IMAGE_URL);
        param.setImageUrls(imageUrls);
        param.setText("分享来自示例应用的网页");
        return param;
    }

    /**
     * The default param is created first because the URL embeds that param's cache key and
     * timestamp.
     */
    private MyShareParam createShareParam(BaseIdBean tweetBean) {
        MyShareParam myShareParam = ShareTabView.createDefaultParam();
        myShareParam.setUrl(buildTweetShareUrl(tweetBean, myShareParam));
        return myShareParam;
    }

    /**
     * Same order as createShareParam: the URL carries the user id, the date id, and the new
     * param's cache key and timestamp.
     */
    private MyShareParam createDatingShareParam(DatingBean datingBean) {
        MyShareParam myShareParam = ShareTabView.createDefaultParam();
        String url = "http://www.app.example/dating/share?uid=" + CommonPrefs.getUserId() +
                "&date_id=" + datingBean.getDate_id() + "&hash=" + ShareTabView.buildCacheKey(myShareParam)
                + "&t=" + ShareTabView.getTimestamp(myShareParam);
        myShareParam.setUrl(url);
        return myShareParam;
    }

    /**
     * Uses the default image when the wrapper has no images; otherwise uses the first.
     */
    private String getFirstImageUrl(TweetBeanWrapper tweetBean) {
        if (AppUtils.isListEmpty(tweetBean.getImageArrays())) {
            return DEFAULT_IMAGE_URL;
        }
        return tweetBean.getImageArrays().get(0);
    }

    private ArrayList<String> getImageList(TweetBeanWrapper tweetBean) {
        return tweetBean.getImageArrays();
    }

    /**
     * Splits the comma-separated image string. When the split is empty, the default image is added
     * to that list, giving a one-element list.
     */
    private ArrayList<String> getSummaryImages(SummaryBean summaryBean) {
        ArrayList<String> imageList = AppUtils.splitToList(summaryBean.getImages(), ",");
        if (AppUtils.isListEmpty(imageList)) {
            imageList.add(DEFAULT_IMAGE_URL);
            return imageList;
        }
        return imageList;
    }

    /**
     * Same split as getSummaryImages, but returns only the first entry or the default image.
     */
    private String getSummaryImage(SummaryBean summaryBean) {
        ArrayList<String> imageList = AppUtils.splitToList(summaryBean.getImages(), ",");
        if (AppUtils.isListEmpty(imageList)) {
            return DEFAULT_IMAGE_URL;
        }
        return imageList.get(0);
    }

    private String getAdImageUrl(AdBean adBean) {
        if (TextUtils.isEmpty(adBean.getCover())) {
            return DEFAULT_IMAGE_URL;
        }
        return adBean.getCover();
    }

    /**
     * Same rule as getThemeImageUrl: a blank avatar gives the default image, and "a.png!avatar"
     * becomes "a.png".
     */
    private String getDatingAvatarUrl(DatingBean datingBean) {
        String avatar;
        if (TextUtils.isEmpty(datingBean.getAvatar())) {
            avatar = DEFAULT_IMAGE_URL;
        } else {
            avatar = datingBean.getAvatar();
            // strip the "!avatar" thumbnail suffix
            if (avatar.endsWith("!avatar")) {
                avatar = avatar.substring(0, avatar.length() - 7);
            }
        }
        return avatar;
    }

    /**
     * Null becomes an empty string. Text of 100 or more characters is cut to its first 99, so 150
     * characters give 99 and a 99-character text is kept whole.
     */
    private String truncateText(String text) {
        if (text == null) {
            text = "";
        } else if (text.length() >= 100) {
            text = text.substring(0, 99);
        }
        return text;
    }

    /**
     * Used for every BaseIdBean that goes through createShareParam, news and summaries included.
     * It puts the user id, the bean id as tid, and the param's cache key and timestamp.
     */
    private String buildTweetShareUrl(BaseIdBean tweetBean, MyShareParam myShareParam) {
        return "http://www.app.example/app/tweet?uid=" + CommonPrefs.getUserId() +
                "&tid=" + tweetBean.getId() + "&hash=" + ShareTabView.buildCacheKey(myShareParam)
                + "&t=" + ShareTabView.getTimestamp(myShareParam);
    }
}
