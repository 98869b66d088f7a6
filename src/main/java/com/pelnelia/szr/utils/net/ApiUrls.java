/*
 * Holds the server addresses the app calls. Relative path constants are joined onto API_BASE_URL
 * by apiUrl. NetworkClient.send checks whether a URL starts with API_BASE_URL to decide whether to
 * add signing fields and the API headers, so URLs built through apiUrl always get them. The other
 * helpers build full addresses on the same host or a subdomain, some with the user id and token as
 * query values, and getAuthorization supplies the fixed Basic header.
 */
package com.pelnelia.szr.utils.net;

import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.utils.crypto.Base64Encoder;

public class ApiUrls {
    /**
     * Has no trailing slash, so any path appended directly to HOST must begin with its own slash.
     */
    public static final String HOST = "http://www.service.example";

    /**
     * Also the prefix that send matches with startsWith: any URL under it is signed and given the
     * extra headers.
     */
    public static final String API_BASE_URL = HOST + "/api/v4/";

    /**
     * Path constants have no leading slash because apiUrl appends them after the slash that ends
     * API_BASE_URL, so apiUrl(CIRCLE_LIST) ends in /api/v4/circle/list.
     */
    public static final String CIRCLE_LIST = "circle/list";
    public static final String CIRCLE_FOLLOW = "circle/follow";
    public static final String CIRCLE_UNFOLLOW = "circle/unfollow";


    public static final String APP_INITIALIZE = "app/initialize";

    public static final String ACCOUNT_PHONE = "account/phone";
    public static final String ACCOUNT_WECHAT_LOGIN = "account/wechat_login";
    public static final String ACCOUNT_LOGIN = "account/login";

    public static final String ACCOUNT_BINDING = "account/account_binding";

    public static final String USER_UPDATE = "user/update";
    public static final String USER_REGISTER = "user/register";
    public static final String ACCOUNT_PHONE_BINDING = "account/phone_binding";
    public static final String ACCOUNT_WECHAT_BINDING = "account/wechat_binding";

    public static final String TWEET_LIST = "tweet/tweets";
    public static final String TWEET_HOME = "tweet/home";
    public static final String TWEET_CIRCLE = "tweet/circle";

    public static final String TWEET_ARTICLES = "tweet/articles";
    public static final String TWEET_HOT = "tweet/hot";
    public static final String TWEET_DATES = "tweet/dates";
    public static final String TWEET_NEWS = "tweet/news";
    public static final String TWEET_DETAIL = "tweet/tweet";
    public static final String USER_PROFILE = "user/profile";
    public static final String TWEET_COMMENTS = "tweet/comments";
    public static final String TWEET_COMMENT = "tweet/comment";
    public static final String APP_FEEDBACK = "app/feedback";
    public static final String USER_LOCATION = "user/location";
    public static final String TWEET_FAVOUR = "tweet/favour";
    public static final String TWEET_DELETE = "tweet/delete";
    public static final String TWEET_USERS = "tweet/users";
    public static final String TWEET_COMPOSE = "tweet/compose";
    public static final String TWEET_REPORT = "tweet/report";
    public static final String TWEET_TAGS = "tweet/tags";


    public static final String USER_COMMENTS = "user/comments";
    public static final String USER_INVITE = "user/invite";
    public static final String USER_UPDATE_INVITE_CODE = "user/update_invite_code";
    public static final String USER_SHARE_LOG = "user/share_log";
    public static final String ACCOUNT_LOGOUT = "account/logout";

    public static final String PUSH_REGISTER = "push/register";

    public static final String USER_LIST = "user/user_list";
    public static final String APP_UPYUN_SIGNATURES = "app/upyunSignatures";

    public static final String PAY_ALIPAY_RECHARGE = "pay/alipay_recharge";

    public static final String PAY_WECHATPAY_RECHARGE = "pay/wechatpay_recharge";
    public static final String TWEET_ALL_TAGS = "tweet/all_tags";

    public static final String DATING_COVERS = "dating/covers";
    public static final String DATING_THEME = "dating/theme";
    public static final String DATING_THEMES = "dating/themes";
    public static final String DATING_DATES = "dating/dates";
    public static final String DATING_WISH_CANCEL = "dating/wish_cancel";
    public static final String DATING_COMMAND = "dating/command";
    public static final String DATING_REGISTER = "dating/register";
    public static final String DATING_WISH = "dating/wish";
    public static final String DATING_COMPOSE = "dating/compose";
    public static final String DATING_CHECKIN = "dating/checkin";
    public static final String DATING_CHECKIN_CANCEL = "dating/checkin_cancel";
    public static final String DATING_DATES_USER = "dating/dates_user";

    public static final String USER_FULL_PROFILE = "user/fullProfile";

    public static final String DATING_DATE_WITH_COMMENTS = "dating/date_with_comments";


    public static final String TWEET_ARTICLE = "tweet/article";
    public static final String TWEET_ARTICLES_CATEGORY = "tweet/articles_category";

    public static final String APP_UPDATE_HEADER = "app/updateHeader";

    private static final String AUTH_CREDENTIALS = "android:YOUR_API_PASSWORD";

    /**
     * HTTP Basic value built once when the class loads: the scheme word, then the Base64 form of
     * the fixed user:password pair.
     */
    private static String AUTH_HEADER = "Basic " + Base64Encoder.encode(AUTH_CREDENTIALS.getBytes());

    /**
     * The url is appended straight after the domain, so it needs its own leading slash.
     */
    public static String subdomainUrl(String subdomain, String url) {
        return "http://" + subdomain + ".service.example" + url;
    }

    /**
     * Reads the current user id and token on every call. A question mark is added here, so url
     * must start with a slash and carry no query of its own.
     */
    public static String authenticatedUrl(String url) {
        String uid = CommonPrefs.getUserId();
        String token = CommonPrefs.getToken();

        return HOST + url + "?uid=" + uid + "&token=" + token;
    }

    public static String articleUrl(String articleId) {
        return "http://www.service.example/app/article?tid=" + articleId;
    }

    /**
     * Results start with API_BASE_URL, so send signs them and adds the API headers.
     */
    public static String apiUrl(String path) {
        return API_BASE_URL + path;
    }

    /**
     * Built on HOST rather than API_BASE_URL, so send adds no signature or API headers; uid and
     * token come from the caller, not CommonPrefs.
     */
    public static String checkinListUrl(String uid, String token, String dateId) {
        return HOST + "/dating/checkinList?uid=" + uid + "&token=" + token + "&date_id=" + dateId;
    }

    /**
     * Returns the same string for the whole process; send sets it as the Authorization header on
     * API_BASE_URL requests.
     */
    public static String getAuthorization(){
        return AUTH_HEADER;
    }
}
