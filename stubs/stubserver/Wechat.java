// Stand-in for WeChat's sign-in service (part of the stub backend, see StubServer): the two OAuth
// GETs WechatApi makes, sns/oauth2/access_token (a one-time code for a token and openid) and
// sns/userinfo (the account behind a token). Answers in WeChat's own JSON, errors as errcode/errmsg.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps codes, spent codes, access tokens and accounts in maps guarded by the object's lock:
 * access_token spends a code for a token, and userinfo and tokenMatches look that token up.
 */
class Wechat {

    static class Reply {
        final String body;

        Reply(String body) {
            this.body = body;
        }
    }

    /** A WeChat account. */
    static class Account {
        final String openid;
        final String unionid;
        final String nickname;
        final int sex;

        Account(String openid, String unionid, String nickname, int sex) {
            this.openid = openid;
            this.unionid = unionid;
            this.nickname = nickname;
            this.sex = sex;
        }

        String headimgurl() {
            return "http://avatars.service.example/seed/wechat/" + openid + ".png";
        }
    }

    private final Map<String, Account> codes = new HashMap<>();
    private final Set<String> usedCodes = new HashSet<>();
    private final Map<String, Account> accessTokens = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private int next = 1;

    /** A code for a new account, as the WeChat app hands it over after the user agrees. */
    synchronized String newCode(String nickname) {
        int n = next++;
        Account account = new Account("oSTUB" + String.format("%06d", n), "uSTUB" + String.format("%06d", n),
                nickname == null || nickname.isEmpty() ? "微信用户" + n : nickname, n % 2 == 0 ? 2 : 1);
        accounts.put(account.openid, account);
        String code = "code" + Long.toHexString(System.nanoTime()) + n;
        codes.put(code, account);
        return code;
    }

    synchronized Reply handle(Request request) {
        // Unlike WeChat, appid and secret are never read, so any pair passes.
        if (request.path.endsWith("/sns/oauth2/access_token")) {
            String code = request.str("code");
            if (!"authorization_code".equals(request.str("grant_type"))) {
                return error(40002, "invalid grant_type");
            }
            if (usedCodes.contains(code)) {
                return error(40163, "code been used");
            }
            Account account = codes.get(code);
            // Unlike WeChat, which answers 40029 to a code it did not issue, any non-empty code is
            // accepted here and names a stable account derived from its MD5.
            if (account == null) {
                // a code the test did not make: the account is the one this code names
                if (code.isEmpty()) {
                    return error(40029, "invalid code");
                }
                String id = Uploads.md5(code).substring(0, 16);
                account = accounts.get("o" + id);
                if (account == null) {
                    account = new Account("o" + id, "u" + id, "微信用户" + id.substring(0, 4), 1);
                    accounts.put(account.openid, account);
                }
            }
            usedCodes.add(code);
            codes.remove(code);
            String token = "WXTOKEN" + Uploads.md5(code + System.nanoTime());
            accessTokens.put(token, account);
            JsonObject o = new JsonObject();
            o.addProperty("access_token", token);
            // The token never expires here, whatever expires_in says.
            o.addProperty("expires_in", 7200);
            o.addProperty("refresh_token", "WXREFRESH" + Uploads.md5(token));
            o.addProperty("openid", account.openid);
            o.addProperty("scope", "snsapi_userinfo");
            o.addProperty("unionid", account.unionid);
            return new Reply(o.toString());
        }
        if (request.path.endsWith("/sns/userinfo")) {
            Account account = accessTokens.get(request.str("access_token"));
            if (account == null) {
                return error(40001, "invalid credential, access_token is invalid or not latest");
            }
            if (!account.openid.equals(request.str("openid"))) {
                return error(40003, "invalid openid");
            }
            JsonObject o = new JsonObject();
            o.addProperty("openid", account.openid);
            o.addProperty("nickname", account.nickname);
            o.addProperty("sex", account.sex);
            o.addProperty("language", "zh_CN");
            o.addProperty("province", "广东");
            o.addProperty("city", "深圳");
            o.addProperty("country", "中国");
            o.addProperty("headimgurl", account.headimgurl());
            o.add("privilege", new JsonArray());
            o.addProperty("unionid", account.unionid);
            return new Reply(o.toString());
        }
        return error(40066, "invalid url");
    }

    /** True when the access token was given out for this openid (account/wechat_login checks it). */
    synchronized boolean tokenMatches(String accessToken, String openid) {
        Account account = accessTokens.get(accessToken);
        return account != null && account.openid.equals(openid);
    }

    private static Reply error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", message);
        return new Reply(o.toString());
    }
}
