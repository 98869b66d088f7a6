/*
 * Turns a page type, given as a name or a numeric code, and an id or URL string into the activity
 * that shows it. openWithExtra does the dispatch; the other public methods each open one target.
 * Only the tweet and URL openers read the optional RouteExtra, which carries a BaseIdBean. An
 * empty type or content opens nothing. An unknown type shows a toast saying this version does not
 * support it and asking the user to upgrade to the latest client.
 */
package com.pelnelia.szr.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelnelia.szr.module.InviteActivity;
import com.pelnelia.szr.module.articledetail.ArticleDetailActivity;
import com.pelnelia.szr.module.datingdetail.DatingDetailActivity;
import com.pelnelia.szr.module.datingdetail.DatingThemeActivity;
import com.pelnelia.szr.module.detail.DetailActivity;
import com.pelnelia.szr.module.tagtweet.TagTweetActivity;
import com.pelnelia.szr.module.tweetlist.bean.BaseIdBean;
import com.pelnelia.szr.module.tweetlist.bean.ListBean;
import com.pelnelia.szr.module.tweetlist.bean.TweetBean;
import com.pelnelia.szr.module.webpage.TweetWebPageBrowserActivity;
import com.pelnelia.szr.module.webpage.WebPageBrowserActivity;

/**
 * Opens a page by type and id/url, optionally with an extra {@link RouteExtra} bean.
 */
public class IntentRouter {

    public static void open(Context context, String type, String content) {
        openWithExtra(context, type, content, null);
    }

    public static void openWithExtra(Context context, String type, String content, RouteExtra bean) {
        // Both values are checked first, so even type 6, whose opener ignores content, needs
        // non-empty content.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(content)) {
            return;
        }
        switch (type) {
            case "tweet":
            case "1":
                openTweetWith(context, content, bean);
                break;
            case "article":
            case "2":
                openArticle(context, content);
                break;
            case "url":
            case "3":
                openUrl(context, content, bean);
                break;
            case "date":
            case "4":
                openDating(context, content);
                break;
            case "tag":
            case "5":
                openTag(context, content);
                break;
            // The invite page has only a numeric code, with no name form.
            case "6":
                openInvite(context);
                break;
            case "date_theme":
            case "7":
                openDatingTheme(context, content);
                break;
            default:
                Toast.makeText(context, "当前版本不支持，请升级到最新客户端", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * The TweetBean starts with only the id. When the extra holds a ListBean, its list fields are
     * copied over; any other bean type, or no extra, leaves just the id.
     */
    public static void openTweetWith(Context context, String content, RouteExtra bean) {
        TweetBean tweetBean = new TweetBean();
        tweetBean.setId(content);
        if (bean != null && bean.bean != null && bean.bean instanceof ListBean) {
            ListBean listBean = (ListBean) bean.bean;
            tweetBean.setTitle(listBean.getTweetTitle());
            tweetBean.setFavours(listBean.getFavoursCount());
            tweetBean.setText(listBean.getTweetContent());
            tweetBean.setAddress(listBean.getAddress());
            // Non-string list fields are turned into text with String.valueOf.
            tweetBean.setAddtime(String.valueOf(listBean.getAddTime()));
            tweetBean.setAvatar(listBean.getAvatar());
            tweetBean.setUid(listBean.getUid());
            tweetBean.setNickname(listBean.getNickname());
            tweetBean.setImages(listBean.getImages());
            tweetBean.setExtraDating(listBean.getDate());
            tweetBean.setInvisible(String.valueOf(listBean.getIsAnonymous()));
            tweetBean.setIs_hot(String.valueOf(listBean.getIsHot()));
        }
        DetailActivity.start(context, tweetBean);
    }

    public static void openTweet(Context context, String content) {
        openTweetWith(context, content, (RouteExtra) null);
    }

    public static void openArticle(Context context, String content) {
        ArticleDetailActivity.startByUrl(context, content);
    }

    public static void openTag(Context context, String content) {
        TagTweetActivity.start(context, content);
    }

    public static void openDating(Context context, String content) {
        // Content must be decimal digits. Integer.valueOf throws NumberFormatException for text
        // such as abc, and nothing here catches it.
        DatingDetailActivity.startById(context, Integer.valueOf(content));
    }

    public static void openDatingTheme(Context context, String content) {
        context.startActivity(DatingThemeActivity.createIntent(context, content));
    }

    public static void openInvite(Context context) {
        context.startActivity(new Intent(context, InviteActivity.class));
    }

    public static void openUrl(Context context, String content, RouteExtra bean) {
        // Any BaseIdBean, not only a ListBean, sends the URL to the tweet web page together with
        // that bean. Without one, the plain browser opens the URL.
        if (bean != null && bean.bean != null) {
            TweetWebPageBrowserActivity.start(context, content, bean.bean);
        } else {
            WebPageBrowserActivity.start(context, content, false);
        }
    }

    public static void openUrlSimple(Context context, String url) {
        openUrl(context, url, null);
    }

    /**
     * Wraps one BaseIdBean. The field is package-private and is read directly by the openers
     * above.
     */
    public static class RouteExtra{
        BaseIdBean bean;

        public RouteExtra(BaseIdBean bean){
            this.bean = bean;
        }
    }
}
