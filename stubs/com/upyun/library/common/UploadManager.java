// Stand-in for the UpYun Android SDK (com.upyun.library.common.UploadManager), which no registry serves.
//
// formUpload POSTs the file as multipart/form-data to <base>/<bucket>, where <base> is the system
// property "szr.upyun.url" (default "http://v0.api.upyun.com", UpYun's form API host; the stub
// backend sets it to itself). Form fields: "policy" (the one in the params, or else the params as
// base64 JSON), "signature" (from the SignatureListener, given policy + "&"), every other param
// ("save-key", "expiration", ...) as text, and "file". A 200 reply is a success reported with the
// stored path: the reply's "url" (JSON), else the save-key. Listeners are called on the main thread.
package com.upyun.library.common;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.upyun.library.listener.SignatureListener;
import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadManager {

    public static final String URL_PROPERTY = "szr.upyun.url";
    public static final String DEFAULT_URL = "http://v0.api.upyun.com";

    private static final UploadManager instance = new UploadManager();

    private final OkHttpClient client = new OkHttpClient();

    private UploadManager() {
    }

    public static UploadManager getInstance() {
        return instance;
    }

    public void formUpload(final File file, Map<String, Object> params, SignatureListener signatureListener,
                           final UpCompleteListener completeListener, final UpProgressListener progressListener) {
        String policy = params.get("policy") == null ? null : String.valueOf(params.get("policy"));
        if (policy == null || policy.isEmpty()) {
            policy = Base64.encodeToString(new JSONObject(params).toString().getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
        }
        String signature = signatureListener.getSignature(policy + "&");
        final String saveKey = params.get("save-key") == null ? "" : String.valueOf(params.get("save-key"));

        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        body.addFormDataPart("policy", policy);
        body.addFormDataPart("signature", signature);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (!"policy".equals(entry.getKey()) && entry.getValue() != null) {
                body.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        body.addFormDataPart("file", file.getName(),
                RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));

        String base = System.getProperty(URL_PROPERTY, DEFAULT_URL);
        Request request = new Request.Builder()
                .url(base + "/" + params.get("bucket"))
                .post(body.build())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                complete(completeListener, false, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String reply = response.body().string();
                response.close();
                if (response.code() != 200) {
                    complete(completeListener, false, reply);
                    return;
                }
                String path = saveKey;
                try {
                    path = new JSONObject(reply).optString("url", saveKey);
                } catch (JSONException e) {
                    // not JSON: the save-key is the stored path
                }
                if (progressListener != null) {
                    final long length = file.length();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            progressListener.onRequestProgress(length, length);
                        }
                    });
                }
                complete(completeListener, true, path);
            }
        });
    }

    private static void complete(final UpCompleteListener listener, final boolean success, final String result) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(success, result);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
