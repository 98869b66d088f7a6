/*
 * Builds a share payload for one content item and hands it to the social SDK's ShareAction for one
 * of four channels. share() picks a builder from the item's runtime type or from two share tags.
 * Each builder creates a default param with a generated share URL, then fills title, text and
 * images for the chosen channel, using fallback strings and DEFAULT_SHARE_IMAGE_URL where fields
 * are empty. openShareSheet maps the channel to a SHARE_MEDIA target, copies only the non-empty
 * fields onto the action, starts the share, and reports start and success to the optional
 * ShareListener.
 */
package com.pelnelia.szr.uilibs.component;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.pelnelia.szr.R;
import com.pelnelia.szr.base.SerializableBean;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.datingdetail.model.DatingTheme;
import com.pelnelia.szr.module.share.MyShareParam;
import com.pelnelia.szr.module.share.ShareTabView;
import com.pelnelia.szr.module.tweetlist.bean.AdBean;
import com.pelnelia.szr.module.tweetlist.bean.BaseIdBean;
import com.pelnelia.szr.module.tweetlist.bean.DatingBean;
import com.pelnelia.szr.module.tweetlist.bean.ExtendBean;
import com.pelnelia.szr.module.tweetlist.bean.ListBean;
import com.pelnelia.szr.module.tweetlist.bean.NewsBean;
import com.pelnelia.szr.module.tweetlist.bean.NewsListBean;
import com.pelnelia.szr.module.tweetlist.bean.SummaryBean;
import com.pelnelia.szr.module.tweetlist.bean.TweetBean;
import com.pelnelia.szr.module.tweetlist.bean.TweetBeanWrapper;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.MessageDialogs;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Holds no state besides the listener; each share call builds a fresh param and a fresh
 * ShareAction.
 */
public class ShareHelper
{
    /**
     * Fallback image used whenever an item has no usable picture; it is also the only image
     * attached to web-page shares.
     */
    public final static String DEFAULT_SHARE_IMAGE_URL = "http://www.share.example/application/images/logo.png";

    /**
     * onShareStarted fires right after the share is launched. onShareSucceeded fires only from the
     * SDK's success result. Error and cancel are not reported through this interface.
     */
    public interface ShareListener
    {
        void onShareStarted(MyShareParam param);
        void onShareSucceeded(MyShareParam param);
    }

    /**
     * May be null; every notification site checks it before calling.
     */
    private ShareListener shareListener;

    public ShareHelper(ShareListener listener) {
        shareListener = listener;
    }

    /**
     * The first matching branch wins, so the order matters. An item with both
     * EXTRA_TITLE_FOR_SHARE and EXTRA_URL_FOR_SHARE tags that matched none of the earlier types is
     * shared as a plain web page, and that test runs before the ListBean test.
     */
    public void share(Activity activity, MyShareParam.ShareChannel platform, SerializableBean item) {
        MyShareParam param = null;
        if(item instanceof DatingTheme) {
            param = shareDatingTheme(platform, (DatingTheme) item);
        } else if(item instanceof TweetBean) {
            param = shareTweet(platform, (TweetBean)item);
        } else if(item instanceof NewsBean) {
            param = shareNews(platform, (NewsBean) item);
        } else if(item instanceof NewsListBean) {
            // A NewsListBean is copied into a fresh NewsBean so that it reuses the news layout for
            // every channel.
            NewsBean news = new NewsBean();
            NewsListBean src = (NewsListBean)item;
            news.setId(src.getId());
            news.setTitle(src.getTitle());
            // This is a single space rather than an empty string. TextUtils.isEmpty treats it as
            // present, so truncateText keeps it and openShareSheet sends it as the share text.
            news.setText(" ");
            news.setImages(src.getImages());
            param = shareNews(platform, news);
        } else if(item instanceof ExtendBean) {
            param = shareExtend(platform, (ExtendBean)item);
        } else if(item instanceof SummaryBean) {
            param = shareSummary(platform, (SummaryBean)item);
        } else if(item instanceof AdBean) {
            param = shareAd(platform, (AdBean)item);
        } else if(item instanceof DatingBean) {
            param = shareDating(platform, (DatingBean)item);
        } else if(item.hasTag_("EXTRA_TITLE_FOR_SHARE") && item.hasTag_("EXTRA_URL_FOR_SHARE")) {
            // Both tag values are cast to String. The URL tag goes first, matching shareWebPage's
            // (url, title) parameter order.
            param = shareWebPage(platform, (String)item.getTag_("EXTRA_URL_FOR_SHARE"), (String)item.getTag_("EXTRA_TITLE_FOR_SHARE"));
        } else if(item instanceof ListBean) {
            param = shareListTweet(platform, (ListBean)item);
        }

        openShareSheet(activity, param);
    }

    /**
     * Builds the bracketed headline from the two counts. Each count part is dropped when its count
     * is zero, and the closing suffix appears only when both counts are zero. For example, wishes
     * 3 and daters 0 give only the wishes part after the title; wishes 3 and daters 2 also append
     * the daters part after a middle-dot separator.
     */
    private MyShareParam shareDatingTheme(MyShareParam.ShareChannel platform, DatingTheme theme) {
        String wishesText = theme.getWishes() == 0 ? "" : String.format(Locale.US, "%d人想去", theme.getWishes());
        String datersText = theme.getDaters() == 0 ? "" : String.format(Locale.US, " · %d人在约", theme.getDaters());
        String suffixText = theme.getWishes() == 0 && theme.getDaters() == 0 ? "赶紧约起~" : "";
        String squaredText = String.format(Locale.US, "【%s】%s", theme.getTitle(), wishesText + datersText + suffixText);
        // generate share url
        MyShareParam param = createThemeParam(theme);
        param.setPlatform(platform);
        // fill params according to platform
        switch (platform) {
            // There is no break here: WeChatFriend sets the description as text, then falls
            // through to receive the headline title and the cover as well.
            case WeChatFriend:
                param.setText(theme.getDesc());
            case WeChatMoment:
            case QQ:
                param.setTitle(squaredText);
                param.setImageUrl(getThemeCover(theme));
                break;
            // Weibo gets no title here, so the headline and the description are joined into the
            // text.
            case Weibo:
                param.setText(squaredText + theme.getDesc());
                param.setImageUrl(getThemeCover(theme));
                break;
        }
        return param;
    }

    /**
     * Uses the same per-channel layout as shareTweet, but reads ListBean's own tweet title,
     * content and image list instead of going through a TweetBeanWrapper.
     */
    private MyShareParam shareListTweet(MyShareParam.ShareChannel platform, ListBean bean) {
        // generate share url
        MyShareParam param = createTweetParam(bean);
        param.setPlatform(platform);
        // fill params according to platform
        switch (platform) {
            case WeChatFriend:
                if(TextUtils.isEmpty(bean.getTweetTitle())) {
                    param.setTitle(AppUtils.getStringById(R.string.share_tweet_title));
                } else {
                    param.setTitle(bean.getTweetTitle());
                }
                param.setText(truncateText(bean.getTweetContent()));
                param.setImageUrl(getListFirstImage(bean));
                break;
            case WeChatMoment:
                // With a title, Moment shows both title and content. Without one, the content
                // becomes the title and text stays unset, and openShareSheet later sends a single
                // space in its place.
                if(!TextUtils.isEmpty(bean.getTweetTitle())) {
                    param.setTitle(truncateText(bean.getTweetTitle()));
                    param.setText(truncateText(bean.getTweetContent()));
                } else {
                    param.setTitle(truncateText(bean.getTweetContent()));
                }
                param.setImageUrl(getListFirstImage(bean));
                break;
            case QQ:
                if(TextUtils.isEmpty(bean.getTweetTitle())) {
                    param.setTitle(AppUtils.getStringById(R.string.share_tweet_title));
                } else {
                    param.setTitle(bean.getTweetTitle());
                }
                param.setText(truncateText(bean.getTweetContent()));
                param.setImageUrl(getListFirstImage(bean));
                break;
            // Weibo passes the whole image list and no single image, but openShareSheet still
            // sends only the first entry.
            case Weibo:
                param.setText(truncateText(bean.getTweetContent()) + "分享自@示例应用 ");
                if(!AppUtils.isListEmpty(bean.getImageList())){
                    param.setImageUrls(bean.getImageList());
                }else {
                    param.setImageUrls(null);
                }
                break;
        }
        return param;
    }

    /**
     * For WeChatFriend and QQ an empty title is replaced by the share_tweet_title resource. Text
     * is the body cut by truncateText, and the image is the wrapper's first image or the default.
     */
    private MyShareParam shareTweet(MyShareParam.ShareChannel platform, TweetBean bean) {
        // The wrapper supplies the image list that every channel branch below reads.
        TweetBeanWrapper wrapper = new TweetBeanWrapper(bean);
        // generate share url
        MyShareParam param = createTweetParam(bean);
        param.setPlatform(platform);
        // fill params according to platform
        switch (platform) {
            case WeChatFriend:
                if(TextUtils.isEmpty(bean.getTitle())) {
                    param.setTitle(AppUtils.getStringById(R.string.share_tweet_title));
                } else {
                    param.setTitle(bean.getTitle());
                }
                param.setText(truncateText(bean.getText()));
                param.setImageUrl(getWrapperFirstImage(wrapper));
                break;
            case WeChatMoment:
                if(!TextUtils.isEmpty(bean.getTitle())) {
                    param.setTitle(truncateText(bean.getTitle()));
                    param.setText(truncateText(bean.getText()));
                } else {
                    param.setTitle(truncateText(bean.getText()));
                }
                param.setImageUrl(getWrapperFirstImage(wrapper));
                break;
            // QQ fills exactly the same fields as WeChatFriend.
            case QQ:
                if(TextUtils.isEmpty(bean.getTitle())) {
                    param.setTitle(AppUtils.getStringById(R.string.share_tweet_title));
                } else {
                    param.setTitle(bean.getTitle());
                }
                param.setText(truncateText(bean.getText()));
                param.setImageUrl(getWrapperFirstImage(wrapper));
                break;
            case Weibo:
                param.setText(truncateText(bean.getText()) + "分享自@示例应用 ");
                if(!AppUtils.isListEmpty(wrapper.getImageArrays())){
                    param.setImageUrls(getWrapperImages(wrapper));
                }else {
                    param.setImageUrls(null);
                }
                break;
        }
        return param;
    }

    /**
     * The title comes from the bean, then from the EXTRA_TITLE_FOR_SHARE tag, and is otherwise
     * empty. No summary body is used, so the from_szr_app string serves as the text on every
     * channel.
     */
    private MyShareParam shareSummary(MyShareParam.ShareChannel platform, SummaryBean bean) {
        String title = bean.getTitle();
        if(TextUtils.isEmpty(title)) {
            if(bean.hasTag_("EXTRA_TITLE_FOR_SHARE")) {
                title = (String)bean.getTag_("EXTRA_TITLE_FOR_SHARE");
            } else {
                title = "";
            }
        }
        String from_szr_app = AppUtils.getStringById(R.string.from_szr_app);
        // generate share url
        MyShareParam param = createTweetParam(bean);
        param.setPlatform(platform);
        // fill params according to platform
        switch (platform) {
            case WeChatFriend:
                if(TextUtils.isEmpty(title)) {
                    param.setTitle(AppUtils.getStringById(R.string.share_tweet_title));
                } else {
                    param.setTitle(title);
                }
                param.setText(truncateText(from_szr_app));
                param.setImageUrl(getSummaryFirstImage(bean));
                break;
            case WeChatMoment:
                if(!TextUtils.isEmpty(title)) {
                    param.setTitle(truncateText(title));
                    param.setText(truncateText(from_szr_app));
                } else {
                    param.setTitle(truncateText(from_szr_app));
                }
                param.setImageUrl(getSummaryFirstImage(bean));
                break;
            case QQ:
                if(TextUtils.isEmpty(title)) {
                    param.setTitle(AppUtils.getStringById(R.string.share_tweet_title));
                } else {
                    param.setTitle(title);
                }
                param.setText(truncateText(from_szr_app));
                param.setImageUrl(getSummaryFirstImage(bean));
                break;
            // getSummaryImages is called twice here, and each call splits the string anew. It
            // appends the default image when the split is empty, so an image-less summary still
            // sends the default picture.
            case Weibo:
                param.setText(truncateText(from_szr_app) + "分享自@示例应用 ");
                if(!AppUtils.isListEmpty(getSummaryImages(bean))){
                    param.setImageUrls(getSummaryImages(bean));
                }else {
                    param.setImageUrls(null);
                }
                break;
        }
        return param;
    }

    /**
     * News keeps its title untruncated on every channel. Only the body goes through truncateText,
     * except on WeChatMoment with a title, where the body is sent whole.
     */
    private MyShareParam shareNews(MyShareParam.ShareChannel platform, NewsBean bean) {
        TweetBeanWrapper wrapper = new TweetBeanWrapper(bean);
        // generate share url
        MyShareParam param = createTweetParam(bean);
        param.setPlatform(platform);
        // fill params according to platform
        switch (platform) {
            case WeChatFriend:
                param.setTitle(bean.getTitle());
                param.setText(truncateText(bean.getText()));
                param.setImageUrl(getWrapperFirstImage(wrapper));
                break;
            case WeChatMoment:
                if(!TextUtils.isEmpty(bean.getTitle())) {
                    param.setTitle(bean.getTitle());
                    param.setText(bean.getText());
                } else {
                    param.setTitle(truncateText(bean.getText()));
                }
                param.setImageUrl(getWrapperFirstImage(wrapper));
                break;
            case QQ:
                param.setTitle(bean.getTitle());
                param.setText(truncateText(bean.getText()));
                param.setImageUrl(getWrapperFirstImage(wrapper));
                break;
            case Weibo:
                // Weibo puts the title in square brackets before the body; title T and body B give
                // "[T] B" followed by the attribution suffix.
                param.setText("[" + bean.getTitle() + "] " + truncateText(bean.getText()) + "分享自@示例应用 ");
                if(!AppUtils.isListEmpty(wrapper.getImageArrays())){
                    param.setImageUrls(getWrapperImages(wrapper));
                }else {
                    param.setImageUrls(null);
                }
                break;
        }
        return param;
    }

    /**
     * title gets a trailing space when present, so it can sit directly before text in the Weibo
     * post. text joins people, date-time and location with commas. Empty titles fall back to
     * share_tweet_title on WeChatFriend and QQ.
     */
    private MyShareParam shareDating(MyShareParam.ShareChannel platform, DatingBean bean) {
        // generate share url
        String title = TextUtils.isEmpty(bean.getTitle()) ? "" : bean.getTitle() + " ";
        String text = bean.getPeoples()+","+bean.getDatetime()+",位置:"+bean.getLocation();
        MyShareParam param = createDatingParam(bean);
        param.setPlatform(platform);
        // fill params according to platform
        switch (platform) {
            case WeChatFriend:
                if(TextUtils.isEmpty(title)) {
                    param.setTitle(AppUtils.getStringById(R.string.share_tweet_title));
                } else {
                    param.setTitle(title);
                }
                param.setText(truncateText(text));
                param.setImageUrl(getDatingAvatar(bean));
                break;
            case WeChatMoment:
                // Title and text are truncated separately and bracketed even when title is empty,
                // so an untitled dating shows an empty pair of brackets before the text.
                String squaredText = "【" + truncateText(title) + "】" + truncateText(text);
                param.setTitle(squaredText);
                param.setImageUrl(getDatingAvatar(bean));
                break;
            case QQ:
                if(TextUtils.isEmpty(title)) {
                    param.setTitle(AppUtils.getStringById(R.string.share_tweet_title));
                } else {
                    param.setTitle(title);
                }
                param.setText(truncateText(text));
                param.setImageUrl(getDatingAvatar(bean));
                break;
            case Weibo:
                // The Weibo text is not truncated, unlike the WeChatFriend and QQ text.
                param.setText(title + text + "分享自@示例应用 ");
                param.setImageUrl(getDatingAvatar(bean));
                break;
        }
        return param;
    }

    /**
     * The title falls back from the bean's title to the EXTRA_TITLE_FOR_SHARE tag to the
     * from_szr_app string. It can still be empty afterwards only if the tag value itself is empty.
     */
    private MyShareParam shareAd(MyShareParam.ShareChannel platform, AdBean bean) {
        String title;
        if (!TextUtils.isEmpty(bean.getTitle())) {
            title = bean.getTitle();
        } else if(bean.hasTag_("EXTRA_TITLE_FOR_SHARE")) {
            title = (String)bean.getTag_("EXTRA_TITLE_FOR_SHARE");
        } else {
            title = AppUtils.getStringById(R.string.from_szr_app);
        }
        String from_szr_app = AppUtils.getStringById(R.string.from_szr_app);
        // generate share url
        MyShareParam param = createTweetParam(bean);
        param.setPlatform(platform);
        // fill params according to platform
        switch (platform) {
            case WeChatFriend:
                param.setTitle(title);
                param.setText(truncateText(from_szr_app));
                param.setImageUrl(getAdCover(bean));
                break;
            case WeChatMoment:
                // The else branch is reached only when the tag supplied an empty title, because
                // the fallbacks above otherwise guarantee text.
                if(!TextUtils.isEmpty(title)) {
                    param.setTitle(truncateText(title));
                    param.setText(truncateText(from_szr_app));
                } else {
                    param.setTitle(truncateText(from_szr_app));
                }
                param.setImageUrl(getAdCover(bean));
                break;
            case QQ:
                param.setTitle(title);
                param.setText(truncateText(from_szr_app));
                param.setImageUrl(getAdCover(bean));
                break;
            case Weibo:
                param.setText(truncateText(from_szr_app) + "分享自@示例应用 ");
                param.setImageUrl(getAdCover(bean));
                break;
        }
        return param;
    }

    /**
     * WeChatFriend and QQ use getExtendTitle and getExtendText, which fall back to the
     * from_szr_app string and leave the text untruncated. Moment and Weibo use the raw title and a
     * truncated body.
     */
    private MyShareParam shareExtend(MyShareParam.ShareChannel platform, ExtendBean bean) {
        // generate share url
        MyShareParam param = createTweetParam(bean);
        param.setPlatform(platform);
        // fill params according to platform
        switch (platform) {
            case WeChatFriend:
                param.setTitle(getExtendTitle(bean));
                param.setText(getExtendText(bean));
                param.setImageUrl(getExtendCover(bean));
                break;
            case WeChatMoment:
                if(!TextUtils.isEmpty(bean.getTitle())) {
                    param.setTitle(bean.getTitle());
                    param.setText(truncateText(bean.getText()));
                } else {
                    param.setTitle(truncateText(bean.getText()));
                }
                param.setImageUrl(getExtendCover(bean));
                break;
            case QQ:
                param.setTitle(getExtendTitle(bean));
                param.setText(getExtendText(bean));
                param.setImageUrl(getExtendCover(bean));
                break;
            case Weibo:
                String title = bean.getTitle();
                // The bracketed title prefix is left out entirely when the title is empty, giving
                // just the body and the suffix.
                param.setText((TextUtils.isEmpty(title) ? "" : "[" + title + "] ") + truncateText(bean.getText()) + "分享自@示例应用 ");
                param.setImageUrl(getExtendCover(bean));
                break;
        }
        return param;
    }

    /**
     * Uses the given URL instead of a generated share link, along with the default image and a
     * fixed caption. The three non-Weibo channels keep these values unchanged.
     */
    private MyShareParam shareWebPage(MyShareParam.ShareChannel platform, String url, String title) {
        MyShareParam param = ShareTabView.createDefaultParam();
        param.setPlatform(platform);
        param.setUrl(url);
        param.setTitle(title);
        ArrayList<String> images = new ArrayList<>();
        images.add(DEFAULT_SHARE_IMAGE_URL);
        param.setImageUrls(images);
        param.setText("分享来自示例应用的网页");
        // fill params according to platform
        switch (platform) {
            case WeChatFriend:
            case WeChatMoment:
            case QQ:
                break;
            case Weibo:
                // Weibo replaces the caption with the title, a space, the URL and the suffix, so
                // the link appears in the post text itself.
                param.setText(title + " " + url + "分享自@示例应用 ");
                break;
        }
        return param;
    }

    /**
     * Reads only getPlatform, getTitle, getText, getUrl and getImageUrls from the param, and maps
     * each of the four channels to one SHARE_MEDIA target.
     */
    private void openShareSheet(Activity activity, final MyShareParam param) {
        ShareAction action = new ShareAction(activity);
        switch (param.getPlatform()) {
            case WeChatFriend:
                action.setPlatform(SHARE_MEDIA.WEIXIN);
                break;
            case WeChatMoment:
                action.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case QQ:
                action.setPlatform(SHARE_MEDIA.QQ);
                break;
            case Weibo:
                action.setPlatform(SHARE_MEDIA.SINA);
                break;
        }

        // Only non-empty fields are attached, so a missing title or URL is simply left off the
        // action.
        if (!TextUtils.isEmpty(param.getTitle())) {
            action.withTitle(param.getTitle());
        }

        if (!TextUtils.isEmpty(param.getText())) {
            action.withText(param.getText());
        } else if (param.getPlatform() == MyShareParam.ShareChannel.WeChatMoment) {
            action.withText(" ");
        }

        if (!TextUtils.isEmpty(param.getUrl())) {
            action.withTargetUrl(param.getUrl());
        }

        // Only the first URL of the image list is sent, even for Weibo shares that carry several.
        if (!AppUtils.isListEmpty(param.getImageUrls())) {
            action.withMedia(new UMImage(activity, param.getImageUrls().get(0)));
        } else if (param.getPlatform() == MyShareParam.ShareChannel.WeChatMoment) {
            action.withMedia(new UMImage(activity, DEFAULT_SHARE_IMAGE_URL));
        }

        // Success shows a toast and notifies the listener with the same param object. Error and
        // cancel only show a toast.
        action.setCallback(new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                MessageDialogs.showShortToast("分享成功");
                if (shareListener != null) {
                    shareListener.onShareSucceeded(param);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                MessageDialogs.showShortToast("分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                MessageDialogs.showShortToast("取消分享");
            }
        });
        action.share();
        // Runs after share() returns, regardless of whether the share later succeeds, fails or is
        // cancelled.
        if (shareListener != null) {
            shareListener.onShareStarted(param);
        }
    }

    // 分享链接格式: /app/[action]?uid=[UID]&[params]&hash=[HASH]
    private MyShareParam createThemeParam(DatingTheme theme) {
        // The hash is computed from this fresh default param, before setUrl runs.
        MyShareParam param = ShareTabView.createDefaultParam();
        Uri.Builder themeUrlBuilder = Uri.parse("http://www.share.example").buildUpon();
        themeUrlBuilder.appendPath("app").appendPath("theme")
                .appendQueryParameter("theme_id", theme.getThemeId())
                .appendQueryParameter("uid", CommonPrefs.getUserId())
                .appendQueryParameter("hash", ShareTabView.buildCacheKey(param));
        param.setUrl(themeUrlBuilder.build().toString());
        return param;
    }

    /**
     * Builds the link by plain string concatenation, so values are inserted without URL encoding.
     * For example, uid 7 and date id 9 give .../dating/share?uid=7&date_id=9&hash=H&t=T, where
     * hash and t come from the same default param.
     */
    private MyShareParam createDatingParam(DatingBean dateId) {
        MyShareParam param = ShareTabView.createDefaultParam();
        StringBuilder builder = new StringBuilder();
        builder.append("http://www.share.example/").append("dating").append("/").append("share");
        builder.append("?uid=").append(CommonPrefs.getUserId());
        builder.append("&date_id=").append(dateId.getDate_id());
        builder.append("&hash=").append(ShareTabView.buildCacheKey(param));
        builder.append("&t=").append(ShareTabView.getTimestamp(param));
        param.setUrl(builder.toString());
        return param;
    }

    /**
     * Shared by tweets, lists, summaries, news, ads and extend items. Any BaseIdBean's getId
     * becomes the tid value, so uid 7 and id 12 give .../app/tweet?uid=7&tid=12&hash=H&t=T, with
     * values concatenated unencoded.
     */
    private MyShareParam createTweetParam(BaseIdBean bean) {
        MyShareParam param = ShareTabView.createDefaultParam();
        // if tid is null, it will return "null", that's ok
        StringBuilder builder = new StringBuilder();
        builder.append("http://www.share.example/").append("app").append("/").append("tweet");
        builder.append("?uid=").append(CommonPrefs.getUserId());
        builder.append("&").append("tid").append("=").append(bean.getId());
        builder.append("&hash=").append(ShareTabView.buildCacheKey(param));
        builder.append("&t=").append(ShareTabView.getTimestamp(param));
        param.setUrl(builder.toString());
        return param;
    }

    /**
     * Null becomes an empty string, and a string of 100 or more characters is cut to its first 99.
     * For example, 150 characters become 99, while a 99-character string is returned as is.
     */
    private String truncateText(String from) {
        String text = from == null ? "" : from;
        if(text.length() >= 100) {
            text = text.substring(0, 99);
        }
        return text;
    }

    /**
     * Returns the first list image, or the default when the list is empty.
     */
    private String getListFirstImage(ListBean bean) {
        return !AppUtils.isListEmpty(bean.getImageList()) ? bean.getImageList().get(0) : DEFAULT_SHARE_IMAGE_URL;
    }

    private String getWrapperFirstImage(TweetBeanWrapper wrapper) {
        return !AppUtils.isListEmpty(wrapper.getImageArrays()) ? wrapper.getImageArrays().get(0) : DEFAULT_SHARE_IMAGE_URL;
    }

    private ArrayList<String> getWrapperImages(TweetBeanWrapper wrapper) {
        return wrapper.getImageArrays();
    }

    /**
     * Splits the comma-separated images string and appends the default image when no entries
     * result, so a returned list always holds at least one URL.
     */
    private ArrayList<String> getSummaryImages(SummaryBean bean) {
        ArrayList<String> images = AppUtils.splitToList(bean.getImages(), ",");
        if(AppUtils.isListEmpty(images)) {
            images.add(DEFAULT_SHARE_IMAGE_URL);
        }
        return images;
    }

    /**
     * Splits the string again instead of reusing getSummaryImages, and returns the first entry or
     * the default.
     */
    private String getSummaryFirstImage(SummaryBean bean) {
        ArrayList<String> images = AppUtils.splitToList(bean.getImages(), ",");
        return AppUtils.isListEmpty(images) ? DEFAULT_SHARE_IMAGE_URL : images.get(0);
    }

    private String getExtendCover(ExtendBean bean) {
        return TextUtils.isEmpty(bean.getCover()) ? DEFAULT_SHARE_IMAGE_URL : bean.getCover();
    }

    private String getAdCover(AdBean bean) {
        return TextUtils.isEmpty(bean.getCover()) ? DEFAULT_SHARE_IMAGE_URL : bean.getCover();
    }

    /**
     * Uses the default image when the avatar is empty and strips a trailing "!avatar" marker, so
     * ".../a.jpg!avatar" becomes ".../a.jpg". Any other URL passes through unchanged.
     */
    private String getDatingAvatar(DatingBean bean) {
        String avatar = TextUtils.isEmpty(bean.getAvatar()) ? DEFAULT_SHARE_IMAGE_URL : bean.getAvatar();
        if(avatar.endsWith("!avatar")) {
            avatar = avatar.substring(0, avatar.length() - "!avatar".length());
        }
        return avatar;
    }

    /**
     * Applies the same fallback and suffix stripping as getDatingAvatar to the theme cover.
     */
    private String getThemeCover(DatingTheme theme) {
        String cover = TextUtils.isEmpty(theme.getCover()) ? DEFAULT_SHARE_IMAGE_URL : theme.getCover();
        if(cover.endsWith("!avatar")) {
            cover = cover.substring(0, cover.length() - "!avatar".length());
        }
        return cover;
    }

    /**
     * Falls back to the from_szr_app string and is used only by shareExtend's WeChatFriend and QQ
     * branches.
     */
    private String getExtendTitle(ExtendBean bean) {
        return TextUtils.isEmpty(bean.getTitle()) ? AppUtils.getStringById(R.string.from_szr_app) : bean.getTitle();
    }

    private String getExtendText(ExtendBean bean) {
        return TextUtils.isEmpty(bean.getText()) ? AppUtils.getStringById(R.string.from_szr_app) : bean.getText();
    }

}
