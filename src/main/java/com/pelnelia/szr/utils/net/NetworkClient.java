/*
 * Sends requests as asynchronous POSTs through one shared OkHttp client, which init must build
 * before any send. send adds default fields to the caller's params and signs requests aimed at
 * API_BASE_URL. It then picks a multipart or url-encoded body, queues the call and returns a
 * cancelable handle. Responses go to a CachingCallback, which switches to the main thread. When
 * caching was asked for, it stores the body and its time under a key made from the app version
 * code, the URL and the caller's original params. getCachedResponse and getCacheTime rebuild that
 * key to read them back.
 */
package com.pelnelia.szr.utils.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.pelnelia.szr.AppConstants;
import com.pelnelia.szr.MyApplication;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.DateTimeUtils;
import com.pelnelia.szr.utils.DeviceId;
import com.pelnelia.szr.utils.StorageUtils;
import com.pelnelia.szr.utils.crypto.CryptoUtils;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class NetworkClient {
    /**
     * Stays null until init runs; send calls newCall on it without a check.
     */
    private static OkHttpClient httpClient;

    public static final int TIMEOUT_SECONDS = 60;

    public static void init(Context context) {
        final OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        builder.readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        builder.writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Sends the request once, then resends it up to MAX_RETRIES more times while the response
        // is not 2xx. That gives at most three attempts: three 500 replies log tries 0 and 1 and
        // return the third 500. Each failed response is closed before resending so its connection
        // is released.
        builder.addInterceptor(new Interceptor() {
            private static final int MAX_RETRIES = 2;

            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                okhttp3.Request request = chain.request();
                Response response = chain.proceed(request);
                int tryCount = 0;
                while (!response.isSuccessful() && tryCount < MAX_RETRIES) {
                    Logger.t("ShenZhenRen_NET_WORK_").e("interceptRequest is not successful - " + tryCount, new Object[0]);
                    tryCount++;

                    response.close();
                    response = chain.proceed(request);
                }
                return response;
            }
        });

        httpClient = builder.build();
    }

    public static RequestHandle post2(String url, @Nullable RequestParams params, RequestCallback callback) {
        return postWithCacheOption(url, params, false, callback);
    }

    public static RequestHandle postWithCacheOption(String url, @Nullable RequestParams params, boolean cache, RequestCallback callback) {
        return send(url, params, cache, false, callback);
    }


    public static RequestHandle postMultipart(String url, @Nullable RequestParams params, RequestCallback callback) {
        return send(url, params, false, true, callback);
    }

    /**
     * Returns null when the device is offline, after reporting the error through the callback;
     * otherwise returns the handle of the queued call.
     */
    public static RequestHandle send(String url, @Nullable RequestParams params, boolean cache, boolean forceMultipart, RequestCallback callback) {
        // A no-op callback replaces null so the rest of the method and CachingCallback can call it
        // without null checks.
        if (callback == null) {
            callback = new RequestCallback() {
                @Override
                public void onStart(RequestHandle requestHandle) {

                }

                @Override
                public void onError(Throwable e, String error) {

                }

                @Override
                public boolean shouldCache(String response) {
                    return false;
                }

                @Override
                public boolean shouldInterceptResponse(String response) {
                    return false;
                }

                @Override
                public void onFinish() {

                }
            };
        }
        if (!AppUtils.isNetworkAvailable(MyApplication.getInstance())) {
            callback.onError(null, "请检查你的网络");
        } else {
            if (params == null) {
                params = new RequestParams();
            }
            // copied before anything is added, so the key is the one getCachedResponse builds from
            // the caller's params
            RequestParams paramsForCaching = null;
            if (cache) { // copy params for caching
                paramsForCaching = params.copy();
            }
            // These fields are added to the caller's own RequestParams object when one was passed,
            // so that object keeps them after the call. encodeVersion turns 3.0.0 into 30000.
            String appVersionName = "3.0.0";
            params.addParam("version", appVersionName);
            params.addParam("version_number", encodeVersion(appVersionName));
            params.addParam("token", CommonPrefs.getToken());
            params.addParam("uuid", new DeviceId(MyApplication.getInstance()).getUuid().toString());

            if (AppConstants.isDebug) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("请求：" + url + "\n");
                try {
                    String paramsJoin = params.joinParams("\n");
                    stringBuilder.append("参数:" + "\n" + paramsJoin + "\n");

                } catch (Exception e) {
                    stringBuilder.append("获取参数错误");
                }
                Logger.t("ShenZhenRen_NET_WORK_").e(stringBuilder.toString());
            }
            // Signature inputs: the time in seconds, plus two random 8-character strings
            // interleaved one character at a time. abcdefgh and 12345678 give a1b2c3d4e5f6g7h8.
            // The MD5 of time, interleaved string and a fixed suffix is sent together with all
            // three random inputs.
            if (url.startsWith(ApiUrls.API_BASE_URL)) {
                String timestamp = String.valueOf(DateTimeUtils.now() / 1000);
                String ruseId = CryptoUtils.randomString(8);
                String ruArtId = CryptoUtils.randomString(8);
                StringBuffer tmp = new StringBuffer("");
                // charAt up to index 7 requires randomString(8) to return at least eight
                // characters.
                for (int i = 0; i < 8; i++) {
                    tmp.append(ruseId.charAt(i));
                    tmp.append(ruArtId.charAt(i));
                }

                String signature = CryptoUtils.md5(timestamp + tmp.toString() + "YOUR_SIGNATURE_SALT");

                params.addParam("rtime", timestamp);
                params.addParam("ruser_id", ruseId);
                params.addParam("rarticle_id", ruArtId);
                params.addParam("sig", signature);
            }

            RequestBody requestBody;
            // Any file part or forceMultipart gives a multipart form, with string fields first,
            // then files, each in insertion order; otherwise a url-encoded form of the string
            // fields is sent.
            if (params.getFiles().size() > 0 || forceMultipart) {
                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                multipartBuilder.setType(MultipartBody.FORM);

                for (Map.Entry<String, String> param : params.getParams().entrySet()) {
                    multipartBuilder.addFormDataPart(param.getKey(), param.getValue());
                }

                for (Map.Entry<String, RequestParams.FilePart> file : params.getFiles().entrySet()) {
                    RequestParams.FilePart filePart = file.getValue();
                    MediaType mediaType = MediaType.parse(filePart.getContentType());
                    multipartBuilder.addFormDataPart(file.getKey(), file.getValue().getFile().getName(), RequestBody.create(mediaType, filePart.getFile()));
                }

                requestBody = multipartBuilder.build();
            } else {
                FormBody.Builder formBuilder = new FormBody.Builder();
                for (Map.Entry<String, String> param : params.getParams().entrySet()) {
                    formBuilder.add(param.getKey(), param.getValue());
                }
                requestBody = formBuilder.build();
            }
            Request.Builder requestBuilder = new Request.Builder().url(url).post(requestBody);
            // Same prefix test as the signing step, so signed requests are exactly the ones that
            // carry these headers.
            if (url.startsWith(ApiUrls.API_BASE_URL)) {
                requestBuilder.addHeader("Authorization", ApiUrls.getAuthorization());
                requestBuilder.addHeader("User-Agent", AppUtils.getVersionName(MyApplication.getAppInstance()));
                requestBuilder.addHeader("Connection", "close");
            }
            Request request = requestBuilder.build();
            Call httpCall = httpClient.newCall(request);

            final CachingCallback callbackWrapper = new CachingCallback(callback);

            // Without cache the key stays null, and CachingCallback's empty-key check skips
            // storing even when shouldCache says yes.
            if (cache) {
                callbackWrapper.setCacheKey(buildCacheKey(url, paramsForCaching));
            }
            // The call is queued before onStart runs, so onStart gets a handle for a call that may
            // already be in flight.
            httpCall.enqueue(callbackWrapper);
            RequestHandle handle = new CancelableCall(httpCall, callback);
            callback.onStart(handle);
            return handle;
        }
        return null;
    }

    /**
     * Keeps the first part as written and pads each later part to two digits: 3.12.5 gives 31205.
     * A part above 99 adds three digits, and a non-numeric part throws NumberFormatException.
     */
    static String encodeVersion(String version) {
        String[] vParts = version.split("\\.");
        StringBuilder vnbuilder = new StringBuilder(vParts[0]);
        for (int i = 1; i < vParts.length; i++) {
            vnbuilder.append(String.format(Locale.US, "%02d", Integer.valueOf(vParts[i])));
        }
        return vnbuilder.toString();
    }

    /**
     * params must match the caller's params given to send, before its added fields, or the key
     * will differ.
     */
    public static String getCachedResponse(String url, @Nullable RequestParams params) {
        String result = StorageUtils.getString(buildCacheKey(url, params));
        Logger.t("ShenZhenRen_NET_WORK_").e("获取缓存" + "\nurl:" + url + "\nvalue:" + result);
        return result;
    }

    /**
     * Returns 0 when the stored time is missing or not a number; the failure is logged rather than
     * thrown.
     */
    public static long getCacheTime(String url, @Nullable RequestParams params) {
        String result = StorageUtils.getString("TIME_" + buildCacheKey(url, params));
        Logger.t("ShenZhenRen_NET_WORK_").e("获取缓存" + "\nurl:" + url + "\nvalue:" + result);
        long time = 0;
        try {
            time = Long.valueOf(result);
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }

        return time;
    }

    /**
     * Prefixing the version code keeps entries from another app version from being read. Code 30,
     * a URL and params page=1 give 30 + url + ?page=1, and null params leave just url + ?.
     */
    private static String buildCacheKey(String url, RequestParams params) {
        return AppUtils.getVersionCode(MyApplication.getInstance()) + buildUrlWithParams(url, params);

    }

    private static String buildUrlWithParams(String url, RequestParams params) {
        return url + "?" + (params == null ? "" : params.joinParams("&"));
    }

    private NetworkClient() {

    }

    /**
     * Bridges OkHttp's background callbacks to RequestCallback on the main thread, storing the
     * body when a cache key was set.
     */
    static class CachingCallback implements Callback {

        private RequestCallback callback;

        /**
         * One handler on the main looper, shared by all instances.
         */
        final static Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

        private String cacheKey;

        public CachingCallback(RequestCallback callback) {
            this.callback = callback;
        }

        public void setCacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
        }


        @Override
        public void onFailure(Call call, final IOException e) {
            //回调在主线程
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(e, e.getMessage());
                }
            });
        }

        @Override
        public void onResponse(Call call, okhttp3.Response response) throws IOException {

            // Read on the OkHttp thread because string() does blocking I/O and consumes the body,
            // so only this one read is possible.
            final String body = response.body().string();

            //回调在主线程
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    boolean shouldCache = callback.shouldCache(body);
                    if (shouldCache) {
                        if (!TextUtils.isEmpty(cacheKey)) {
                            // The time entry is written only after the body was stored, so a time
                            // never exists without its body.
                            boolean success = StorageUtils.putString(cacheKey, body);
                            if (success) {
                                StorageUtils.putString("TIME_" + cacheKey, "" + DateTimeUtils.now());
                            }
                        }
                    }
                }
            });
        }
    }
}
