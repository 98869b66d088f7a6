/*
 * Turns in-page links with the szr-app-action: scheme into native actions, and parses URL query
 * strings. route is consulted for each navigation. A URL in that scheme is split into its host and
 * its decoded parameters, the host picks the action (share dialog, recharge payment, profile,
 * chat, compose, content pages, invite), and true is returned so the page does not load it. Any
 * other URL gives false and is left to the WebView; an unknown host still returns true after a
 * toast.
 */
package com.pelnelia.szr.uilibs.webview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.TIMConversationType;
import com.pelnelia.szr.module.PayDialog;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.pay.PayCallback;
import com.pelnelia.szr.module.datinguserinfo.DatingUserInfoActivity;
import com.pelnelia.szr.module.im.ChatActivity;
import com.pelnelia.szr.module.sendtweet.SendTweetActivity;
import com.pelnelia.szr.module.share.MyShareParam;
import com.pelnelia.szr.module.share.ShareDialogActivity;
import com.pelnelia.szr.module.share.ShareTabView;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.IntentRouter;
import com.pelnelia.szr.utils.MessageDialogs;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class UrlRouter {

    // 将查询串解析为键值对
    public static Map<String, String> parseQuery(String query, String charset) {
        // Splits on '&', then splits each pair on its first '=' only, so 'a=1&b=x=y&c' gives a to
        // 1, b to x=y and c to an empty value. Later duplicate keys overwrite earlier ones, keys
        // are not decoded, and a null or empty query gives an empty map.
        Map<String, String> parmsMap = new HashMap<>();
        Map<String, String> parms = parmsMap;

        if (query != null && query.length() > 0) {
            int sep = 0;

            do {
                int off = sep;
                // indexOf returns -1 when no '&' remains, so sep becomes 0 and the loop ends after
                // this last pair. For 'a=1&b=2' the first pass has off 0 and sep 4 and takes
                // 'a=1'; the second has off 4 and sep 0 and takes 'b=2'.
                sep = query.indexOf('&', sep) + 1;
                String pair;
                if (sep > 0) {
                    pair = query.substring(off, sep - 1);
                } else {
                    pair = query.substring(off);
                }

                // A trailing '&' yields one more pair that is empty, which is stored under an
                // empty key.
                String[] split = pair.split("=", 2);

                String key = split[0];
                String value = split.length == 1 ? "" : split[1];

                // If the charset is unknown, the exception skips the assignment and the raw value
                // is stored.
                try {
                    // A percent sign not followed by two hex digits stands for itself.
                    value = URLDecoder.decode(value.replaceAll("%(?![0-9a-fA-F]{2})", "%25"), charset);
                } catch (UnsupportedEncodingException e) {
                }

                parms.put(key, value);
            } while (sep > 0);
        }

        return parms;
    }

    /**
     * 拦截内部Host,转内部逻辑
     */
    public static boolean route(Activity activity, final WebPageFragment fragment, String url) {
        // The prefix check is case-sensitive, and url must not be null.
        if (url.startsWith("szr-app-action:")) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            // Everything after the first '?' is parsed. Without a '?', indexOf gives -1 and
            // substring(0) treats the whole URL as the query; a '#' fragment stays inside the last
            // value.
            final Map<String, String> params = parseQuery(url.substring(url.indexOf("?") +1), "utf-8");

            if (TextUtils.equals(host, "share")) {
                String content = params.get("content");
                String title = params.get("title");
                String momentsContent = params.get("moments");
                String weiboContent = params.get("weibo");
                String link = params.get("link");
                String image = params.get("image");

                // Each channel gets its own copy of the default param. Moments uses the 'moments'
                // text as both title and text, weibo gets no link, and QQ and friend share use
                // content and link.
                MyShareParam weiboParam = ShareTabView.createDefaultParam();
                weiboParam.setPlatform(MyShareParam.ShareChannel.Weibo);
                weiboParam.setTitle(title);
                weiboParam.setText(weiboContent);
                weiboParam.setImageUrl(image);

                MyShareParam qqParam = ShareTabView.createDefaultParam();
                qqParam.setPlatform(MyShareParam.ShareChannel.QQ);
                qqParam.setTitle(title);
                qqParam.setText(content);
                qqParam.setUrl(link);
                qqParam.setImageUrl(image);

                MyShareParam wechatParam = ShareTabView.createDefaultParam();
                wechatParam.setPlatform(MyShareParam.ShareChannel.WeChatFriend);
                wechatParam.setTitle(title);
                wechatParam.setText(content);
                wechatParam.setUrl(link);
                wechatParam.setImageUrl(image);

                MyShareParam wechatMomentParam = ShareTabView.createDefaultParam();
                wechatMomentParam.setPlatform(MyShareParam.ShareChannel.WeChatMoment);
                wechatMomentParam.setTitle(momentsContent);
                wechatMomentParam.setText(momentsContent);
                wechatMomentParam.setUrl(link);
                wechatMomentParam.setImageUrl(image);

                ShareDialogActivity.ShareParams shareParams = new ShareDialogActivity.ShareParams();
                shareParams.weibo = weiboParam;
                shareParams.qq = qqParam;
                shareParams.weChatMoment = wechatMomentParam;
                shareParams.weChatFriend = wechatParam;
                ShareDialogActivity.startShare(activity, shareParams);
            } else if (TextUtils.equals(host, "recharge")) {
                String amount = params.get("amount");
                String uid = params.get("uid");
                String token = params.get("token");
                final String redirectUrl = params.get("redirect_url");

                // Payment goes ahead only when uid equals the logged-in user id and token equals
                // CommonPrefs.getBlankString(). TextUtils.equals treats two nulls as equal; any
                // mismatch shows a toast instead.
                if (!CommonPrefs.isLoggedIn()) {
                    CommonPrefs.requireLogin((Context) activity, "");
                } else if (TextUtils.equals(uid, CommonPrefs.getUserId()) &&
                        TextUtils.equals(token, CommonPrefs.getBlankString())) {

                    // amount is parsed as an integer and divided by 100 as a float, so '1990' is
                    // passed as "19.9".
                    PayDialog dialog = new PayDialog(activity, String.valueOf(AppUtils
                            .parseIntOrDefault(amount, 0) / 100f), true);
                    dialog.setPayListener(new PayCallback() {
                        @Override
                        public void onPayFailure() {

                        }

                        @Override
                        public void onPaySuccess(int operation) {
                            // After a successful payment, the embedding fragment loads
                            // redirect_url; operation is not used.
                            fragment.loadUrl(redirectUrl);
                        }
                    });
                    dialog.show();

                } else {
                    MessageDialogs.showShortToast("用户信息错误");
                }
            } else if (TextUtils.equals(host, "profile")) {
                String uid = params.get("uid");
                String fromDating = params.get("from_dating");
                // from_dating becomes a boolean through AppUtils.isStringOne; the other two
                // arguments are fixed.
                DatingUserInfoActivity.start(activity, uid, null, AppUtils.isStringOne
                        (fromDating), false);
            } else if (TextUtils.equals(host, "chat")) {
                String uid = params.get("uid");
                // Opens a one-to-one (C2C) conversation with the given uid.
                ChatActivity.start(activity, uid, TIMConversationType.C2C, null);
            } else if (TextUtils.equals(host, "compose")) {
                if (!CommonPrefs.isLoggedIn()) {
                    CommonPrefs.requireLogin((Context) activity, "");
                } else {
                    activity.startActivity(SendTweetActivity.newIntent(activity));
                }
            } else if (TextUtils.equals(host, "tweet")) {
                IntentRouter.openTweet(activity, params.get("tid"));
            } else if (TextUtils.equals(host, "article")) {
                IntentRouter.openArticle(activity, params.get("tid"));
            } else if (TextUtils.equals(host, "tags")) {
                IntentRouter.openTag(activity, params.get("tag"));
            } else if (TextUtils.equals(host, "date")) {
                IntentRouter.openDating(activity, params.get("date_id"));
            } else if (TextUtils.equals(host, "date_theme")) {
                IntentRouter.openDatingTheme(activity, params.get("theme_id"));
            } else if (TextUtils.equals(host, "invite")) {
                IntentRouter.openInvite(activity);
            } else {
                // An unknown host shows an upgrade prompt but still counts as handled.
                Toast.makeText(activity, "当前版本不支持，请升级到最新客户端", Toast.LENGTH_SHORT).show();
            }

            // WebPageFragment returns this from shouldOverrideUrlLoading, so true keeps the
            // WebView from navigating to the URL.
            return true;
        } else {
            return false;
        }
    }
}
