// Stand-in for the app's backend (see StubServer): the /api/v4/<path> endpoints. It keeps what it
// is sent (users, tokens, SMS codes, tweets, comments, favours, circle follows, datings, wishes,
// check-ins, invites, feedback, share logs, push registrations, payment orders, wallet changes) in
// memory and answers from it, in the envelope NetworkResponseHandler reads: {header, error, notice,
// data}. JSON keys are those of the app's beans (UserBean, TweetBean, CommentBean, DatingBean, ...).
// It also makes the web pages the app opens (page): articles, reports, the dating and wallet pages.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Backend {

    static final int PAGE_SIZE = 10;
    static final String IMAGES_HOST = "http://images.service.example";
    static final String AVATARS_HOST = "http://avatars.service.example";
    static final String DEFAULT_AVATAR = AVATARS_HOST + "/seed/avatar/default.png";
    static final String ANONYMOUS_AVATAR = AVATARS_HOST + "/seed/avatar/anonymous.png";
    static final Pattern TAG_PATTERN = Pattern.compile("#([^#\\s]+)#");
    static final double NEARBY_KM = 10;
    /** The reply_type of a comment's message by the kind of item commented on (else 2, a tweet). */
    static final Map<String, Integer> REPLY_TYPES = Map.of("news", 5, "extend", 6, "article", 7);

    /** A refused request: its message goes to the envelope's "error". */
    static class ApiError extends RuntimeException {
        ApiError(String message) {
            super(message);
        }
    }

    static class User {
        long id;
        String phone = "";
        String token;
        String openid = "";
        String unionid = "";
        String wechatNickname = "";
        String wechatAvatar = "";
        String nickname = "";
        String avatar = DEFAULT_AVATAR;
        String gender = "m";
        String birthday = "0";
        String height = "0";
        String single = "0";
        String education = "";
        String job = "";
        String introduce = "";
        String hobbies = "";
        String photos = "";
        int photosSetting = 1;
        String address = "";
        String country = "";
        String province = "";
        String city = "";
        String district = "";
        String township = "";
        String building = "";
        double latitude;
        double longitude;
        int invisible;
        int verified;
        int points = 10;
        long balance; // fen
        String inviteCode = "";
        long invitedBy;
        long addtime;
        String source = "phone";
        boolean datingUser;
        boolean commandPassed;
        int notifications;
        final Set<String> circles = new LinkedHashSet<>();
    }

    /** A tweet, a news post, an article or an extend post: they share one id space (tweet_id). */
    static class Item {
        long id;
        String kind; // tweet, news, article, extend
        long uid;
        String circleId = "";
        String type = ""; // news navigation type / article category
        String title = "";
        String text = "";
        List<String> images = new ArrayList<>();
        String cover = "";
        String action = "";
        String actionValue = "";
        String actionDesc = "";
        String copyright = "";
        String link = "";
        String linkDesc = "";
        String body = "";
        boolean anonymous;
        boolean hot;
        boolean top;
        long addtime;
        String address = "";
        double latitude;
        double longitude;
        int favourBase;
        final Set<String> favouredBy = new LinkedHashSet<>();
        long datingId;
        String themeId = "";
        boolean deleted;
    }

    static class Comment {
        long id;
        long itemId;
        long uid;
        String text;
        long addtime;
        boolean anonymous;
    }

    /** A reply to a user, listed by user/comments. */
    static class Message {
        long id;
        long toUid;
        long fromUid;
        String text;
        String source;
        long time;
        int type;
        String tweetId;
        boolean anonymous;
    }

    static class Dating {
        long id;
        long uid;
        long tweetId;
        String themeId = "0";
        String circleId = "";
        int type;
        String title = "";
        String cover = "";
        String location = "";
        double latitude;
        double longitude;
        String remark = "";
        String datingDate = "";
        int datingTime = 24;
        int peoples;
        int target;
        int fees;
        int bailAmount;
        int bailCheckin;
        long addtime;
        boolean open = true;
        final Map<Long, Integer> checkins = new LinkedHashMap<>(); // uid -> bail paid (fen)
    }

    /** A change of a user's wallet: a recharge, a bail paid or returned, a withdrawal. */
    static class Transaction {
        long uid;
        long time;
        String title;
        long fen;
    }

    static class Wish {
        long id;
        long uid;
        String themeId;
        String text;
        long addtime;
    }

    private final JsonObject seed;
    final Uploads uploads;
    private Wechat wechat;
    private final SecureRandom random = new SecureRandom();

    private final Map<Long, User> users = new LinkedHashMap<>();
    /** Codes that may still be used, by phone; a code is used up by the request it checks. */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** The last code made for each phone, kept for the tests' read-back. */
    private final Map<String, String> lastCodes = new HashMap<>();
    /** Tokens given at login to someone without an account yet: token -> "phone:<n>" / "wx:<openid>". */
    private final Map<String, String> pendingTokens = new HashMap<>();
    private final Map<String, JsonObject> pendingWechat = new HashMap<>();
    private final Map<Long, Item> items = new LinkedHashMap<>();
    private final Map<Long, Comment> comments = new LinkedHashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private final Map<Long, Dating> datings = new LinkedHashMap<>();
    private final Map<String, JsonObject> themes = new LinkedHashMap<>();
    private final List<Wish> wishes = new ArrayList<>();
    private final Map<String, JsonObject> circles = new LinkedHashMap<>();
    private final Map<String, String> issuedKeys = new HashMap<>();
    private final Map<String, Map<String, String>> lastPosts = new HashMap<>();
    private final List<String> feedback = new ArrayList<>();
    private final List<JsonObject> shareLogs = new ArrayList<>();
    private final Map<String, JsonObject> pushRegistrations = new HashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<Transaction> transactions = new ArrayList<>();
    private long circlesUpdateTime;

    private long nextUserId = 10001;
    private long nextItemId = 1001;
    private long nextCommentId = 1;
    private long nextMessageId = 1;
    private long nextDatingId = 101;
    private long nextWishId = 1;
    private long nextUpload = 1;
    private long lastStamp;

    Backend(JsonObject seed) {
        this.seed = seed;
        this.uploads = new Uploads(this);
        loadSeed();
    }

    void setWechat(Wechat wechat) {
        this.wechat = wechat;
    }

    // ------------------------------------------------------------------ read-back for tests

    synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    synchronized Map<String, String> lastPost(String path) {
        Map<String, String> p = lastPosts.get(path);
        return p == null ? Collections.<String, String>emptyMap() : new LinkedHashMap<>(p);
    }

    synchronized String tokenOf(String uid) {
        User u = users.get(parseId(uid));
        return u == null ? null : u.token;
    }

    synchronized String userIdOf(String phone) {
        User u = userByPhone(phone);
        return u == null ? null : String.valueOf(u.id);
    }

    synchronized List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    synchronized String issuedBucket(String saveKey) {
        return issuedKeys.get(saveKey);
    }

    synchronized void recordPost(String path, Request r) {
        Map<String, String> copy = new LinkedHashMap<>(r.params);
        for (Map.Entry<String, Request.FilePart> f : r.files.entrySet()) {
            copy.put(f.getKey(), "<file:" + f.getValue().fileName + ">");
        }
        lastPosts.put(path, copy);
    }

    // ------------------------------------------------------------------ dispatch

    synchronized String handle(String path, Request r) {
        recordPost(path, r);
        User me = null;
        try {
            me = authenticate(r);
            JsonElement data = dispatch(path, r, me);
            return envelope(me, "", data).toString();
        } catch (ApiError e) {
            StubServer.log("error for " + path + ": " + e.getMessage());
            return envelope(me, e.getMessage(), new JsonPrimitive("")).toString();
        }
    }

    private JsonObject envelope(User me, String error, JsonElement data) {
        JsonObject o = new JsonObject();
        o.add("header", header(me));
        o.addProperty("error", error);
        o.addProperty("notice", "");
        o.add("data", data);
        return o;
    }

    /** A request naming a user (uid > 0) must carry that user's token, when it carries one. */
    private User authenticate(Request r) {
        long uid = parseId(r.str("uid"));
        if (uid <= 0) {
            return null;
        }
        User u = users.get(uid);
        if (u == null) {
            throw new ApiError("用户不存在");
        }
        String token = r.str("token");
        if (!token.isEmpty() && !token.equals(u.token)) {
            throw new ApiError("登录已失效,请重新登录");
        }
        return u;
    }

    private JsonElement dispatch(String path, Request r, User me) {
        switch (path) {
            case "app/initialize": return initialize(me);
            case "app/updateHeader": return empty();
            case "app/upyunSignatures": return upyunSignatures(r);
            case "app/feedback": return feedback(r, me);
            case "account/phone": return sendCode(r);
            case "account/login": return login(r);
            case "account/wechat_login": return wechatLogin(r);
            case "account/account_binding": return accountBinding(r);
            case "account/phone_binding": return phoneBinding(r);
            case "account/wechat_binding": return wechatBinding(r, need(me));
            case "account/logout": return logout(need(me));
            case "user/register": return register(r);
            case "user/update": return updateUser(r, need(me));
            case "user/fullProfile": return fullProfile(need(me));
            case "user/profile": return profile(r, me);
            case "user/location": return location(r, me);
            case "user/comments": return replies(r, need(me));
            case "user/invite": return invite(need(me));
            case "user/update_invite_code": return updateInviteCode(r, need(me));
            case "user/share_log": return shareLog(r);
            case "user/user_list": return userList(r);
            case "push/register": return pushRegister(r);
            case "circle/list": return circleList(me);
            case "circle/follow": return follow(r, me);
            case "circle/unfollow": return unfollow(r, need(me));
            case "tweet/tweets":
            case "tweet/home": return tweetList(r, me, false);
            case "tweet/hot": return tweetList(r, me, true);
            case "tweet/circle": return circleTweets(r, me);
            case "tweet/users": return userTweets(r, me);
            case "tweet/tags": return tagTweets(r, me);
            case "tweet/all_tags": return allTags();
            case "tweet/news": return newsList(r, me);
            case "tweet/articles": return articleList(r, me);
            case "tweet/articles_category": return articleCategories();
            case "tweet/article": return article(r, me);
            case "tweet/tweet": return tweetDetail(r, me);
            case "tweet/comments": return commentsPage(item(r.str("tweet_id")), r.str("timestamp"));
            case "tweet/comment": return comment(r, need(me));
            case "tweet/favour": return favour(r, me);
            case "tweet/delete": return deleteTweet(r, need(me));
            case "tweet/compose": return compose(r, need(me));
            case "tweet/dates": return datingList(r, me);
            case "dating/themes": return themeList(r);
            case "dating/theme": return theme(r, me);
            case "dating/wish": return wish(r, need(me));
            case "dating/wish_cancel": return wishCancel(r, need(me));
            case "dating/compose": return composeDating(r, need(me));
            case "dating/checkin": return checkin(r, need(me));
            case "dating/checkin_cancel": return checkinCancel(r, need(me));
            case "dating/dates_user": return userDatings(need(me));
            case "dating/date_with_comments": return datingWithComments(r, me);
            case "dating/covers": return covers(r);
            case "dating/register": return datingRegister(r, need(me));
            case "dating/command": return datingCommand(r, need(me));
            case "pay/alipay_recharge": return alipayRecharge(r, need(me));
            case "pay/wechatpay_recharge": return wechatpayRecharge(r, need(me));
            default:
                throw new ApiError("接口不存在: " + path);
        }
    }

    private static User need(User me) {
        if (me == null) {
            throw new ApiError("请先登录");
        }
        return me;
    }

    // ------------------------------------------------------------------ header and app

    private JsonObject header(User me) {
        JsonObject h = new JsonObject();
        h.addProperty("level", me == null ? "0" : String.valueOf(level(me)));
        h.addProperty("balance", me == null ? "0" : String.valueOf(me.balance));
        h.addProperty("points", me == null ? 0 : me.points);
        h.addProperty("is_top", 0);
        h.addProperty("timestamp", now());
        int tweets = 0;
        if (me != null) {
            for (Item i : items.values()) {
                if (!i.deleted && i.kind.equals("tweet") && i.uid == me.id) {
                    tweets++;
                }
            }
        }
        h.addProperty("tweets", tweets);
        h.addProperty("is_comment", me == null ? 0 : 1);
        h.addProperty("is_tweet", me == null ? 0 : 1);
        h.addProperty("notifications", me == null ? 0 : me.notifications);
        h.addProperty("dating_command_on", seedInt("dating_command_on", 0));
        h.addProperty("dating_command_pass", me != null && me.commandPassed ? 1 : 0);
        h.addProperty("dating_vip", 0);
        h.addProperty("is_dating_post", me == null ? 0 : 1);
        h.addProperty("is_dating_checkin", me == null ? 0 : 1);
        h.addProperty("dating_user", me != null && me.datingUser ? "1" : "0");
        h.addProperty("dating_user_status", me != null && me.datingUser ? "1" : "0");
        return h;
    }

    private JsonElement initialize(User me) {
        JsonObject d = new JsonObject();
        if (me == null) {
            d.addProperty("user", "");
            d.addProperty("tim_sig", "");
        } else {
            d.add("user", userBean(me));
            d.addProperty("tim_sig", "TIMSIG" + md5("tim:" + me.id + ":" + me.token));
        }
        d.add("opening_page", seed.get("opening_page"));
        d.add("navigations", seed.get("navigations"));
        d.add("news_navigations", seed.get("news_navigations"));
        d.addProperty("circles_updatetime", circlesUpdateTime);
        return d;
    }

    private JsonElement upyunSignatures(Request r) {
        String type = r.str("type");
        String bucket = type.equals("avatar") ? Uploads.BUCKET_AVATARS : Uploads.BUCKET_IMAGES;
        JsonArray list = new JsonArray();
        String sizes = r.str("width_height");
        if (sizes.isEmpty()) {
            return list;
        }
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        long expiration = now() + 1800;
        for (String size : sizes.split(",")) {
            String saveKey = "/" + (type.isEmpty() ? "tweet" : type) + "/" + day + "/" + Math.max(0, parseId(r.str("uid")))
                    + "_" + (nextUpload++) + "_" + size.trim() + ".jpg";
            issuedKeys.put(saveKey, bucket);
            String policy = Uploads.policy(bucket, saveKey, expiration);
            JsonObject s = new JsonObject();
            s.addProperty("bucket", bucket);
            s.addProperty("expiration", String.valueOf(expiration));
            s.addProperty("save_key", saveKey);
            s.addProperty("policy", policy);
            s.addProperty("signature", Uploads.sign(policy));
            list.add(s);
        }
        return list;
    }

    private JsonElement feedback(Request r, User me) {
        String message = r.str("message").trim();
        if (message.isEmpty()) {
            throw new ApiError("请输入内容");
        }
        feedback.add(message);
        StubServer.log("feedback from " + (me == null ? "guest" : me.id) + ": " + message);
        return empty();
    }

    // ------------------------------------------------------------------ accounts

    private JsonElement sendCode(Request r) {
        String phone = r.str("phone").trim();
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError("手机号码格式不正确");
        }
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        lastCodes.put(phone, code);
        StubServer.log("SMS to " + phone + ": 您的验证码是" + code);
        return empty();
    }

    private void checkCode(String phone, String code) {
        String expected = smsCodes.get(phone);
        if (expected == null || !expected.equals(code.trim())) {
            throw new ApiError("验证码错误");
        }
        smsCodes.remove(phone);
    }

    private JsonElement login(Request r) {
        String phone = r.str("phone").trim();
        if (phone.isEmpty()) {
            throw new ApiError("请输入手机号码");
        }
        checkCode(phone, r.str("code"));
        User u = userByPhone(phone);
        String token = newToken();
        JsonObject d = new JsonObject();
        d.addProperty("token", token);
        if (u == null) {
            pendingTokens.put(token, "phone:" + phone);
            d.addProperty("user", "");
        } else {
            u.token = token;
            d.add("user", loginUser(u));
        }
        return d;
    }

    private JsonElement wechatLogin(Request r) {
        String openid = r.str("openid");
        if (openid.isEmpty()) {
            throw new ApiError("缺少openid");
        }
        if (wechat != null && !wechat.tokenMatches(r.str("access_token"), openid)) {
            throw new ApiError("微信授权已失效,请重新登录");
        }
        User u = userByWechat(openid, r.str("unionid"));
        String token = newToken();
        JsonObject d = new JsonObject();
        d.addProperty("token", token);
        if (u == null) {
            pendingTokens.put(token, "wx:" + openid);
            pendingWechat.put(openid, wechatParams(r));
            d.addProperty("user", "");
        } else {
            u.token = token;
            d.add("user", loginUser(u));
        }
        return d;
    }

    private static JsonObject wechatParams(Request r) {
        JsonObject w = new JsonObject();
        for (String k : new String[]{"openid", "unionid", "nickname", "sex", "province", "city", "country", "headimgurl"}) {
            w.addProperty(k, r.str(k));
        }
        return w;
    }

    private void bindWechat(User u, JsonObject w) {
        u.openid = w.get("openid").getAsString();
        u.unionid = w.get("unionid").getAsString();
        u.wechatNickname = w.get("nickname").getAsString();
        u.wechatAvatar = w.get("headimgurl").getAsString();
    }

    private JsonElement accountBinding(Request r) {
        String phone = r.str("phone").trim();
        checkCode(phone, r.str("code"));
        User u = userByPhone(phone);
        if (u == null) {
            throw new ApiError("该手机号还没有注册");
        }
        User other = userByWechat(r.str("openid"), r.str("unionid"));
        if (other != null && other != u) {
            throw new ApiError("该微信已绑定其他账号");
        }
        bindWechat(u, wechatParams(r));
        u.token = newToken();
        JsonObject d = new JsonObject();
        d.addProperty("token", u.token);
        d.add("user", loginUser(u));
        return d;
    }

    private JsonElement phoneBinding(Request r) {
        User u = user(r.str("uid"));
        String phone = r.str("phone").trim();
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError("手机号码格式不正确");
        }
        checkCode(phone, r.str("code"));
        User other = userByPhone(phone);
        if (other != null && other != u) {
            throw new ApiError("该手机号已绑定其他账号");
        }
        u.phone = phone;
        if (r.str("type").equals("login")) {
            if (u.token == null) {
                u.token = newToken();
            }
            JsonObject d = new JsonObject();
            d.addProperty("token", u.token);
            d.add("user", loginUser(u));
            return d;
        }
        return empty();
    }

    private JsonElement wechatBinding(Request r, User me) {
        String openid = r.str("openid");
        if (openid.isEmpty()) {
            throw new ApiError("缺少openid");
        }
        User other = userByWechat(openid, r.str("unionid"));
        if (other != null && other != me) {
            throw new ApiError("该微信已绑定其他账号");
        }
        bindWechat(me, wechatParams(r));
        return empty();
    }

    private JsonElement logout(User me) {
        me.token = null;
        return empty();
    }

    private JsonElement register(Request r) {
        String token = r.str("token");
        String pending = pendingTokens.get(token);
        if (pending == null) {
            throw new ApiError("登录已失效,请重新登录");
        }
        String nickname = r.str("nickname").trim();
        if (nickname.isEmpty()) {
            throw new ApiError("昵称不能为空");
        }
        // A WeChat sign-up sends its openid in "phone": that user has no phone until bound.
        String phone = pending.startsWith("phone:") ? pending.substring(6) : "";
        if (!phone.isEmpty() && userByPhone(phone) != null) {
            throw new ApiError("该手机号已注册");
        }
        User inviter = null;
        if (r.has("invite_code")) {
            inviter = userByInviteCode(r.str("invite_code").trim());
            if (inviter == null) {
                throw new ApiError("邀请码不存在");
            }
        }
        User u = new User();
        u.id = nextUserId++;
        u.addtime = stamp();
        u.phone = phone;
        u.token = token;
        u.nickname = nickname;
        u.source = r.has("source") ? r.str("source") : (pending.startsWith("wx:") ? "wechat" : "phone");
        u.inviteCode = newInviteCode(u.id);
        if (inviter != null) {
            u.invitedBy = inviter.id;
            inviter.points += 10;
        }
        if (pending.startsWith("wx:")) {
            JsonObject w = pendingWechat.remove(pending.substring(3));
            if (w != null) {
                bindWechat(u, w);
            }
        }
        Request.FilePart avatarFile = r.files.get("avatar");
        if (avatarFile != null) {
            u.avatar = storeDirect(avatarFile, "avatar", u.id);
        } else if (r.has("avatar_url")) {
            u.avatar = imageUrl(r.str("avatar_url"), "avatars");
        } else if (r.has("avatar")) {
            u.avatar = imageUrl(r.str("avatar"), "avatars");
        }
        applyProfileFields(u, r);
        pendingTokens.remove(token);
        users.put(u.id, u);
        StubServer.log("registered user " + u.id + " (" + u.nickname + ")");
        return userBean(u);
    }

    private void applyProfileFields(User u, Request r) {
        if (r.has("gender")) {
            u.gender = r.str("gender");
        }
        if (r.has("latitude") && r.dbl("latitude", 0) != 0) {
            u.latitude = r.dbl("latitude", 0);
        }
        if (r.has("longitude") && r.dbl("longitude", 0) != 0) {
            u.longitude = r.dbl("longitude", 0);
        }
        if (r.get("invisible") != null) {
            u.invisible = (int) r.num("invisible", 0);
        }
        String[] fields = {"country", "province", "city", "district", "township", "building", "birthday", "height",
                "single", "education", "job", "introduce", "hobbies"};
        for (String f : fields) {
            if (r.get(f) == null) {
                continue;
            }
            String v = r.str(f);
            switch (f) {
                case "country": u.country = v; break;
                case "province": u.province = v; break;
                case "city": u.city = v; break;
                case "district": u.district = v; break;
                case "township": u.township = v; break;
                case "building": u.building = v; break;
                case "birthday": u.birthday = v.isEmpty() ? "0" : v; break;
                case "height": u.height = v.isEmpty() ? "0" : v; break;
                case "single": u.single = v; break;
                case "education": u.education = v; break;
                case "job": u.job = v; break;
                case "introduce": u.introduce = v; break;
                case "hobbies": u.hobbies = v; break;
                default: break;
            }
        }
    }

    private JsonElement updateUser(Request r, User me) {
        if (r.get("nickname") != null) {
            String nickname = r.str("nickname").trim();
            if (nickname.isEmpty()) {
                throw new ApiError("昵称不能为空");
            }
            me.nickname = nickname;
        }
        if (r.get("photos_setting") != null) {
            me.photosSetting = (int) r.num("photos_setting", 1);
        }
        if (r.get("avatar") != null) {
            if (r.str("avatar").isEmpty()) {
                throw new ApiError("头像不能为空");
            }
            me.avatar = imageUrl(r.str("avatar"), "avatars");
        }
        if (r.get("photos") != null) {
            me.photos = joinUrls(r.str("photos"), "avatars");
        }
        Request.FilePart avatarFile = r.files.get("avatar_file");
        if (avatarFile != null) {
            me.avatar = storeDirect(avatarFile, "avatar", me.id);
        }
        Request.FilePart photoFile = r.files.get("photos_file");
        if (photoFile != null) {
            String url = storeDirect(photoFile, "avatar", me.id);
            me.photos = me.photos.isEmpty() ? url : me.photos + "," + url;
        }
        applyProfileFields(me, r);
        return empty();
    }

    private JsonElement location(Request r, User me) {
        if (!r.has("latitude") || !r.has("longitude")) {
            throw new ApiError("缺少位置信息");
        }
        if (me == null) {
            // A logged-out user (before sign-up) saves the place on the device only.
            return empty();
        }
        me.latitude = r.dbl("latitude", 0);
        me.longitude = r.dbl("longitude", 0);
        me.address = r.has("address") ? r.str("address") : r.str("building");
        applyProfileFields(me, r);
        return empty();
    }

    private JsonElement fullProfile(User me) {
        JsonObject p = new JsonObject();
        p.addProperty("id", String.valueOf(me.id));
        p.addProperty("nickname", me.nickname);
        p.addProperty("avatar", me.avatar);
        p.addProperty("dating_user", me.datingUser ? "1" : "0");
        p.addProperty("invisible", String.valueOf(me.invisible));
        p.addProperty("gender", me.gender);
        p.addProperty("birthday", me.birthday);
        p.addProperty("single", me.single);
        p.addProperty("height", me.height);
        p.addProperty("education", me.education);
        p.addProperty("job", me.job);
        p.addProperty("hobbies", me.hobbies);
        p.addProperty("introduce", me.introduce);
        p.addProperty("photos", me.photos);
        p.addProperty("photos_setting", me.photosSetting);
        for (String f : new String[]{"height_syns", "birthday_syns", "single_syns", "education_syns", "job_syns"}) {
            p.addProperty(f, me.datingUser ? "1" : "0");
        }
        return p;
    }

    private JsonElement profile(Request r, User me) {
        User u = user(r.str("cid"));
        boolean self = me != null && me.id == u.id;
        JsonObject p = new JsonObject();
        p.addProperty("uid", u.id);
        p.addProperty("tim_id", String.valueOf(u.id));
        p.addProperty("avatar", u.avatar);
        p.addProperty("photos", self || u.photosSetting != 0 ? u.photos : "");
        p.addProperty("nickname", u.nickname);
        p.addProperty("gender", u.gender);
        p.addProperty("birthday", u.birthday);
        p.addProperty("single", u.single);
        p.addProperty("vip", "0");
        JsonArray tags = new JsonArray();
        for (String t : new String[]{u.job, u.education}) {
            if (!t.isEmpty()) {
                tags.add(new JsonPrimitive(t));
            }
        }
        for (String h : u.hobbies.split(",")) {
            if (!h.trim().isEmpty()) {
                tags.add(new JsonPrimitive(h.trim()));
            }
        }
        p.add("tags", tags);
        p.addProperty("location", u.invisible == 1 && !self ? "" : u.address);
        p.addProperty("description", u.introduce);
        p.addProperty("credit", "100");
        p.addProperty("credit_level", creditLevel(u));
        p.addProperty("credit_percent", "100");
        p.addProperty("points", String.valueOf(u.points));
        p.addProperty("points_level", String.valueOf(level(u)));
        p.addProperty("points_percent", String.valueOf(Math.min(100, u.points % 100)));
        p.addProperty("verify_phone", u.phone.isEmpty() ? 0 : 1);
        p.addProperty("verify_idcard", 0);
        p.addProperty("verify_wechat", u.openid.isEmpty() ? 0 : 1);
        p.addProperty("verify_alipay", 0);
        JsonObject d = new JsonObject();
        d.add("user", p);
        Item latest = null;
        for (Item i : items.values()) {
            if (!i.deleted && i.kind.equals("tweet") && i.uid == u.id && !i.anonymous
                    && (latest == null || i.addtime > latest.addtime)) {
                latest = i;
            }
        }
        if (latest == null) {
            d.addProperty("tweet", "");
        } else {
            JsonObject t = new JsonObject();
            t.addProperty("id", String.valueOf(latest.id));
            t.addProperty("text", latest.text);
            t.addProperty("images", String.join(",", thumbs(latest.images)));
            d.add("tweet", t);
        }
        d.addProperty("dating_review", "");
        return d;
    }

    private JsonElement replies(Request r, User me) {
        List<Message> mine = new ArrayList<>();
        for (Message m : messages) {
            if (m.toUid == me.id) {
                mine.add(m);
            }
        }
        mine.sort((a, b) -> Long.compare(b.time, a.time));
        long cursor = parseId(r.str("timestamp"));
        if (cursor <= 0) {
            me.notifications = 0;
        }
        JsonArray list = new JsonArray();
        int remaining = 0;
        long last = cursor;
        for (Message m : mine) {
            if (cursor > 0 && m.time >= cursor) {
                continue;
            }
            if (list.size() >= PAGE_SIZE) {
                remaining++;
                continue;
            }
            User from = users.get(m.fromUid);
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(m.id));
            o.addProperty("reply_uid", m.anonymous ? "0" : String.valueOf(m.fromUid));
            o.addProperty("reply_nickname", m.anonymous ? "匿名用户" : from.nickname);
            o.addProperty("reply_avatar", m.anonymous ? ANONYMOUS_AVATAR : from.avatar);
            o.addProperty("reply_text", m.text);
            o.addProperty("reply_source", m.source);
            o.addProperty("reply_time", String.valueOf(m.time));
            o.addProperty("reply_type", String.valueOf(m.type));
            o.addProperty("tweet_id", m.tweetId);
            o.addProperty("is_anonymous", m.anonymous ? "1" : "0");
            o.addProperty("reply_verified", String.valueOf(from.verified));
            list.add(o);
            last = m.time;
        }
        JsonObject d = new JsonObject();
        d.add("replys", list);
        d.addProperty("is_more", remaining > 0 ? "1" : "0");
        d.addProperty("timestamp", String.valueOf(Math.max(0, last)));
        return d;
    }

    private JsonElement invite(User me) {
        JsonObject d = new JsonObject();
        d.addProperty("invite_code", me.inviteCode);
        JsonArray list = new JsonArray();
        for (User u : users.values()) {
            if (u.invitedBy == me.id) {
                JsonObject o = new JsonObject();
                o.addProperty("uid", u.id);
                o.addProperty("avatar", u.avatar);
                o.addProperty("nickname", u.nickname);
                o.addProperty("addtime", u.addtime);
                list.add(o);
            }
        }
        d.add("invite_list", list);
        return d;
    }

    private JsonElement updateInviteCode(Request r, User me) {
        String code = r.str("invite_code").trim();
        if (!code.matches("[A-Za-z0-9]{4,16}")) {
            throw new ApiError("邀请码为4-16位字母或数字");
        }
        User other = userByInviteCode(code);
        if (other != null && other != me) {
            throw new ApiError("该邀请码已被使用");
        }
        me.inviteCode = code;
        return empty();
    }

    private JsonElement shareLog(Request r) {
        JsonObject log = new JsonObject();
        for (String k : new String[]{"uid", "tweet_id", "hash", "code", "platform", "position"}) {
            log.addProperty(k, r.str(k));
        }
        log.addProperty("time", now());
        shareLogs.add(log);
        return empty();
    }

    private JsonElement userList(Request r) {
        JsonArray list = new JsonArray();
        for (String id : r.str("user_ids").split(",")) {
            User u = users.get(parseId(id.trim()));
            if (u != null) {
                JsonObject o = new JsonObject();
                o.addProperty("id", u.id);
                o.addProperty("nickname", u.nickname);
                o.addProperty("avatar", u.avatar);
                o.addProperty("gender", u.gender);
                list.add(o);
            }
        }
        JsonObject d = new JsonObject();
        d.add("users", list);
        return d;
    }

    private JsonElement pushRegister(Request r) {
        JsonObject reg = new JsonObject();
        for (String k : new String[]{"uid", "app_version", "device_token", "device_token_mi", "device_name", "device_model", "device_version"}) {
            reg.addProperty(k, r.str(k));
        }
        String key = r.has("device_token") ? r.str("device_token") : r.str("device_token_mi");
        if (key.isEmpty()) {
            key = r.str("uuid");
        }
        pushRegistrations.put(key, reg);
        JsonObject d = new JsonObject();
        d.addProperty("result", 1);
        return d;
    }

    // ------------------------------------------------------------------ circles

    private JsonElement circleList(User me) {
        JsonArray topics = new JsonArray();
        for (JsonElement t : seed.getAsJsonArray("circle_topics")) {
            JsonObject topic = copy(t.getAsJsonObject());
            JsonArray list = new JsonArray();
            for (JsonElement c : t.getAsJsonObject().getAsJsonArray("circles")) {
                list.add(circleBean(c.getAsJsonObject().get("circle_id").getAsString(), me));
            }
            topic.add("circles", list);
            topics.add(topic);
        }
        return topics;
    }

    /** "follow" is the seed's flag: whether the circle (or topic) can be followed, as the app reads it. */
    private JsonObject circleBean(String circleId, User me) {
        return copy(circles.get(circleId));
    }

    private JsonObject circle(String circleId) {
        JsonObject c = circles.get(circleId);
        if (c == null) {
            throw new ApiError("圈子不存在");
        }
        return c;
    }

    private JsonElement follow(Request r, User me) {
        List<String> ids = new ArrayList<>();
        for (String id : r.str("circle_ids").split(",")) {
            if (!id.trim().isEmpty()) {
                circle(id.trim());
                ids.add(id.trim());
            }
        }
        if (ids.isEmpty()) {
            throw new ApiError("请选择圈子");
        }
        if (me != null) {
            // A logged-out user (Guide "open") keeps the followed circles on the device only.
            me.circles.addAll(ids);
        }
        return empty();
    }

    private JsonElement unfollow(Request r, User me) {
        String id = r.str("circle_id");
        circle(id);
        me.circles.remove(id);
        return empty();
    }

    // ------------------------------------------------------------------ tweet lists

    private interface Filter {
        boolean accept(Item i);
    }

    /** One page of items, newest first, after the "timestamp" cursor (0 = first page). */
    private JsonObject page(List<Item> all, String cursorParam, User me, JsonArray head) {
        all.sort((a, b) -> Long.compare(b.addtime, a.addtime));
        long cursor = parseId(cursorParam);
        JsonArray rows = head == null ? new JsonArray() : head;
        int count = 0;
        int remaining = 0;
        long last = cursor;
        for (Item i : all) {
            if (cursor > 0 && i.addtime >= cursor) {
                continue;
            }
            if (count >= PAGE_SIZE) {
                remaining++;
                continue;
            }
            rows.add(row(i, me));
            count++;
            last = i.addtime;
        }
        JsonObject d = new JsonObject();
        d.addProperty("is_more", remaining > 0 ? "1" : "0");
        d.addProperty("timestamp", String.valueOf(Math.max(0, last)));
        d.add("tweets", rows);
        return d;
    }

    private List<Item> select(Filter filter) {
        List<Item> list = new ArrayList<>();
        for (Item i : items.values()) {
            if (!i.deleted && filter.accept(i)) {
                list.add(i);
            }
        }
        return list;
    }

    private JsonElement tweetList(Request r, User me, boolean hotOnly) {
        String type = r.str("type");
        final String tag = normalizeTag(r.str("tag"));
        final double[] here = position(r, me);
        final Set<String> followed = me == null ? Collections.<String>emptySet() : me.circles;
        boolean followOnly = r.str("is_all").equals("0") || (!r.has("is_all") && type.equals("1"));
        List<Item> list;
        if (hotOnly) {
            list = select(i -> i.kind.equals("tweet") && isHot(i));
        } else if (type.equals("10")) {
            list = select(i -> i.kind.equals("tweet") && tagsOf(i).contains(tag));
        } else if (followOnly) {
            list = select(i -> i.kind.equals("tweet") && followed.contains(i.circleId));
        } else if (type.equals("3")) {
            list = select(i -> i.kind.equals("tweet") && here != null && near(i.latitude, i.longitude, here));
        } else {
            list = select(i -> i.kind.equals("tweet"));
        }
        JsonArray head = null;
        if (type.equals("0") && parseId(r.str("timestamp")) <= 0 && !hotOnly && seed.has("feed_navigation")) {
            head = new JsonArray();
            JsonObject nav = new JsonObject();
            nav.add("navigation", seed.get("feed_navigation"));
            head.add(nav);
            head.add(recommendedThemesRow());
        }
        JsonObject page = page(list, r.str("timestamp"), me, head);
        if (head != null) {
            page.getAsJsonArray("tweets").addAll(feedRows(me));
        }
        return page;
    }

    /**
     * The recommended feed's first page also carries, after its tweets, one row of each other kind
     * the app lists: note, ad, tags, a news list, an article summary, extend posts, a dating and a
     * tweet in "list" form.
     */
    private JsonArray feedRows(User me) {
        JsonArray rows = new JsonArray();
        if (seed.has("feed_note")) {
            rows.add(rowOf("note", seed.get("feed_note")));
        }
        if (seed.has("feed_ad")) {
            rows.add(rowOf("ad", seed.get("feed_ad")));
        }
        JsonArray top = new JsonArray();
        JsonArray names = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("tags")) {
            JsonObject s = e.getAsJsonObject();
            names.add(new JsonPrimitive(str(s, "tag")));
            if (s.has("circle_id")) {
                // a top card opens the circle of the tag (IntentRouter "tag"), a chip the tag page
                JsonObject card = new JsonObject();
                card.addProperty("title", "#" + str(s, "tag") + "#" + str(s, "description"));
                card.addProperty("cover", str(s, "cover"));
                card.addProperty("action", "tag");
                card.addProperty("action_value", str(s, "circle_id"));
                top.add(card);
            }
        }
        JsonObject tags = new JsonObject();
        tags.add("list", top);
        tags.add("tags", names);
        tags.addProperty("is_more", "1");
        rows.add(rowOf("tags", tags));
        List<Item> news = select(i -> i.kind.equals("news"));
        news.sort((a, b) -> Long.compare(b.addtime, a.addtime));
        JsonArray newsRows = new JsonArray();
        for (Item i : news.subList(0, Math.min(3, news.size()))) {
            JsonObject n = new JsonObject();
            n.addProperty("id", String.valueOf(i.id));
            n.addProperty("title", i.title);
            n.addProperty("images", i.images.isEmpty() ? "" : i.images.get(0));
            n.addProperty("addtime", String.valueOf(i.addtime));
            n.addProperty("copyright", i.copyright);
            n.addProperty("comments", commentCount(i));
            n.addProperty("favours", favours(i));
            n.addProperty("action", "0");
            n.addProperty("action_value", "0");
            newsRows.add(n);
        }
        JsonObject newsList = new JsonObject();
        newsList.add("news", newsRows);
        newsList.addProperty("is_more", news.size() > 3 ? 1 : 0);
        rows.add(rowOf("newslist", newsList));
        List<Item> articles = select(i -> i.kind.equals("article"));
        articles.sort((a, b) -> Long.compare(b.addtime, a.addtime));
        if (!articles.isEmpty()) {
            rows.add(row(articles.get(0), me));
        }
        for (Item i : select(i -> i.kind.equals("extend"))) {
            rows.add(row(i, me));
        }
        Dating newest = null;
        for (Dating d : datings.values()) {
            if (d.open && (newest == null || d.addtime > newest.addtime)) {
                newest = d;
            }
        }
        if (newest != null) {
            rows.add(rowOf("dating", datingBean(newest, me)));
        }
        List<Item> tweets = select(i -> i.kind.equals("tweet") && !i.anonymous && circles.containsKey(i.circleId));
        tweets.sort((a, b) -> Long.compare(b.addtime, a.addtime));
        if (!tweets.isEmpty()) {
            rows.add(rowOf("list", listBean(tweets.get(0), me)));
        }
        return rows;
    }

    private static JsonObject rowOf(String kind, JsonElement bean) {
        JsonObject row = new JsonObject();
        row.add(kind, bean);
        return row;
    }

    /** A tweet as the "list" row (ListBean) carries it: user info, its circle, its dating. */
    private JsonObject listBean(Item i, User me) {
        User author = users.get(i.uid);
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(i.id));
        o.addProperty("uid", String.valueOf(i.uid));
        o.addProperty("avatar", author.avatar);
        o.addProperty("nickname", author.nickname);
        o.addProperty("verified", String.valueOf(author.verified));
        o.addProperty("title", i.title);
        o.addProperty("text", i.text);
        o.addProperty("action", "tweet");
        o.addProperty("action_value", String.valueOf(i.id));
        o.addProperty("address", author.invisible == 1 ? "" : i.address);
        o.addProperty("images", String.join(",", thumbs(i.images)));
        o.addProperty("comments", commentCount(i));
        o.addProperty("favours", favours(i));
        o.addProperty("is_anonymous", 0);
        o.addProperty("is_near", me != null && near(i.latitude, i.longitude, new double[]{me.latitude, me.longitude}) ? 1 : 0);
        o.addProperty("is_hot", isHot(i) ? 1 : 0);
        o.addProperty("is_top", i.top ? 1 : 0);
        o.addProperty("addtime", i.addtime);
        JsonObject info = new JsonObject();
        info.addProperty("gender", author.gender);
        info.addProperty("birthday", author.birthday);
        info.addProperty("level", String.valueOf(level(author)));
        o.add("user_info", info);
        o.add("circle", circleBean(i.circleId, me));
        if (i.datingId > 0 && datings.containsKey(i.datingId)) {
            o.add("extra_date", datingBean(datings.get(i.datingId), me));
        }
        return o;
    }

    private JsonElement circleTweets(Request r, User me) {
        final String circleId = r.str("circle_id");
        circle(circleId);
        String type = r.str("type");
        final double[] here = position(r, me);
        List<Item> list;
        if (type.equals("1")) {
            list = select(i -> i.kind.equals("tweet") && i.circleId.equals(circleId) && isHot(i));
        } else if (type.equals("2")) {
            list = select(i -> i.kind.equals("tweet") && i.circleId.equals(circleId) && here != null
                    && near(i.latitude, i.longitude, here));
        } else {
            list = select(i -> i.kind.equals("tweet") && i.circleId.equals(circleId));
        }
        JsonObject d = new JsonObject();
        d.add("circle", circleBean(circleId, me));
        d.add("tweets", page(list, r.str("timestamp"), me, null));
        return d;
    }

    private JsonElement userTweets(Request r, User me) {
        final long cid = parseId(r.str("cid"));
        if (users.get(cid) == null) {
            throw new ApiError("用户不存在");
        }
        final boolean self = me != null && me.id == cid;
        List<Item> list = select(i -> i.kind.equals("tweet") && i.uid == cid && (self || !i.anonymous));
        return page(list, r.str("timestamp"), me, null);
    }

    private JsonElement tagTweets(Request r, User me) {
        final String tag = normalizeTag(r.str("tag"));
        if (tag.isEmpty()) {
            throw new ApiError("缺少话题");
        }
        final double[] here = position(r, me);
        final boolean nearby = r.str("distance").equals("1");
        List<Item> list = select(i -> i.kind.equals("tweet") && tagsOf(i).contains(tag)
                && (!nearby || (here != null && near(i.latitude, i.longitude, here))));
        JsonObject t = tagInfo(tag);
        t.addProperty("tweets", select(i -> i.kind.equals("tweet") && tagsOf(i).contains(tag)).size());
        JsonObject d = new JsonObject();
        d.add("tag", t);
        d.add("tweets", page(list, r.str("timestamp"), me, null));
        return d;
    }

    private JsonObject tagInfo(String tag) {
        JsonObject t = new JsonObject();
        t.addProperty("tag", tag);
        t.addProperty("name", tag);
        t.addProperty("cover", "");
        t.addProperty("description", "");
        if (seed.has("tags")) {
            for (JsonElement e : seed.getAsJsonArray("tags")) {
                JsonObject s = e.getAsJsonObject();
                if (str(s, "tag").equals(tag)) {
                    t.addProperty("cover", str(s, "cover"));
                    t.addProperty("description", str(s, "description"));
                }
            }
        }
        return t;
    }

    private JsonElement allTags() {
        Map<String, Integer> counts = new LinkedHashMap<>();
        if (seed.has("tags")) {
            for (JsonElement e : seed.getAsJsonArray("tags")) {
                counts.put(str(e.getAsJsonObject(), "tag"), 0);
            }
        }
        for (Item i : select(i -> i.kind.equals("tweet"))) {
            for (String t : tagsOf(i)) {
                counts.put(t, counts.containsKey(t) ? counts.get(t) + 1 : 1);
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JsonObject t = tagInfo(e.getKey());
            t.addProperty("tweets", e.getValue());
            list.add(t);
        }
        return list;
    }

    private JsonElement newsList(Request r, User me) {
        final String type = r.str("type");
        List<Item> list = select(i -> i.kind.equals("news") && (type.isEmpty() || type.equals(i.type)));
        return page(list, r.str("timestamp"), me, null);
    }

    private JsonElement articleList(Request r, User me) {
        final String type = r.str("type");
        List<Item> list = select(i -> i.kind.equals("article")
                && (type.isEmpty() || type.equals(i.type) || type.equals(String.valueOf(i.uid))));
        return page(list, r.str("timestamp"), me, null);
    }

    private JsonElement articleCategories() {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("article_categories")) {
            JsonObject c = copy(e.getAsJsonObject());
            final String type = str(c, "type");
            c.addProperty("articles", select(i -> i.kind.equals("article") && type.equals(i.type)).size());
            list.add(c);
        }
        return list;
    }

    private JsonElement datingList(Request r, User me) {
        final int type = (int) r.num("type", 0);
        final double[] here = position(r, me);
        final boolean nearby = r.str("location").equals("1");
        final String day = r.has("date") ? new SimpleDateFormat("yyyy-M-d", Locale.US).format(new Date(r.num("date", 0) * 1000)) : null;
        final int peoples = (int) r.num("peoples", 0);
        final int target = (int) r.num("target", 0);
        final int fees = (int) r.num("fees", 0);
        List<Dating> list = new ArrayList<>();
        for (Dating d : datings.values()) {
            Item tweet = items.get(d.tweetId);
            if (!d.open || (tweet != null && tweet.deleted)) {
                continue;
            }
            if ((type > 0 && d.type != type) || (day != null && !day.equals(d.datingDate))
                    || (peoples > 0 && d.peoples != peoples) || (target > 0 && d.target != target)
                    || (fees > 0 && d.fees != fees) || (nearby && (here == null || !near(d.latitude, d.longitude, here)))) {
                continue;
            }
            list.add(d);
        }
        list.sort((a, b) -> Long.compare(b.addtime, a.addtime));
        long cursor = parseId(r.str("timestamp"));
        JsonArray rows = new JsonArray();
        int remaining = 0;
        long last = cursor;
        for (Dating d : list) {
            if (cursor > 0 && d.addtime >= cursor) {
                continue;
            }
            if (rows.size() >= PAGE_SIZE) {
                remaining++;
                continue;
            }
            JsonObject row = new JsonObject();
            row.add("dating", datingBean(d, me));
            rows.add(row);
            last = d.addtime;
        }
        JsonObject o = new JsonObject();
        o.addProperty("is_more", remaining > 0 ? "1" : "0");
        o.addProperty("timestamp", String.valueOf(Math.max(0, last)));
        o.add("tweets", rows);
        return o;
    }

    // ------------------------------------------------------------------ list rows and beans

    /** One row of a tweet list as TweetListFragment.parseTweets reads it. */
    private JsonObject row(Item i, User me) {
        return row(i, me, false);
    }

    /** An item under its kind's key: a list row, or with detail the item of tweet/tweet (an article as a news). */
    private JsonObject row(Item i, User me, boolean detail) {
        JsonObject row = new JsonObject();
        switch (i.kind) {
            case "article":
                row.add(detail ? "news" : "summary", detail ? newsBean(i) : summaryBean(i));
                break;
            case "news":
                row.add("news", newsBean(i));
                break;
            case "extend":
                row.add("extend", extendBean(i));
                break;
            default:
                row.add("tweet", tweetBean(i, me));
                break;
        }
        return row;
    }

    private JsonObject tweetBean(Item i, User me) {
        User author = users.get(i.uid);
        boolean hide = i.anonymous && (me == null || me.id != i.uid);
        JsonObject t = new JsonObject();
        t.addProperty("id", String.valueOf(i.id));
        t.addProperty("uid", hide ? "0" : String.valueOf(i.uid));
        t.addProperty("avatar", hide ? ANONYMOUS_AVATAR : author.avatar);
        t.addProperty("nickname", hide ? "匿名用户" : author.nickname);
        t.addProperty("gender", hide ? "" : author.gender);
        t.addProperty("birthday", hide ? "0" : author.birthday);
        t.addProperty("level", hide ? "0" : String.valueOf(level(author)));
        t.addProperty("credits", hide ? "" : creditLevel(author));
        t.addProperty("verified", hide ? "0" : String.valueOf(author.verified));
        t.addProperty("title", i.title);
        t.addProperty("text", i.text);
        t.addProperty("images", String.join(",", thumbs(i.images)));
        t.addProperty("link", i.link);
        t.addProperty("link_desc", i.linkDesc);
        t.addProperty("addtime", String.valueOf(i.addtime));
        t.addProperty("address", hide || author.invisible == 1 ? "" : i.address);
        t.addProperty("latitude", String.valueOf(i.latitude));
        t.addProperty("longitude", String.valueOf(i.longitude));
        t.addProperty("invisible", String.valueOf(author.invisible));
        t.addProperty("is_anonymous", i.anonymous ? "1" : "0");
        t.addProperty("is_hot", isHot(i) ? "1" : "0");
        t.addProperty("hot_text", isHot(i) ? "热门" : "");
        t.addProperty("is_near", me != null && near(i.latitude, i.longitude, new double[]{me.latitude, me.longitude}) ? "1" : "0");
        t.addProperty("is_top", i.top ? "1" : "0");
        t.addProperty("has_more", "0");
        t.addProperty("comments", commentCount(i));
        t.addProperty("favours", favours(i));
        t.addProperty("circle_id", i.circleId);
        if (i.datingId > 0 && datings.containsKey(i.datingId)) {
            t.add("extra_date", datingBean(datings.get(i.datingId), me));
        }
        if (!i.themeId.isEmpty() && themes.containsKey(i.themeId)) {
            t.add("extra_theme", themeBean(themes.get(i.themeId)));
        }
        return t;
    }

    private JsonObject newsBean(Item i) {
        User author = users.get(i.uid);
        JsonObject n = new JsonObject();
        n.addProperty("id", String.valueOf(i.id));
        n.addProperty("uid", String.valueOf(i.uid));
        n.addProperty("avatar", author == null ? DEFAULT_AVATAR : author.avatar);
        n.addProperty("nickname", author == null ? "深圳人" : author.nickname);
        n.addProperty("verified", author == null ? "1" : String.valueOf(author.verified));
        n.addProperty("title", i.title);
        n.addProperty("text", i.text);
        n.addProperty("images", String.join(",", i.images));
        n.addProperty("addtime", String.valueOf(i.addtime));
        n.addProperty("is_hot", isHot(i) ? "1" : "0");
        n.addProperty("is_top", i.top ? "1" : "0");
        n.addProperty("comments", commentCount(i));
        n.addProperty("favours", favours(i));
        n.addProperty("action", i.action);
        n.addProperty("action_desc", i.actionDesc);
        n.addProperty("action_value", i.actionValue);
        n.addProperty("copyright", i.copyright);
        return n;
    }

    private JsonObject summaryBean(Item i) {
        User author = users.get(i.uid);
        JsonObject s = new JsonObject();
        s.addProperty("id", String.valueOf(i.id));
        s.addProperty("uid", String.valueOf(i.uid));
        s.addProperty("avatar", author == null ? DEFAULT_AVATAR : author.avatar);
        s.addProperty("nickname", author == null ? "深圳人" : author.nickname);
        s.addProperty("title", i.title);
        s.addProperty("description", i.text);
        s.addProperty("images", String.join(",", i.images));
        s.addProperty("addtime", String.valueOf(i.addtime));
        s.addProperty("comments", commentCount(i));
        s.addProperty("favours", favours(i));
        s.addProperty("action", "2");
        s.addProperty("action_value", String.valueOf(i.id));
        s.addProperty("tweet_id", String.valueOf(i.id));
        s.addProperty("type", i.type);
        return s;
    }

    private JsonObject extendBean(Item i) {
        JsonObject e = new JsonObject();
        e.addProperty("id", String.valueOf(i.id));
        e.addProperty("title", i.title);
        e.addProperty("text", i.text);
        e.addProperty("cover", i.cover);
        e.addProperty("action", i.action);
        // an extend opening a tweet detail (action 1) with no value opens its own
        e.addProperty("action_value", i.actionValue.isEmpty() && i.action.equals("1") ? String.valueOf(i.id) : i.actionValue);
        e.addProperty("comments", commentCount(i));
        e.addProperty("favours", favours(i));
        return e;
    }

    private JsonObject userBean(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(u.id));
        o.addProperty("nickname", u.nickname);
        o.addProperty("avatar", u.avatar);
        o.addProperty("gender", u.gender);
        o.addProperty("birthday", u.birthday);
        o.addProperty("height", u.height);
        o.addProperty("single", u.single);
        o.addProperty("education", u.education);
        o.addProperty("job", u.job);
        o.addProperty("introduce", u.introduce);
        o.addProperty("address", u.address);
        o.addProperty("latitude", u.latitude);
        o.addProperty("longitude", u.longitude);
        o.addProperty("invisible", u.invisible);
        o.addProperty("verified", u.verified);
        o.addProperty("credit_level", creditLevel(u));
        o.addProperty("photos_setting", u.photosSetting);
        o.addProperty("binding_phone", maskPhone(u.phone));
        o.addProperty("binding_wechat", u.openid.isEmpty() ? "" : u.wechatNickname + "|" + u.wechatAvatar);
        return o;
    }

    /** The user as login answers it: with the circles the user follows. */
    private JsonObject loginUser(User u) {
        JsonObject o = userBean(u);
        JsonArray list = new JsonArray();
        for (String id : u.circles) {
            if (circles.containsKey(id)) {
                list.add(circleBean(id, u));
            }
        }
        o.add("circles", list);
        return o;
    }

    private JsonObject detailUserBean(User u, boolean hide) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", hide ? "0" : String.valueOf(u.id));
        o.addProperty("avatar", hide ? ANONYMOUS_AVATAR : u.avatar);
        o.addProperty("nickname", hide ? "匿名用户" : u.nickname);
        o.addProperty("gender", hide ? "" : u.gender);
        o.addProperty("birthday", hide ? "0" : u.birthday);
        o.addProperty("level", hide ? "0" : String.valueOf(level(u)));
        o.addProperty("credits", hide ? "" : creditLevel(u));
        o.addProperty("verified", hide ? 0 : u.verified);
        o.addProperty("latitude", hide || u.invisible == 1 ? "0" : String.valueOf(u.latitude));
        o.addProperty("longitude", hide || u.invisible == 1 ? "0" : String.valueOf(u.longitude));
        return o;
    }

    private JsonObject commentBean(Comment c) {
        User u = users.get(c.uid);
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(c.id));
        o.addProperty("uid", c.anonymous ? "0" : String.valueOf(c.uid));
        o.addProperty("avatar", c.anonymous ? ANONYMOUS_AVATAR : u.avatar);
        o.addProperty("nickname", c.anonymous ? "匿名用户" : u.nickname);
        o.addProperty("verified", c.anonymous ? "0" : String.valueOf(u.verified));
        o.addProperty("text", c.text);
        o.addProperty("addtime", String.valueOf(c.addtime));
        o.addProperty("is_anonymous", c.anonymous ? "1" : "0");
        return o;
    }

    private JsonObject datingBean(Dating d, User me) {
        User u = users.get(d.uid);
        Item tweet = items.get(d.tweetId);
        JsonObject o = new JsonObject();
        o.addProperty("date_id", d.id);
        o.addProperty("tweet_id", d.tweetId);
        o.addProperty("theme_id", d.themeId);
        o.addProperty("uid", d.uid);
        o.addProperty("avatar", u.avatar);
        o.addProperty("nickname", u.nickname);
        o.addProperty("gender", u.gender);
        o.addProperty("birthday", u.birthday);
        o.addProperty("job", u.job);
        o.addProperty("credits", creditLevel(u));
        o.addProperty("vip", 0);
        o.addProperty("title", d.title);
        o.addProperty("cover", d.cover);
        o.addProperty("remark", d.remark);
        o.addProperty("location", d.location);
        o.addProperty("latitude", d.latitude);
        o.addProperty("longitude", d.longitude);
        o.addProperty("datetime", d.datingDate + " " + timeText(d.datingTime));
        o.addProperty("peoples", peoplesText(d.peoples));
        o.addProperty("fees", feesText(d.fees));
        o.addProperty("target", d.target);
        o.addProperty("status", d.open ? 1 : 0);
        o.addProperty("is_party", d.peoples > 1 ? 1 : 0);
        o.addProperty("bail_amount", d.bailAmount);
        o.addProperty("bail_checkin", d.bailCheckin);
        o.addProperty("checkins", d.checkins.size());
        JsonArray avatars = new JsonArray();
        for (Long uid : d.checkins.keySet()) {
            avatars.add(new JsonPrimitive(users.get(uid).avatar));
        }
        o.add("checkins_avatar", avatars);
        o.addProperty("checkins_desc", d.checkins.isEmpty() ? "还没有人报名" : d.checkins.size() + "人已报名");
        o.addProperty("is_checkin", me != null && d.checkins.containsKey(me.id) ? "1" : "0");
        o.addProperty("favours", tweet == null ? 0 : favours(tweet));
        return o;
    }

    private JsonObject themeBean(JsonObject theme) {
        JsonObject o = copy(theme);
        final String id = str(theme, "theme_id");
        int w = 0;
        for (Wish wish : wishes) {
            if (wish.themeId.equals(id)) {
                w++;
            }
        }
        int daters = 0;
        for (Dating d : datings.values()) {
            if (d.open && d.themeId.equals(id)) {
                daters++;
            }
        }
        o.addProperty("wishes", w);
        o.addProperty("daters", daters);
        return o;
    }

    // ------------------------------------------------------------------ details and comments

    private Item item(String id) {
        Item i = items.get(parseId(id));
        if (i == null || i.deleted) {
            throw new ApiError("内容不存在或已被删除");
        }
        return i;
    }

    private List<Comment> commentsOf(Item i) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.itemId == i.id) {
                list.add(c);
            }
        }
        list.sort((a, b) -> Long.compare(b.addtime, a.addtime));
        return list;
    }

    private int commentCount(Item i) {
        return commentsOf(i).size();
    }

    private int favours(Item i) {
        return i.favourBase + i.favouredBy.size();
    }

    /** {is_more, timestamp, comments}: newest first, after the cursor. */
    private JsonObject commentsPage(Item i, String cursorParam) {
        long cursor = parseId(cursorParam);
        JsonArray list = new JsonArray();
        int remaining = 0;
        long last = cursor;
        for (Comment c : commentsOf(i)) {
            if (cursor > 0 && c.addtime >= cursor) {
                continue;
            }
            if (list.size() >= PAGE_SIZE) {
                remaining++;
                continue;
            }
            list.add(commentBean(c));
            last = c.addtime;
        }
        JsonObject d = new JsonObject();
        d.addProperty("is_more", remaining > 0 ? "1" : "0");
        d.addProperty("timestamp", String.valueOf(Math.max(0, last)));
        d.add("comments", list);
        return d;
    }

    private JsonElement tweetDetail(Request r, User me) {
        Item i = item(r.str("tweet_id"));
        JsonObject d = row(i, me, true);
        User author = users.get(i.uid);
        if (author == null) {
            d.add("user", new JsonObject());
        } else if (i.kind.equals("tweet")) {
            d.add("user", detailUserBean(author, i.anonymous && (me == null || me.id != i.uid)));
        } else {
            // news and articles name their author as a UserBean
            JsonObject user = userBean(author);
            user.addProperty("uid", String.valueOf(author.id));
            d.add("user", user);
        }
        d.add("comments", commentsPage(i, "0"));
        return d;
    }

    private JsonElement article(Request r, User me) {
        String id = r.has("tweet_id") ? r.str("tweet_id") : r.str("");
        Item i = item(id);
        if (!i.kind.equals("article")) {
            throw new ApiError("文章不存在");
        }
        JsonObject d = commentsPage(i, r.str("timestamp"));
        JsonObject a = new JsonObject();
        a.addProperty("id", String.valueOf(i.id));
        a.addProperty("title", i.title);
        a.addProperty("comments", commentCount(i));
        a.addProperty("favours", favours(i));
        d.add("article", a);
        return d;
    }

    private JsonElement comment(Request r, User me) {
        String text = r.str("text").trim();
        if (text.isEmpty()) {
            throw new ApiError("请输入内容");
        }
        if (r.str("type").equals("2")) {
            // a message to a user, not tied to a tweet
            User to = user(r.str("reply_uid"));
            addMessage(to, me, text, r.str("reply_source"), 3, "0", false);
            return empty();
        }
        Item i = item(r.str("tweet_id"));
        Comment c = new Comment();
        c.id = nextCommentId++;
        c.itemId = i.id;
        c.uid = me.id;
        c.text = text;
        c.addtime = stamp();
        c.anonymous = false;
        comments.put(c.id, c);
        int type = REPLY_TYPES.getOrDefault(i.kind, 2);
        String tweetId = i.kind.equals("article") ? "http://www.service.example/app/article?tid=" + i.id : String.valueOf(i.id);
        User author = users.get(i.uid);
        long replyUid = parseId(r.str("reply_uid"));
        if (r.has("comment_id")) {
            Comment replied = comments.get(parseId(r.str("comment_id")));
            if (replied == null || replied.itemId != i.id) {
                throw new ApiError("评论不存在");
            }
            replyUid = replied.uid;
        }
        User replyTo = users.get(replyUid);
        if (replyTo != null && replyTo != me) {
            addMessage(replyTo, me, text, r.has("reply_source") ? r.str("reply_source") : i.text, type, tweetId, false);
        }
        if (author != null && author != me && author != replyTo) {
            addMessage(author, me, text, i.title.isEmpty() ? i.text : i.title, type, tweetId, false);
        }
        return commentBean(c);
    }

    private void addMessage(User to, User from, String text, String source, int type, String tweetId, boolean anonymous) {
        Message m = new Message();
        m.id = nextMessageId++;
        m.toUid = to.id;
        m.fromUid = from.id;
        m.text = text;
        m.source = source == null ? "" : source;
        m.time = stamp();
        m.type = type;
        m.tweetId = tweetId;
        m.anonymous = anonymous;
        messages.add(m);
        to.notifications++;
    }

    private JsonElement favour(Request r, User me) {
        Item i = item(r.str("tweet_id"));
        String who = me != null ? "u" + me.id : "d" + r.str("uuid");
        if (who.equals("d")) {
            throw new ApiError("请先登录");
        }
        if (!i.favouredBy.add(who)) {
            throw new ApiError("已经赞过了");
        }
        return empty();
    }

    private JsonElement deleteTweet(Request r, User me) {
        Item i = item(r.str("tweet_id"));
        if (i.uid != me.id) {
            throw new ApiError("只能删除自己发布的内容");
        }
        i.deleted = true;
        if (i.datingId > 0 && datings.containsKey(i.datingId)) {
            datings.get(i.datingId).open = false;
        }
        return empty();
    }

    private JsonElement compose(Request r, User me) {
        String circleId = r.str("circle_id");
        JsonObject circle = circle(circleId);
        if (circle.has("tweet") && circle.get("tweet").getAsInt() == 0) {
            throw new ApiError("该圈子不能发布内容");
        }
        List<String> images = new ArrayList<>();
        if (r.has("images_url")) {
            for (String key : r.str("images_url").split(",")) {
                if (!key.trim().isEmpty()) {
                    images.add(imageUrl(key.trim(), "images"));
                }
            }
        }
        for (int n = 0; r.files.containsKey("file[" + n + "]"); n++) {
            images.add(storeDirect(r.files.get("file[" + n + "]"), "tweet", me.id));
        }
        String text = r.str("text").trim();
        if (text.isEmpty() && images.isEmpty()) {
            throw new ApiError("内容不能为空");
        }
        Item i = new Item();
        i.id = nextItemId++;
        i.kind = "tweet";
        i.uid = me.id;
        i.circleId = circleId;
        i.text = text;
        i.images = images;
        i.anonymous = r.str("is_anonymous").equals("1");
        i.addtime = stamp();
        i.address = me.address;
        i.latitude = me.latitude;
        i.longitude = me.longitude;
        items.put(i.id, i);
        me.points += 1;
        StubServer.log("tweet " + i.id + " by " + me.id + ": " + text);
        return empty();
    }

    // ------------------------------------------------------------------ dating

    private JsonObject theme(String id) {
        JsonObject t = themes.get(id);
        if (t == null) {
            throw new ApiError("主题不存在");
        }
        return t;
    }

    private User user(String id) {
        User u = users.get(parseId(id));
        if (u == null) {
            throw new ApiError("用户不存在");
        }
        return u;
    }

    private Dating dating(String id) {
        Dating d = datings.get(parseId(id));
        if (d == null) {
            throw new ApiError("活动不存在");
        }
        return d;
    }

    private JsonElement themeList(Request r) {
        String type = r.str("type");
        JsonArray list = new JsonArray();
        for (JsonObject t : themes.values()) {
            boolean match = type.isEmpty() || type.equals("0") ? str(t, "recommend").equals("1") : type.equals(str(t, "type"));
            if (match) {
                list.add(themeBean(t));
            }
        }
        return list;
    }

    /** The feed row "recommand_themes" (a DatingSection): the recommended themes as cards. */
    private JsonObject recommendedThemesRow() {
        JsonArray data = new JsonArray();
        for (JsonObject t : themes.values()) {
            if (str(t, "recommend").equals("1")) {
                JsonObject e = new JsonObject();
                e.addProperty("theme_id", str(t, "theme_id"));
                e.addProperty("dating_id", "0");
                e.addProperty("title", str(t, "title"));
                e.addProperty("image_url", str(t, "cover"));
                e.addProperty("status_text", themeBean(t).get("daters").getAsInt() + "人在约");
                data.add(e);
            }
        }
        JsonObject section = new JsonObject();
        section.addProperty("title", "推荐活动");
        section.addProperty("type", 0);
        section.addProperty("is_more", 1);
        section.add("data", data);
        JsonObject row = new JsonObject();
        row.add("recommand_themes", section);
        return row;
    }

    private JsonObject userProfile(User u, String dataId, String description, String location, int checkins, long addtime) {
        JsonObject p = new JsonObject();
        p.addProperty("data_id", dataId);
        p.addProperty("uid", String.valueOf(u.id));
        p.addProperty("avatar", u.avatar);
        p.addProperty("nickname", u.nickname);
        p.addProperty("gender", u.gender);
        p.addProperty("birthday", u.birthday);
        p.addProperty("credits", creditLevel(u));
        p.addProperty("description", description);
        p.addProperty("location", location);
        p.addProperty("checkins", checkins);
        p.addProperty("addtime", String.valueOf(addtime));
        return p;
    }

    private JsonElement theme(Request r, User me) {
        String id = r.str("theme_id");
        JsonObject t = theme(id);
        JsonArray datas = new JsonArray();
        for (Dating d : datings.values()) {
            if (d.open && d.themeId.equals(id)) {
                JsonObject pair = new JsonObject();
                pair.add("date", userProfile(users.get(d.uid), String.valueOf(d.id), d.remark, d.location, d.checkins.size(), d.addtime));
                datas.add(pair);
            }
        }
        for (Wish w : wishes) {
            if (w.themeId.equals(id)) {
                User u = users.get(w.uid);
                JsonObject pair = new JsonObject();
                pair.add("wish", userProfile(u, String.valueOf(w.id), w.text, u.invisible == 1 ? "" : u.address, 0, w.addtime));
                datas.add(pair);
            }
        }
        JsonObject d = new JsonObject();
        d.add("theme", themeBean(t));
        d.add("datas", datas);
        return d;
    }

    private JsonElement wish(Request r, User me) {
        String id = r.str("theme_id");
        theme(id);
        for (Wish w : wishes) {
            if (w.themeId.equals(id) && w.uid == me.id) {
                throw new ApiError("你已经想去了");
            }
        }
        Wish w = new Wish();
        w.id = nextWishId++;
        w.uid = me.id;
        w.themeId = id;
        w.text = r.str("text").trim();
        w.addtime = stamp();
        wishes.add(w);
        return empty();
    }

    private JsonElement wishCancel(Request r, User me) {
        String id = r.str("theme_id");
        theme(id);
        for (Wish w : wishes) {
            if (w.themeId.equals(id) && w.uid == me.id) {
                wishes.remove(w);
                return empty();
            }
        }
        throw new ApiError("你还没有加入想去");
    }

    private JsonElement composeDating(Request r, User me) {
        String title = r.str("title").trim();
        if (title.isEmpty()) {
            throw new ApiError("请填写活动主题");
        }
        if (!r.has("dating_date")) {
            throw new ApiError("请选择活动时间");
        }
        if (r.num("peoples", 0) <= 0 || r.num("target", 0) <= 0 || r.num("fees", 0) <= 0) {
            throw new ApiError("请完善活动信息");
        }
        String themeId = r.has("theme_id") ? r.str("theme_id") : "0";
        int type = (int) r.num("type", 0);
        if (!themeId.equals("0")) {
            JsonObject theme = theme(themeId);
            if (type == 0) {
                type = Integer.parseInt(str(theme, "type").isEmpty() ? "0" : str(theme, "type"));
            }
        }
        String circleId = r.str("circle_id");
        if (circleId.isEmpty() || circleId.equals("null") || !circles.containsKey(circleId)) {
            circleId = seedString("dating_circle_id", "");
        }
        int bail = (int) r.num("bail_amount", 0);
        pay(me, bail, "活动担保金：" + title);
        Dating d = new Dating();
        d.id = nextDatingId++;
        d.uid = me.id;
        d.themeId = themeId;
        d.circleId = circleId;
        d.type = type;
        d.title = title;
        d.cover = imageUrl(r.str("cover"), "images");
        d.location = r.str("location");
        d.latitude = r.dbl("latitude", 0);
        d.longitude = r.dbl("longitude", 0);
        d.remark = r.str("remark");
        d.datingDate = r.str("dating_date");
        d.datingTime = (int) r.num("dating_time", 24);
        d.peoples = (int) r.num("peoples", 0);
        d.target = (int) r.num("target", 0);
        d.fees = (int) r.num("fees", 0);
        d.bailAmount = bail;
        d.bailCheckin = (int) r.num("bail_checkin", 0);
        d.addtime = stamp();
        datings.put(d.id, d);
        d.tweetId = datingTweet(d).id;
        return empty();
    }

    /** The tweet a dating is posted as; its comments are the dating's comments. */
    private Item datingTweet(Dating d) {
        Item i = new Item();
        i.id = nextItemId++;
        i.kind = "tweet";
        i.uid = d.uid;
        i.circleId = d.circleId;
        i.text = d.remark.isEmpty() ? d.title : d.title + " " + d.remark;
        i.addtime = d.addtime;
        i.address = d.location;
        i.latitude = d.latitude;
        i.longitude = d.longitude;
        i.datingId = d.id;
        items.put(i.id, i);
        return i;
    }

    private void pay(User me, long fen, String title) {
        if (fen <= 0) {
            return;
        }
        if (me.balance < fen) {
            throw new ApiError("余额不足,请先充值");
        }
        me.balance -= fen;
        transaction(me, title, -fen);
    }

    /** Keeps a change of the user's wallet (the balance itself is changed by the caller). */
    private void transaction(User u, String title, long fen) {
        Transaction t = new Transaction();
        t.uid = u.id;
        t.time = stamp();
        t.title = title;
        t.fen = fen;
        transactions.add(t);
    }

    private JsonElement checkin(Request r, User me) {
        Dating d = dating(r.str("date_id"));
        if (!d.open) {
            throw new ApiError("活动已结束");
        }
        if (d.uid == me.id) {
            throw new ApiError("您是发起人,不能报名");
        }
        if (d.checkins.containsKey(me.id)) {
            throw new ApiError("您已经报名了");
        }
        int bail = (int) r.num("bail_amount", 0);
        pay(me, bail, "活动担保金：" + d.title);
        d.checkins.put(me.id, bail);
        return empty();
    }

    private JsonElement checkinCancel(Request r, User me) {
        Dating d = dating(r.str("date_id"));
        Integer bail = d.checkins.remove(me.id);
        if (bail == null) {
            throw new ApiError("您还没有报名");
        }
        me.balance += bail;
        if (bail > 0) {
            transaction(me, "担保金退还：" + d.title, bail);
        }
        return empty();
    }

    private JsonElement userDatings(User me) {
        JsonArray list = new JsonArray();
        for (Dating d : datings.values()) {
            if (d.open && d.uid == me.id) {
                JsonObject o = new JsonObject();
                o.addProperty("date_id", String.valueOf(d.id));
                o.addProperty("title", d.title);
                o.addProperty("cover", d.cover);
                o.addProperty("desc", d.datingDate + " " + timeText(d.datingTime) + " " + d.location);
                o.addProperty("theme_id", d.themeId);
                list.add(o);
            }
        }
        return list;
    }

    private JsonElement datingWithComments(Request r, User me) {
        Dating d = dating(r.str("date_id"));
        JsonObject o = new JsonObject();
        o.add("dating", datingBean(d, me));
        Item tweet = items.get(d.tweetId);
        o.add("comments", tweet == null ? commentsPage(new Item(), "0") : commentsPage(tweet, "0"));
        return o;
    }

    private JsonElement covers(Request r) {
        JsonObject all = seed.getAsJsonObject("covers");
        String type = r.has("type") ? r.str("type") : "0";
        return all.has(type) ? all.get(type) : new JsonArray();
    }

    private JsonElement datingRegister(Request r, User me) {
        if (!r.has("birthday") || !r.has("height")) {
            throw new ApiError("请完善资料");
        }
        if (r.get("photos") != null) {
            me.photos = joinUrls(r.str("photos"), "avatars");
        }
        for (int n = 0; r.files.containsKey("photos_file[" + n + "]"); n++) {
            String url = storeDirect(r.files.get("photos_file[" + n + "]"), "avatar", me.id);
            me.photos = me.photos.isEmpty() ? url : me.photos + "," + url;
        }
        applyProfileFields(me, r);
        me.datingUser = true;
        return empty();
    }

    private JsonElement datingCommand(Request r, User me) {
        if (!r.str("command").trim().equals(seedString("dating_command", ""))) {
            throw new ApiError("口令不正确");
        }
        me.commandPassed = true;
        return empty();
    }

    // ------------------------------------------------------------------ payment orders

    private JsonObject order(User me, Request r, String channel) {
        long amount = r.num("amount", 0);
        if (amount <= 0) {
            throw new ApiError("充值金额不正确");
        }
        JsonObject o = new JsonObject();
        o.addProperty("out_trade_no", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
                + String.format(Locale.US, "%04d", orders.size() + 1));
        o.addProperty("uid", me.id);
        o.addProperty("amount", amount);
        o.addProperty("channel", channel);
        o.addProperty("status", "unpaid");
        orders.add(o);
        return o;
    }

    private JsonElement alipayRecharge(Request r, User me) {
        JsonObject order = order(me, r, "alipay");
        long amount = order.get("amount").getAsLong();
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", order.get("out_trade_no").getAsString());
        biz.addProperty("total_amount", yuan(amount));
        biz.addProperty("subject", "钱包充值");
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        TreeMap<String, String> p = new TreeMap<>();
        // This app_id is a fixed value, whereas Alipay expects the id it has assigned to the app.
        p.put("app_id", "2016000000000000");
        p.put("biz_content", biz.toString());
        p.put("charset", "utf-8");
        p.put("method", "alipay.trade.app.pay");
        p.put("notify_url", "http://www.service.example/pay/notify");
        p.put("sign_type", "RSA2");
        p.put("timestamp", f.format(new Date()));
        p.put("version", "1.0");
        StringBuilder raw = new StringBuilder();
        StringBuilder encoded = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (raw.length() > 0) {
                raw.append('&');
                encoded.append('&');
            }
            raw.append(e.getKey()).append('=').append(e.getValue());
            encoded.append(e.getKey()).append('=').append(urlEncode(e.getValue()));
        }
        // This sign is only the Base64 of the SHA-256 digest of the sorted, unencoded parameter
        // string. Alipay's RSA2 sign is instead an RSA signature over SHA-256, made with the
        // merchant's private key.
        String sign = Base64.getEncoder().encodeToString(sha256(raw.toString()));
        encoded.append("&sign=").append(urlEncode(sign));
        JsonObject d = new JsonObject();
        d.addProperty("request_string", encoded.toString());
        d.addProperty("out_trade_no", order.get("out_trade_no").getAsString());
        return d;
    }

    private JsonElement wechatpayRecharge(Request r, User me) {
        JsonObject order = order(me, r, "wechat");
        JsonObject info = new JsonObject();
        info.addProperty("appid", "wx0000000000000000");
        info.addProperty("partnerid", "1900000109");
        // The prepayid is made here from the order number, whereas WeChat Pay hands out the prepay
        // id from its own unified-order call.
        info.addProperty("prepayid", "wx" + order.get("out_trade_no").getAsString());
        info.addProperty("package", "Sign=WXPay");
        info.addProperty("noncestr", md5(order.get("out_trade_no").getAsString()).substring(0, 16));
        info.addProperty("timestamp", now());
        info.addProperty("notify_url", "http://www.service.example/pay/notify");
        StringBuilder raw = new StringBuilder();
        for (String k : new String[]{"appid", "noncestr", "package", "partnerid", "prepayid", "timestamp"}) {
            raw.append(k).append('=').append(info.get(k).getAsString()).append('&');
        }
        // The signed string and the upper-case MD5 follow WeChat Pay's APP signing, but the key is
        // fixed here, whereas WeChat Pay uses the merchant's own API key.
        raw.append("key=stub-wechat-pay-key");
        info.addProperty("sign", md5(raw.toString()).toUpperCase(Locale.ROOT));
        JsonObject d = new JsonObject();
        d.add("request_info", info);
        d.addProperty("out_trade_no", order.get("out_trade_no").getAsString());
        return d;
    }

    /**
     * The payment provider's notice that an order was paid (what notify_url receives): the order's
     * amount goes to the user's wallet. False for an unknown or already paid order.
     */
    synchronized boolean completePayment(String outTradeNo) {
        for (JsonObject o : orders) {
            if (o.get("out_trade_no").getAsString().equals(outTradeNo) && o.get("status").getAsString().equals("unpaid")) {
                o.addProperty("status", "paid");
                User u = users.get(o.get("uid").getAsLong());
                u.balance += o.get("amount").getAsLong();
                transaction(u, o.get("channel").getAsString().equals("alipay") ? "支付宝充值" : "微信充值", o.get("amount").getAsLong());
                StubServer.log("order " + outTradeNo + " paid: " + o.get("amount").getAsLong() + " fen to user " + u.id);
                return true;
            }
        }
        return false;
    }

    /** The number of the user's latest payment order, or null. */
    synchronized String lastOrder(String uid) {
        String last = null;
        for (JsonObject o : orders) {
            if (String.valueOf(o.get("uid").getAsLong()).equals(uid)) {
                last = o.get("out_trade_no").getAsString();
            }
        }
        return last;
    }

    // ------------------------------------------------------------------ web pages

    /**
     * The HTML of a web page the app opens in its browser, by path whatever the host (the proxy
     * brings every host here), or null when there is no such page. A page's form posts back to
     * the page's own address, query and all; the post is kept for lastPost(path).
     */
    synchronized String page(String path, Request r) {
        if (r.method.equals("POST")) {
            recordPost(path, r);
        }
        try {
            User me = authenticate(r);
            switch (path) {
                case "/app/article": return articlePage(r.str("tid"));
                case "/app/report": return reportPage(r);
                case "/app/terms": return html("用户协议", paras("欢迎使用圈子。注册即表示你同意本协议。",
                        "请勿发布违法、色情、广告或侵犯他人权益的内容，违者将被删除内容或封禁账号。"));
                case "/app/about": return html("关于我们", paras("圈子：深圳人的本地生活社区。",
                        "在这里看新鲜事、逛兴趣圈子、约人一起玩。"));
                case "/app/rules": return html("等级规则", paras("等级 = 1 + 积分 ÷ 100（取整）。",
                        "发布一条广播：+1 积分。", "邀请一位好友注册：+10 积分。"));
                case "/app/phone": return html("收不到验证码？", paras("请确认手机号码填写正确，且手机信号良好。",
                        "验证码 60 秒后可以重新获取；也请看看短信是否被安全软件拦截。", "仍然收不到，可以用微信登录。"));
                case "/dating/bail_desc": return html("担保说明", paras("发起人和报名者都可以交一笔担保金，表示一定会到场。",
                        "担保金从约吧钱包支付，活动结束后退回钱包；取消报名时，担保金立即退回。",
                        "无故缺席的一方，担保金赔付给对方。"));
                case "/dating/mydates": return datingsPage("我的活动", need(me), false);
                case "/dating/reviews":
                    User u = r.has("review_uid") ? user(r.str("review_uid")) : need(me);
                    return datingsPage(u == me ? "我的评价" : u.nickname + "的评价", u, true);
                case "/dating/checkinList": return checkinListPage(dating(r.str("date_id")), need(me));
                case "/dating/withdraw": return withdrawPage(r, need(me));
                case "/dating/transactions": return transactionsPage(need(me));
                default: return null;
            }
        } catch (ApiError e) {
            return html("出错了", paras(e.getMessage()));
        }
    }

    private String articlePage(String tid) {
        Item i = items.get(parseId(tid));
        if (i == null || i.deleted || !i.kind.equals("article")) {
            return null;
        }
        StringBuilder body = new StringBuilder();
        for (String img : i.images) {
            body.append("<p><img src=\"").append(escape(img)).append("\" width=\"100%\"></p>");
        }
        return html(i.title, body + paras((i.body.isEmpty() ? i.text : i.body).split("\n")));
    }

    /** The report form of a tweet, list row, user, dating or theme; its post is kept and thanked for. */
    private String reportPage(Request r) {
        if (r.method.equals("POST")) {
            if (!r.has("reason")) {
                throw new ApiError("请选择举报原因");
            }
            return html("举报成功", paras("感谢你的举报，我们会尽快核实处理。"));
        }
        String id = r.str("report_id");
        String target;
        switch (r.str("type")) {
            case "user": target = "用户：" + user(id).nickname; break;
            case "date": target = "活动：" + dating(id).title; break;
            case "date_theme": target = "主题：" + str(theme(id), "title"); break;
            default: Item i = item(id); target = "内容：" + (i.title.isEmpty() ? i.text : i.title); break;
        }
        StringBuilder form = new StringBuilder(paras("举报" + target)).append("<form method=\"post\">");
        for (String reason : new String[]{"色情低俗", "广告骚扰", "欺诈骗钱", "人身攻击", "其他"}) {
            form.append("<p><label><input type=\"radio\" name=\"reason\" value=\"").append(reason).append("\">")
                    .append(reason).append("</label></p>");
        }
        form.append("<p><textarea name=\"description\" placeholder=\"补充说明（选填）\"></textarea></p>")
                .append("<p><button type=\"submit\">提交</button></p></form>");
        return html("举报", form.toString());
    }

    /** The user's datings, hosted and applied, newest first, each opening in the app; with reviews, who took part. */
    private String datingsPage(String title, User u, boolean reviews) {
        List<Dating> list = new ArrayList<>();
        for (Dating d : datings.values()) {
            if (d.uid == u.id || d.checkins.containsKey(u.id)) {
                list.add(d);
            }
        }
        list.sort((a, b) -> Long.compare(b.addtime, a.addtime));
        StringBuilder rows = new StringBuilder();
        for (Dating d : list) {
            rows.append("<li>").append(link("date?date_id=" + d.id, d.title)).append(d.uid == u.id ? " · 发起" : " · 报名");
            if (reviews) {
                Set<Long> others = d.uid == u.id ? d.checkins.keySet() : Collections.singleton(d.uid);
                rows.append(others.isEmpty() ? " · 还没有人报名" : " · 同去：");
                for (long other : others) {
                    rows.append(link("profile?uid=" + other, users.get(other).nickname)).append(' ');
                }
                // the stub keeps no reviews
                rows.append(" · 暂无评价");
            } else {
                rows.append(" · ").append(escape(d.datingDate + " " + timeText(d.datingTime) + " " + d.location))
                        .append(" · ").append(d.open ? d.checkins.size() + "人已报名" : "已结束");
            }
            rows.append("</li>");
        }
        return html(title, list(rows, "还没有活动"));
    }

    /** The applicants of the host's dating, each opening the profile in the app. */
    private String checkinListPage(Dating d, User me) {
        if (d.uid != me.id) {
            throw new ApiError("只有发起人可以查看报名名单");
        }
        StringBuilder rows = new StringBuilder();
        for (Map.Entry<Long, Integer> c : d.checkins.entrySet()) {
            User u = users.get(c.getKey());
            rows.append("<li><img src=\"").append(escape(u.avatar)).append("\" width=\"40\"> ")
                    .append(link("profile?uid=" + u.id, u.nickname))
                    .append(c.getValue() > 0 ? " · 担保" + yuan(c.getValue()) + "元" : " · 不担保").append("</li>");
        }
        return html("报名名单：" + d.title, list(rows, "还没有人报名"));
    }

    /** The withdraw form; its post takes the amount (yuan) off the wallet and keeps the withdrawal. */
    private String withdrawPage(Request r, User me) {
        if (r.method.equals("POST")) {
            long fen = Math.round(r.dbl("amount", 0) * 100);
            String account = r.str("account").trim();
            if (fen <= 0 || account.isEmpty()) {
                throw new ApiError("请填写提现金额和支付宝账号");
            }
            if (fen > me.balance) {
                throw new ApiError("余额不足");
            }
            me.balance -= fen;
            transaction(me, "提现到支付宝 " + account, -fen);
            return html("提现申请已提交", paras("提现" + yuan(fen) + "元，1-3个工作日到账。", "钱包余额：" + yuan(me.balance) + "元"));
        }
        return html("提现", paras("钱包余额：" + yuan(me.balance) + "元") + "<form method=\"post\">"
                + "<p>提现金额（元）：<input name=\"amount\" type=\"number\"></p><p>支付宝账号：<input name=\"account\"></p>"
                + "<p><button type=\"submit\">提现</button></p></form>");
    }

    /** The wallet's changes, newest first. */
    private String transactionsPage(User me) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        StringBuilder rows = new StringBuilder();
        for (int n = transactions.size() - 1; n >= 0; n--) {
            Transaction t = transactions.get(n);
            if (t.uid == me.id) {
                rows.append("<li>").append(f.format(new Date(t.time * 1000))).append(' ').append(escape(t.title))
                        .append(t.fen < 0 ? " -" : " +").append(yuan(Math.abs(t.fen))).append("元</li>");
            }
        }
        return html("交易记录", paras("钱包余额：" + yuan(me.balance) + "元") + list(rows, "还没有交易记录"));
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1>" + body + "</body></html>";
    }

    private static String paras(String... lines) {
        StringBuilder b = new StringBuilder();
        for (String line : lines) {
            b.append("<p>").append(escape(line)).append("</p>");
        }
        return b.toString();
    }

    private static String list(StringBuilder rows, String none) {
        return rows.length() == 0 ? paras(none) : "<ul>" + rows + "</ul>";
    }

    /** A link that the app's UrlRouter opens in the app, e.g. szr-app-action://date?date_id=101. */
    private static String link(String action, String text) {
        return "<a href=\"szr-app-action://" + escape(action) + "\">" + escape(text) + "</a>";
    }

    // ------------------------------------------------------------------ seed

    private void loadSeed() {
        long base = now();
        circlesUpdateTime = base;
        for (JsonElement t : seed.getAsJsonArray("circle_topics")) {
            for (JsonElement c : t.getAsJsonObject().getAsJsonArray("circles")) {
                JsonObject circle = c.getAsJsonObject();
                circles.put(circle.get("circle_id").getAsString(), circle);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject s = e.getAsJsonObject();
            User u = new User();
            u.id = s.get("id").getAsLong();
            u.phone = str(s, "phone");
            u.nickname = str(s, "nickname");
            u.avatar = s.has("avatar") ? str(s, "avatar") : DEFAULT_AVATAR;
            u.gender = str(s, "gender");
            u.birthday = s.has("birthday") ? str(s, "birthday") : "0";
            u.height = s.has("height") ? str(s, "height") : "0";
            u.single = str(s, "single");
            u.education = str(s, "education");
            u.job = str(s, "job");
            u.introduce = str(s, "introduce");
            u.hobbies = str(s, "hobbies");
            u.photos = str(s, "photos");
            u.address = str(s, "address");
            u.latitude = s.has("latitude") ? s.get("latitude").getAsDouble() : 0;
            u.longitude = s.has("longitude") ? s.get("longitude").getAsDouble() : 0;
            u.verified = s.has("verified") ? s.get("verified").getAsInt() : 0;
            u.points = s.has("points") ? s.get("points").getAsInt() : 10;
            u.balance = s.has("balance") ? s.get("balance").getAsLong() : 0;
            u.inviteCode = s.has("invite_code") ? str(s, "invite_code") : newInviteCode(u.id);
            u.datingUser = s.has("dating_user") && s.get("dating_user").getAsInt() == 1;
            u.addtime = base - 86400 * 30;
            if (s.has("circles")) {
                for (JsonElement c : s.getAsJsonArray("circles")) {
                    u.circles.add(c.getAsString());
                }
            }
            users.put(u.id, u);
            nextUserId = Math.max(nextUserId, u.id + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("dating_themes")) {
            JsonObject t = e.getAsJsonObject();
            themes.put(str(t, "theme_id"), t);
        }
        // seed times count back from now ("ago" in seconds); each gets its own second
        Set<Long> used = new java.util.HashSet<>();
        for (String kind : new String[]{"tweets", "news", "articles", "extends", "older_news"}) {
            if (!seed.has(kind)) {
                continue;
            }
            for (JsonElement e : seed.getAsJsonArray(kind)) {
                JsonObject s = e.getAsJsonObject();
                Item i = new Item();
                i.id = nextItemId++;
                i.kind = kind.equals("tweets") ? "tweet" : kind.equals("articles") ? "article" : kind.equals("extends") ? "extend" : "news";
                i.uid = s.has("uid") ? s.get("uid").getAsLong() : 0;
                i.circleId = str(s, "circle_id");
                i.type = str(s, "type");
                i.title = str(s, "title");
                i.text = str(s, "text");
                i.body = str(s, "body");
                i.cover = str(s, "cover");
                i.action = str(s, "action");
                i.actionValue = str(s, "action_value");
                i.actionDesc = str(s, "action_desc");
                i.copyright = str(s, "copyright");
                i.link = str(s, "link");
                i.linkDesc = str(s, "link_desc");
                i.themeId = str(s, "theme_id");
                i.hot = s.has("is_hot") && s.get("is_hot").getAsInt() == 1;
                i.top = s.has("is_top") && s.get("is_top").getAsInt() == 1;
                i.anonymous = s.has("is_anonymous") && s.get("is_anonymous").getAsInt() == 1;
                i.favourBase = s.has("favours") ? s.get("favours").getAsInt() : 0;
                if (s.has("images")) {
                    for (JsonElement img : s.getAsJsonArray("images")) {
                        i.images.add(img.getAsString());
                    }
                }
                long t = base - (s.has("ago") ? s.get("ago").getAsLong() : 3600);
                while (used.contains(t)) {
                    t--;
                }
                used.add(t);
                i.addtime = t;
                User author = users.get(i.uid);
                if (author != null) {
                    i.address = author.address;
                    i.latitude = author.latitude;
                    i.longitude = author.longitude;
                }
                items.put(i.id, i);
                if (s.has("comments")) {
                    for (JsonElement ce : s.getAsJsonArray("comments")) {
                        JsonObject cs = ce.getAsJsonObject();
                        Comment c = new Comment();
                        c.id = nextCommentId++;
                        c.itemId = i.id;
                        c.uid = cs.get("uid").getAsLong();
                        c.text = str(cs, "text");
                        long ct = i.addtime + (cs.has("after") ? cs.get("after").getAsLong() : 600);
                        while (used.contains(ct)) {
                            ct++;
                        }
                        used.add(ct);
                        c.addtime = Math.min(ct, base - 1);
                        comments.put(c.id, c);
                    }
                }
            }
        }
        if (seed.has("datings")) {
            for (JsonElement e : seed.getAsJsonArray("datings")) {
                JsonObject s = e.getAsJsonObject();
                Dating d = new Dating();
                d.id = nextDatingId++;
                d.uid = s.get("uid").getAsLong();
                d.themeId = s.has("theme_id") ? str(s, "theme_id") : "0";
                d.circleId = s.has("circle_id") ? str(s, "circle_id") : seedString("dating_circle_id", "");
                d.type = s.has("type") ? s.get("type").getAsInt() : 0;
                d.title = str(s, "title");
                d.cover = str(s, "cover");
                d.location = str(s, "location");
                d.latitude = s.has("latitude") ? s.get("latitude").getAsDouble() : 0;
                d.longitude = s.has("longitude") ? s.get("longitude").getAsDouble() : 0;
                d.remark = str(s, "remark");
                Calendar day = Calendar.getInstance();
                day.add(Calendar.DAY_OF_MONTH, s.has("days_ahead") ? s.get("days_ahead").getAsInt() : 3);
                d.datingDate = new SimpleDateFormat("yyyy-M-d", Locale.US).format(day.getTime());
                d.datingTime = s.has("dating_time") ? s.get("dating_time").getAsInt() : 28;
                d.peoples = s.has("peoples") ? s.get("peoples").getAsInt() : 1;
                d.target = s.has("target") ? s.get("target").getAsInt() : 4;
                d.fees = s.has("fees") ? s.get("fees").getAsInt() : 2;
                long t = base - (s.has("ago") ? s.get("ago").getAsLong() : 3600);
                while (used.contains(t)) {
                    t--;
                }
                used.add(t);
                d.addtime = t;
                datings.put(d.id, d);
                d.tweetId = datingTweet(d).id;
            }
        }
        lastStamp = base;
    }

    // ------------------------------------------------------------------ helpers

    private static JsonPrimitive empty() {
        return new JsonPrimitive("");
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A time in seconds later than every one handed out before, so paging cursors never tie. */
    private long stamp() {
        lastStamp = Math.max(now(), lastStamp + 1);
        return lastStamp;
    }

    static long parseId(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    private String newInviteCode(long id) {
        return "SZ" + Long.toString(id * 7919 % 1000003, 36).toUpperCase(Locale.ROOT);
    }

    private User userByPhone(String phone) {
        if (phone == null || phone.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    private User userByWechat(String openid, String unionid) {
        for (User u : users.values()) {
            if ((!openid.isEmpty() && openid.equals(u.openid)) || (!unionid.isEmpty() && unionid.equals(u.unionid))) {
                return u;
            }
        }
        return null;
    }

    private User userByInviteCode(String code) {
        for (User u : users.values()) {
            if (u.inviteCode.equalsIgnoreCase(code)) {
                return u;
            }
        }
        return null;
    }

    /** A save-key ("/tweet/...") becomes the URL of the host that serves it; a URL stays as it is. */
    private String imageUrl(String keyOrUrl, String subdomain) {
        if (keyOrUrl.startsWith("/")) {
            String bucket = issuedKeys.get(keyOrUrl);
            String sub = bucket == null ? subdomain : Uploads.subdomainOf(bucket);
            return "http://" + sub + ".service.example" + keyOrUrl;
        }
        return keyOrUrl;
    }

    private String joinUrls(String list, String subdomain) {
        List<String> urls = new ArrayList<>();
        for (String s : list.split(",")) {
            if (!s.trim().isEmpty()) {
                urls.add(imageUrl(s.trim(), subdomain));
            }
        }
        return String.join(",", urls);
    }

    /** Keeps a file sent to the API itself and returns the URL it is served at. */
    private String storeDirect(Request.FilePart file, String type, long uid) {
        String key = "/" + type + "/direct/" + uid + "_" + (nextUpload++) + ".jpg";
        uploads.store(key, file);
        return (type.equals("avatar") ? AVATARS_HOST : IMAGES_HOST) + key;
    }

    private static List<String> thumbs(List<String> images) {
        List<String> list = new ArrayList<>();
        for (String s : images) {
            list.add(s + "!thumb");
        }
        return list;
    }

    private static Set<String> tagsOf(Item i) {
        Set<String> tags = new LinkedHashSet<>();
        Matcher m = TAG_PATTERN.matcher(i.text);
        while (m.find()) {
            tags.add(m.group(1));
        }
        return tags;
    }

    private static String normalizeTag(String tag) {
        return tag.replace("#", "").trim();
    }

    private boolean isHot(Item i) {
        return i.hot || favours(i) + 2 * commentCount(i) >= 10;
    }

    /** The position a list request is about: its latitude/longitude, else the user's. */
    private static double[] position(Request r, User me) {
        if (r.has("latitude") && r.has("longitude") && (r.dbl("latitude", 0) != 0 || r.dbl("longitude", 0) != 0)) {
            return new double[]{r.dbl("latitude", 0), r.dbl("longitude", 0)};
        }
        if (me != null && (me.latitude != 0 || me.longitude != 0)) {
            return new double[]{me.latitude, me.longitude};
        }
        return null;
    }

    private static boolean near(double lat, double lng, double[] here) {
        if ((lat == 0 && lng == 0) || (here[0] == 0 && here[1] == 0)) {
            return false;
        }
        double dLat = Math.toRadians(lat - here[0]);
        double dLng = Math.toRadians(lng - here[1]);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(here[0]))
                * Math.cos(Math.toRadians(lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) <= NEARBY_KM;
    }

    private static int level(User u) {
        return 1 + u.points / 100;
    }

    private static String creditLevel(User u) {
        return u.verified > 0 ? "信用极好" : "信用良好";
    }

    private static String maskPhone(String phone) {
        if (phone == null || phone.length() < 8) {
            return "";
        }
        return phone.substring(0, 4) + "*****" + phone.substring(phone.length() - 4);
    }

    /** Fen as yuan with two decimals: 2050 is "20.50". */
    private static String yuan(long fen) {
        return String.format(Locale.US, "%d.%02d", fen / 100, fen % 100);
    }

    private static String timeText(int time) {
        switch (time) {
            case 24: return "不限";
            case 25: return "上午";
            case 26: return "中午";
            case 27: return "下午";
            case 28: return "晚上";
            default: return String.format(Locale.US, "%02d:00", time);
        }
    }

    private static String peoplesText(int peoples) {
        if (peoples >= 100) {
            return "人数不限";
        }
        return peoples + "人";
    }

    private static String feesText(int fees) {
        switch (fees) {
            case 1: return "我请客";
            case 2: return "AA制";
            case 3: return "男A女免";
            case 4: return "无费用";
            default: return "";
        }
    }

    private int seedInt(String key, int def) {
        return seed.has(key) ? seed.get(key).getAsInt() : def;
    }

    private String seedString(String key, String def) {
        return seed.has(key) ? seed.get(key).getAsString() : def;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject copy(JsonObject o) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            c.add(e.getKey(), e.getValue());
        }
        return c;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String s) {
        return Uploads.md5(s);
    }

    private static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
