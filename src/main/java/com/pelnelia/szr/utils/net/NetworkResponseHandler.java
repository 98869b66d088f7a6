/*
 * Drives one request's UI and response handling. onStart may show a loading dialog tied to the
 * config's activity. shouldCache dismisses it, logs the body in debug builds and checks the JSON
 * envelope's "header", "error", "notice" and "data" in that order; the subclass's handleData
 * receives "data" only when none of the earlier checks stops it. Transport failures reach
 * onError(Throwable, String) and become a dialog or toast unless shouldIntercept claims them.
 * requestState is shared with the loading dialog's dismiss listener, so that a dismiss caused by a
 * response or failure neither cancels the request nor closes the activity.
 */
package com.pelnelia.szr.utils.net;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.pelnelia.szr.AppConstants;
import com.pelnelia.szr.R;
import com.pelnelia.szr.base.ActivityHelper;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.bean.HeaderBean;
import com.pelnelia.szr.uilibs.dialog.BaseDialog;
import com.pelnelia.szr.uilibs.dialog.DialogConfig;
import com.pelnelia.szr.uilibs.dialog.MessageDialog;
import com.pelnelia.szr.uilibs.dialog.ProgressDialog;
import com.pelnelia.szr.utils.ActivityStack;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.MessageDialogs;
import com.pelnelia.szr.utils.NetLogWriter;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NetworkResponseHandler implements RequestCallback {
    private static final String TIMEOUT_MSG = "网络超时";
    private static final String REQUEST_ERROR_MSG = "请求出错";
    private static final String NETWORK_ERROR_MSG = "网络错误,请重试";
    private static final String JSON_PARSE_ERROR_MSG = AppUtils.getStringById(R.string.json_pars_error);
    private static final String NO_RESPONSE_MSG = "服务器未响应,请重试";

    /**
     * Error kinds passed as errorType to shouldIntercept: body parse failures use ERROR_PARSE, a
     * non-empty "error" field uses ERROR_SERVER, and transport failures use ERROR_NO_RESPONSE or
     * ERROR_NETWORK.
     */
    public static final int ERROR_PARSE = 1; //解析出错
    public static final int ERROR_NO_RESPONSE = 2; //服务器未响应
    public static final int ERROR_SERVER = 3; //服务器错误
    public static final int ERROR_NETWORK = 4; //网络错误
    public static final int ERROR_OTHER = 5; //其他错误

    /**
     * Request phases read by the loading dialog's dismiss listener: IDLE is set in onStart,
     * REQUESTING once a body arrives, and FAILED on a transport error.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_REQUESTING = 1;
    private static final int STATE_FAILED = 2;

    /**
     * Starts at -1 until onStart runs.
     */
    private int requestState = -1;

    protected RequestConfig config;
    /**
     * The handle given to onStart, kept so that shouldAbort and the dismiss listener can cancel
     * the request.
     */
    private RequestHandle callback;
    /**
     * Static and created lazily in debug builds, so every handler shares one writer.
     */
    private static NetLogWriter logWriter;

    private ProgressDialog loadingDialog;

    /**
     * A null config becomes RequestConfig(null), whose defaults turn off the loading dialog, the
     * activity closing and the closed-activity check.
     */
    public NetworkResponseHandler(@Nullable RequestConfig config) {
        if (config == null) {
            this.config = new RequestConfig(null);
        } else {
            this.config = config;
        }
    }


    // Cancels the request and returns true when the request's activity has already been closed.
    private boolean shouldAbort() {
        // A disabled config never aborts, whatever state its activity is in.
        if (!config.isEnabled()) {
            return false;
        }
        // With a null activity this is false. Otherwise it is true when the activity is a closed
        // BackTitleBarActivity, or when ActivityStack reports its class closed.
        if (config.getActivity() != null
                && (config.getActivity() instanceof BackTitleBarActivity && ((BackTitleBarActivity) config.getActivity()).isClosed() || ActivityStack.getInstance().isActivityClosed(config.getActivity().getClass()))) {
            // Before onStart the handle is null, so nothing is cancelled, but true is still
            // returned.
            if (callback != null) {
                logNetworkMessage(config.getActivity().getClass().toString() + " 已经移出ScreenManager，取消网络请求");
                callback.cancel();
            }
            return true;
        }
        return false;
    }

    public static void logNetworkMessage(String message) {
        Logger.t("ShenZhenRen_NET_WORK_").e(message);
    }


    @Override
    public void onStart(RequestHandle handle) {
        // Resets the phase so that a user dismissing the loading dialog from now on counts as a
        // cancel.
        requestState = STATE_IDLE;
        this.callback = handle;
        // The subclass hook runs before any dialog is shown.
        onStart();
        if (config.getShowLoading() && config.getActivity() != null) {
            if (!shouldAbort()) {
                loadingDialog = MessageDialogs.showLoadingDialog(config.getActivity(), config.getLoadingText());
                // The dialog is only created when showLoading is set, an activity is present and
                // it is not already closed.
                if (config.getCancelOnTouchOutside()) {
                    loadingDialog.setCanceledOnTouchOutside(true);
                } else {
                    loadingDialog.setCanceledOnTouchOutside(false);
                }
                // Back only dismisses the dialog when dismissOnClick is set; otherwise back does
                // nothing here.
                loadingDialog.setBackListener(new BaseDialog.BackListener() {
                    @Override
                    public void onBack(BaseDialog dialog) {
                        if (config.getDismissOnClick()) {
                            dialog.dismiss();
                        }
                    }
                });
                loadingDialog.setDismissListener(new BaseDialog.DismissListener() {
                    @Override
                    public void onDismiss2(BaseDialog dialog) {
                        // dismissLoading runs after a response or failure has already set
                        // REQUESTING or FAILED, so those dismisses return here. Only a dismiss
                        // while IDLE cancels the request, and if cancelable it also closes the
                        // activity. When the handle is a CancelableCall holding this handler,
                        // cancel() also leads into onFinish().
                        if (requestState == STATE_REQUESTING || requestState == STATE_FAILED)
                            return;
                        try {
                            if (callback != null) {
                                callback.cancel();
                                logNetworkMessage("cancel httpHandler");
                            }
                            if (config.getCancelable()) {
                                if (config.getActivity() != null)
                                    ActivityHelper.closeActivity(config.getActivity());
                            }
                        } catch (Exception e) {
                            AppUtils.logException(e);
                        }
                    }
                });
            }
        }
    }


    @Override
    public boolean shouldCache(String content) {
        // The phase must change before dismissLoading; otherwise the dismiss listener would read
        // IDLE and cancel the finished request.
        requestState = STATE_REQUESTING;
        dismissLoading();
        // If the activity has closed, the body is not parsed and false is returned.
        if (shouldAbort()) {
            return false;
        }
        if (AppConstants.isDebug) {
            String dataStr = AppUtils.unescapeUnicode(content);
            int i;
            // The log is cut into 140-character lines, with at most 11 of them. For example, a
            // 300-character body gives size 2, which yields chunks 0–140, 140–280 and the last 20
            // characters. A 5000-character body gives size 35, which is capped at 10; the loop
            // prints 1540 characters followed by the dotted marker.
            int step = 140;
            StringBuilder sb = new StringBuilder();
            sb.append("请求返回:");

            if (dataStr.length() > step) {
                int size = dataStr.length() / step;
                if (size > 10) {
                    size = 10;
                }

                for (i = 0; i <= size; i++) {
                    if ((i + 1) * step < dataStr.length()) {
                        sb.append(dataStr.substring(i * step, (i + 1) * step));
                    } else {
                        sb.append(dataStr.substring(i * step));
                    }
                    sb.append("\n");
                }
                if (size == 10) {
                    sb.append("..........\n");
                }
            } else {
                sb.append(dataStr);
            }
            if (logWriter == null && AppConstants.isDebug) {
                logWriter = new NetLogWriter();
            }
            String logContent = sb.toString();
            if (logWriter != null && logWriter.write(logContent)) {
                Logger.t("ShenZhenRen_NET_WORK_").e(logContent);
            } else {
                logNetworkMessage(logContent);
            }
        }
        // JSON errors from org.json (a missing key, for example) or from Gson, including those
        // thrown by handleData, are reported as ERROR_PARSE and return false. Envelope errors that
        // parseBody reports itself still fall through and return true.
        try {
            parseBody(content);
        } catch (JSONException e) {
            onError(ERROR_PARSE, JSON_PARSE_ERROR_MSG, content);
            Logger.t("ShenZhenRen_NET_WORK_").e("请求失败：Exception:" + e.getMessage(), new Object[0]);
            AppUtils.logException(e);
            return false;
        } catch (JsonSyntaxException e) {
            onError(ERROR_PARSE, JSON_PARSE_ERROR_MSG, content);
            Logger.t("ShenZhenRen_NET_WORK_").e("请求失败：Exception:" + e.getMessage(), new Object[0]);
            AppUtils.logException(e);
            return false;
        }
        onFinish2();
        return true;
    }

    @Override
    public boolean shouldInterceptResponse(String content) {
        try {
            parseBody(content);
            return true;
        } catch (JSONException e) {
            AppUtils.logException(e);
        } catch (JsonSyntaxException e) {
            AppUtils.logException(e);
        }
        return false;
    }

    private void parseBody(String content) throws JSONException, JsonSyntaxException {
        // getString throws JSONException when a key is absent, so "header", "error" and "data" are
        // required; "notice" is checked with has() first.
        JSONObject json = new JSONObject(content);
        String header = json.getString("header");

        if (TextUtils.isEmpty(header)) {
            onError(ERROR_PARSE, JSON_PARSE_ERROR_MSG, content);
            return;
        }
        // The header is saved before the error check, so responses that carry an error still
        // update the stored last header.
        if (config != null && config.getSaveHeader()) {
            HeaderBean headerBean = new Gson().fromJson(json.getString("header"),
                    new TypeToken<HeaderBean>() {
                    }.getType());
            CommonPrefs.setLastHeader(headerBean);
        }


        // A non-empty server error is shown with the server's own text, and data is not handled.
        if (!TextUtils.isEmpty(json.getString("error"))) {
            onError(ERROR_SERVER, json.getString("error"), content);
            return;
        }

        // A notice is shown as a long toast and ends processing, so handleData is not called for
        // that response.
        if (json.has("notice") && !TextUtils.isEmpty(json.getString("notice"))) {
            try {
                MessageDialogs.showLongToast(json.getString("notice"));
            } catch (Exception e) {
                AppUtils.logException(e);
            }
            return;
        }
        // The subclass gets the "data" string and the full raw body.
        handleData(getData(json), content);
    }

    public static String getData(JSONObject json) throws JsonSyntaxException, JSONException {
        return json.getString("data");
    }

    /**
     * Like getData, but it parses the raw body first; it throws JSONException when the body has no
     * "data".
     */
    public static String extractData(String content) throws JsonSyntaxException, JSONException {
        JSONObject json = new JSONObject(content);
        return json.getString("data");
    }

    /**
     * Exceptions thrown here reach shouldCache's catch blocks and are reported as ERROR_PARSE.
     */
    public abstract void handleData(String data, String content) throws JSONException, JsonSyntaxException;

    @Override
    public void onError(Throwable throwable, String msg) {
        // Set before dismissLoading so that the dismiss listener does not treat the dismiss as a
        // user cancel.
        requestState = STATE_FAILED;

        // A leading space is added and null becomes empty, so msg is never null below.
        StringBuffer sb = new StringBuffer();
        sb.append(" ");
        sb.append(msg == null ? "" : msg);
        msg = sb.toString();
        dismissLoading();

        StringBuilder sb2 = new StringBuilder();
        sb2.append("请求失败：msg:" + msg).append("\n");
        if (throwable != null) {
            sb2.append("ThrowableToString:" + throwable.toString());
        }
        Logger.t("ShenZhenRen_NET_WORK_").e(sb2.toString(), new Object[0]);
        // Messages "Canceled" and "Socket closed" count as cancellation. Only onCancelRequest
        // runs: no error is shown and onFinish2 is not called.
        if (throwable != null) {
            if (TextUtils.equals("Canceled", throwable.getMessage())) {
                onCancelRequest();
                return;
            } else if (TextUtils.equals("Socket closed", throwable.getMessage())) {
                onCancelRequest();
                return;
            }
        }
        if (shouldAbort()) {
            return;
        }
        // With a known activity and no network available, the error is reported as no response
        // rather than a network error.
        if (config.getActivity() != null && !AppUtils.isNetworkAvailable(config.getActivity())) {
            onError(ERROR_NO_RESPONSE, NO_RESPONSE_MSG, null);
            return;
        }
        // In debug builds the transport message is appended. For msg "timeout" the shown text is
        // NETWORK_ERROR_MSG + " debug: timeout", and the private onError then adds " debug:null"
        // because content is null.
        if (AppConstants.isDebug) {
            onError(ERROR_NETWORK, NETWORK_ERROR_MSG + " debug:" + msg, null);
            return;
        }
        onError(ERROR_NETWORK, NETWORK_ERROR_MSG, null);
    }

    /**
     * Return true to stop the dialog or toast; onFinish2 still runs after this returns.
     */
    protected boolean shouldIntercept(int errorType, String msg, String content) {
        return false;
    }

    @Override
    public void onFinish() {
        Logger.t("ShenZhenRen_NET_WORK_").e("取消请求", new Object[0]);
        dismissLoading();
        onCancelRequest();
        onFinish2();
    }

    /**
     * Errors from dismiss are logged, not thrown.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }
    }

    protected void onStart() {
    }

    /**
     * Called after a successful parse, after every reported error and from onFinish, so it can run
     * more than once for one response.
     */
    protected void onFinish2() {
    }

    protected void onCancelRequest() {
    }


    /**
     * In debug builds the raw body is appended to the text shown. Without an activity a short
     * toast is used; with one, showError decides whether closing the dialog finishes the activity.
     */
    private void onError(int errorType, String msg, String content) {
        if (AppConstants.isDebug) {
            msg = msg + " debug:" + content;
            Logger.t("ShenZhenRen_NET_WORK_").e("onErrorPrivate:errorCode" + errorType + " msg:" + msg, new Object[0]);
        }
        if (!shouldIntercept(errorType, msg, content)) {
            if (config.getActivity() != null) {
                showErrorDialog(config.getActivity(), msg, config.getShowError());
            } else {
                MessageDialogs.showShortToast(msg);
            }
        }
        onFinish2();
    }

    /**
     * Does nothing when the activity is null.
     */
    public static void showErrorDialog(final Activity activity, String msg, final boolean finishOnDismiss) {
        if (activity != null) {
            MessageDialog dialog = new MessageDialog(activity);
            dialog.applyConfig(buildErrorDialog(activity, msg, finishOnDismiss));
            dialog.show();
        }
    }


    public static DialogConfig buildErrorDialog(final Activity activity, String msg, final boolean finishOnDismiss) {
        DialogConfig config = new DialogConfig();
        // The cancel text is set empty. Confirm only dismisses, and any dismiss finishes the
        // activity when finishOnDismiss is set.
        config.cancelText = "";
        config.dismissListener = new BaseDialog.DismissListener() {
            @Override
            public void onDismiss2(BaseDialog dialog) {
                if (finishOnDismiss) {
                    activity.finish();
                }
            }
        };
        config.confirmListener = new MessageDialog.ButtonClickListener() {
            @Override
            public void onClick2(MessageDialog dialog) {
                dialog.dismiss();
            }
        };
        config.content = msg;
        return config;
    }

}
