/*
 * Shows the two dialogs for wishing to join a dating theme and for withdrawing that wish. Each
 * dialog posts to the server and reports success through a callback supplied by the caller.
 * showWishDialog posts the theme id and the entered text to dating/wish. showCancelDialog first
 * asks for confirmation, then posts the theme id to dating/wish_cancel. In both cases an empty
 * data field in the response counts as success; anything else shows a network-error toast and the
 * callback is not called.
 */
package com.pelnelia.szr.module.datingdetail;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.pelnelia.szr.MyApplication;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.datingdetail.model.DatingTheme;
import com.pelnelia.szr.uilibs.dialog.DialogConfig;
import com.pelnelia.szr.uilibs.dialog.MessageDialog;
import com.pelnelia.szr.uilibs.dialog.WishDialog;
import com.pelnelia.szr.utils.MessageDialogs;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;

import org.json.JSONException;

public class DatingWishDialogs {

    /**
     * context must be an Activity, because it is cast to one for the RequestConfig when a wish is
     * submitted.
     */
    public void showWishDialog(final Context context, final DatingTheme date,
            final WishCallback callback) {
        WishDialog dialog = new WishDialog(context, date, new WishDialog.WishSubmitListener() {
            @Override
            public void onSubmit(String themeId, final String text) {
                final RequestParams params = new RequestParams();
                params.addParam("uid", CommonPrefs.getUserId());
                // theme_id comes from the dialog's submit callback, not directly from date.
                params.addParam("theme_id", themeId);
                params.addParam("text", text);
                params.addParam("token", CommonPrefs.getBlankString());
                NetworkClient.post2(ApiUrls.apiUrl("dating/wish"), params, new NetworkResponseHandler(new RequestConfig((Activity) context)) {
                    @Override
                    public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                        if (TextUtils.isEmpty(data)) {
                            // The callback receives the text that was submitted.
                            callback.onWish(text);
                        } else {
                            Toast.makeText(MyApplication.getAppInstance(), "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    public void showCancelDialog(final Activity activity, final DatingTheme date,
            final CancelCallback callback) {
        DialogConfig config = new DialogConfig();
        config.cancelListener = new MessageDialog.ButtonClickListener() {
            @Override
            public void onClick2(MessageDialog dialog) {
                dialog.dismiss();
            }
        };
        config.title = "   ";
        config.content = "确定不想去了吗？";
        config.confirmText = "确定";
        config.confirmListener = new MessageDialog.ButtonClickListener() {
            @Override
            public void onClick2(MessageDialog dialog) {
                // The dialog closes before the request is sent, so the outcome shows up only as
                // the callback or a toast.
                dialog.dismiss();

                RequestParams params = new RequestParams();
                params.addParam("uid", CommonPrefs.getUserId());
                params.addParam("theme_id", String.valueOf(date.getThemeId()));
                RequestConfig requestConfig = new RequestConfig(activity);
                NetworkClient.post2(ApiUrls.apiUrl("dating/wish_cancel"), params, new NetworkResponseHandler(requestConfig) {
                    @Override
                    public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                        if (TextUtils.isEmpty(data)) {
                            // Called only when the response data is empty; a non-empty payload is
                            // treated as a failure.
                            callback.onCancel();
                        } else {
                            Toast.makeText(MyApplication.getAppInstance(), "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        };
        config.cancelText = "取消";
        config.cancelListener = new MessageDialog.ButtonClickListener() {
            @Override
            public void onClick2(MessageDialog dialog) {
                dialog.dismiss();
            }
        };
        MessageDialogs.showDialogModel(activity, config);
    }


    public interface WishCallback {
        void onWish(String text);
    }

    public interface CancelCallback {
        void onCancel();
    }
}
