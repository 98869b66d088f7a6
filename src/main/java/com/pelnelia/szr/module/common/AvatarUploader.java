/*
 * Uploads a single image and hands back its URL: startUpload shows a loading dialog, sends the
 * file through UpYunUploadUtils under type "avatar", then submits the returned save key to
 * user/update and reports the prefixed URL to the callback. If the storage upload fails and
 * retryOnFailure is set, or if submitting the key returns an error, the file is instead posted as
 * a multipart request to params.url. The same ProgressDialog is passed along every path and is
 * dismissed by whichever request ends the flow.
 */
package com.pelnelia.szr.module.common;

import android.app.Activity;

import com.google.gson.JsonSyntaxException;
import com.pelnelia.szr.uilibs.dialog.ProgressDialog;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.MessageDialogs;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 上传头像工具类
 */
public class AvatarUploader {

    /**
     * Settings for one upload run. activity hosts the dialog and the request configs, and url is
     * used only by the multipart fallback. formField names the submitted key, and fileField names
     * the multipart file part.
     */
    public static class UploadParams {
        public Activity activity;
        public String message;
        public String url;
        public String formField;
        public String fileField;
        public String filePath;
        public AvatarUploadCallback callback;

        /**
         * 非空时程序会拼凑成url1,url2,url3的形式，否则会直接提交单个url
         */
        public String existingAvatars;

        /**
         * 如果upyun上传失败，尝试直接服务器中转上传
         */
        public boolean retryOnFailure = false;
    }

    public static interface AvatarUploadCallback {
        void onUploaded(String avatar);
    }

    /**
     * Preset for the user's own avatar. It submits under "avatar", falls back to a multipart
     * "avatar_file" part on user/update, and always enables the fallback.
     */
    public static void uploadAvatar(Activity activity, String path, AvatarUploadCallback callback) {
        UploadParams params = new UploadParams();
        params.activity = activity;
        params.message = "正在上传";
        params.url = ApiUrls.apiUrl("user/update");
        params.formField = "avatar";
        params.fileField = "avatar_file";
        params.filePath = path;
        params.retryOnFailure = true; // 头像上传，使用备用方案。
        params.callback = callback;
        startUpload(params);
    }

    public static void startUpload(final UploadParams params) {
        // The dialog is shown before any request, so every later path, including the fallback, can
        // dismiss this same instance.
        final ProgressDialog dialog = MessageDialogs.showLoadingDialog(params.activity, params.message);
        ArrayList<File> uploadingFiles = new ArrayList<>(1);
        uploadingFiles.add(new File(params.filePath));
        UpYunUploadUtils.uploadFiles(uploadingFiles, "avatar", CommonPrefs.getUserId(), new UpYunUploadUtils.UploadCallback() {
            @Override
            public void onSuccess(ArrayList<String> urls, List<UpYunUploadUtils.UpYunSignaturesBean> signaturesBeans) {
                // Uses the save key of the first signature rather than the URLs reported by the
                // upload. With one file, that is the key this file was stored under.
                String imgUrl = signaturesBeans.get(0).getSave_key();
                submitAvatarUrl(dialog, imgUrl, params);
            }

            @Override
            public void onFailure() {
                if (params.retryOnFailure) {
                    uploadFileDirect(dialog, params);
                } else {
                    // Posted through runOnUiThread, so dismissing and showing dialogs happen on
                    // the UI thread whatever thread reports the failure.
                    params.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            MessageDialogs.showNoticeDialog(params.activity, "上传失败");
                        }
                    });
                }
            }
        });
    }

    /**
     * api上传文件
     */
    private static void uploadFileDirect(final ProgressDialog dialog, final UploadParams params) {
        // Fallback path: sends uid, token and the file to params.url as an image/jpeg part named
        // by fileField.
        RequestParams param = new RequestParams();
        param.addParam("uid", CommonPrefs.getUserId());
        param.addParam("token", CommonPrefs.getBlankString());
        param.addFile(params.fileField, new File(params.filePath), "image/jpeg");
        RequestConfig config = new RequestConfig(params.activity);
        // Loading is off because the caller's dialog is already showing, and onFinish2 below
        // dismisses it. A successful response on this path does not call params.callback.
        config.setShowLoading(false);
        NetworkClient.post2(params.url, param, new NetworkResponseHandler(config) {
            @Override
            public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
            }

            @Override
            public void onError(Throwable throwable, String tips) {
                super.onError(throwable, tips);
            }

            @Override
            protected void onFinish2() {
                super.onFinish2();
                dialog.dismiss();
            }
        });
    }

    /**
     * 提交头像链接
     *
     * @param imgUrl 从服务端返回的URL路径，需要自行拼接前缀
     * @param params 上传参数，用来获取字段名，可能已有的头像路径等等
     */
    private static void submitAvatarUrl(final ProgressDialog progressDialog, final String imgUrl, final UploadParams params) {
        RequestParams param = new RequestParams();
        param.addParam("uid", CommonPrefs.getUserId());
        param.addParam("token", CommonPrefs.getBlankString());
        String avatars;
        // Appends to the existing list only when splitting existingAvatars on commas yields items.
        // For example, "a.jpg,b.jpg" with imgUrl "c.jpg" submits "a.jpg,b.jpg,c.jpg"; otherwise
        // just "c.jpg" is submitted.
        if (!AppUtils.isListEmpty(AppUtils.splitToList(params.existingAvatars, ","))) {
            avatars = params.existingAvatars + "," + imgUrl;
        } else {
            avatars = imgUrl;
        }
        param.addParam(params.formField, avatars);
        RequestConfig config = new RequestConfig(params.activity);
        config.setShowLoading(false);
        // Always posts to user/update, not params.url.
        NetworkClient.post2(ApiUrls.apiUrl("user/update"), param, new NetworkResponseHandler(config) {
            @Override
            public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                progressDialog.dismiss();
                if (params.callback != null) {
                    // The callback gets imgUrl expanded by ApiUrls.subdomainUrl with "avatars",
                    // not the bare save key.
                    params.callback.onUploaded(ApiUrls.subdomainUrl("avatars", imgUrl));
                }
            }

            @Override
            protected boolean shouldIntercept(int errno, String tips, String jsonString) {
                // 提交头像出错，尝试重新上传
                uploadFileDirect(progressDialog, params);
                // Any error from submitting the key falls back to the multipart upload, even when
                // retryOnFailure is false. Returning true skips the handler's default error
                // handling, and the dialog stays up until the fallback finishes.
                return true;
            }
        });
    }
}
