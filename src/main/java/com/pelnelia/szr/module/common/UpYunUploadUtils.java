/*
 * Uploads a batch of image files to UpYun storage in two steps. First, uploadFiles asks
 * app/upyunSignatures for one signature record per file, sending each image's size. Then
 * uploadToUpyun starts one form upload per file with the matching record. The caller's
 * UploadCallback gets onSuccess once every upload has completed successfully, along with the
 * signature list so callers can read each save key. Errors from the signature request and failed
 * uploads are reported through onFailure.
 */
package com.pelnelia.szr.module.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.upyun.library.common.UploadManager;
import com.upyun.library.listener.SignatureListener;
import com.upyun.library.listener.UpCompleteListener;
import com.pelnelia.szr.base.SerializableBean;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;

/**
 * 上传图片到又拍云，支持批量上传
 */
public class UpYunUploadUtils {

    public static void uploadFiles(final ArrayList<File> files, String type, String userId, final UploadCallback callback) {
        RequestParams params = new RequestParams();
        params.addParam("uid", userId);
        params.addParam("type", type);

        // Builds width_height as comma-separated size pairs in file order. For example, two images
        // of 640x480 and 100x200 give "640_480,100_200"; an empty file list sends an empty string.
        String widthHeight = "";
        for (File file : files) {
            if (!TextUtils.isEmpty(widthHeight)) {
                widthHeight += ",";
            }
            widthHeight = String.format("%s%s", widthHeight, formatImageSize(file));
        }
        params.addParam("width_height", widthHeight);
        RequestConfig config = new RequestConfig(null);
        NetworkClient.post2(ApiUrls.apiUrl("app/upyunSignatures"), params, new NetworkResponseHandler(config) {
            @Override
            public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                // The response data is a JSON array whose elements are matched to files by
                // position, so it must hold at least files.size() entries.
                List<UpYunSignaturesBean> list = new Gson().fromJson(data, new TypeToken<List<UpYunSignaturesBean>>() {
                }.getType());
                uploadToUpyun(files, list, callback);
            }

            @Override
            protected boolean shouldIntercept(int errno, String tips, String jsonString) {
                // Reports the failure first, then leaves the intercept decision to the base
                // handler.
                callback.onFailure();
                return super.shouldIntercept(errno, tips, jsonString);
            }
        });
    }

    private static void uploadToUpyun(final ArrayList<File> files, final List<UpYunSignaturesBean> signatures,
                                      final UploadCallback callback) {
        // One listener instance is shared by all uploads in the batch, so count and urls
        // accumulate across files.
        UpCompleteListener completeListener = new UpCompleteListener() {
            int count = 0;
            ArrayList<String> urls = new ArrayList<>();

            @Override
            public void onComplete(boolean isSuccess, String url) {
                Logger.t("ShenZhenRen_NET_WORK_").e("Success:" + isSuccess + " result:" + url);
                if (isSuccess) {
                    count++;
                    urls.add(url);
                    // urls are in completion order, which need not match file order. With an empty
                    // file list no upload starts, so the callback is never called.
                    if (count >= files.size()) {
                        callback.onSuccess(urls, signatures);
                    }
                } else {
                    callback.onFailure();
                }
            }
        };

        for (int i = 0; i < files.size(); i++) {
            Map<String, Object> paramsMap = new HashMap<>();
            // The bucket, expiration, save-key and policy form fields are copied from the server
            // record at the same index as the file.
            paramsMap.put("bucket", signatures.get(i).getBucket());
            paramsMap.put("expiration", signatures.get(i).getExpiration());
            paramsMap.put("save-key", signatures.get(i).getSave_key());
            paramsMap.put("policy", signatures.get(i).getPolicy());

            final int index = i;
            // The signature was computed by the server, so raw is ignored. The copy in index pins
            // each listener to its own record, because the loop variable i cannot be captured by
            // the anonymous class.
            SignatureListener signatureListener = new SignatureListener() {
                @Override
                public String getSignature(String raw) {
                    return signatures.get(index).getSignature();
                }
            };
            Logger.t("ShenZhenRen_NET_WORK_").e("file name:" + files.get(i).getName());
            UploadManager.getInstance().formUpload(files.get(i), paramsMap, signatureListener, completeListener, null);
        }
    }


    /**
     * Reads the image size and formats its first two entries as "%s_%s", so an image reported as
     * 640 and 480 gives "640_480".
     */
    private static String formatImageSize(File imgStrPath) {
        int[] result = ImageHelper.getImageSize(imgStrPath.getPath());
        return String.format("%s_%s", result[0], result[1]);
    }

    /**
     * 格式化GMT标准时间
     */
    private static String formatGmtDate() {
        Calendar mCalendar = Calendar.getInstance();
        final SimpleDateFormat GMT_FORMAT = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        GMT_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
        return GMT_FORMAT.format(mCalendar.getTime());
    }

    public interface UploadCallback {
        void onSuccess(ArrayList<String> urls, List<UpYunSignaturesBean> signaturesBeans);

        void onFailure();
    }

    /**
     * Gson fills these fields from the signature JSON by matching field names, so renaming a field
     * such as save_key breaks that match.
     */
    public static class UpYunSignaturesBean extends SerializableBean {

        private String bucket;
        private String expiration;
        private String save_key;
        private String policy;
        private String signature;

        public String getBucket() {
            return bucket;
        }

        public void setBucket(String bucket) {
            this.bucket = bucket;
        }

        public String getExpiration() {
            return expiration;
        }

        public void setExpiration(String expiration) {
            this.expiration = expiration;
        }

        public String getSave_key() {
            return save_key;
        }

        public void setSave_key(String save_key) {
            this.save_key = save_key;
        }

        public String getPolicy() {
            return policy;
        }

        public void setPolicy(String policy) {
            this.policy = policy;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }
    }
}
