/*
 * Provides static helpers for toasts and dialogs. A single static Toast is shared, and each show
 * method cancels the previous toast first, so only the latest one is visible. Most toast helpers
 * build the toast on the application context captured when the class loads, and each one logs the
 * message together with the caller's class name taken from the stack trace. Dialog helpers turn a
 * title, content and listener into a DialogConfig through buildDialogModel and hand it to
 * MessageDialog. They skip showing when the activity is finishing, and they log exceptions instead
 * of throwing them.
 */
package com.pelnelia.szr.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import cn.pedant.SweetAlert.SuccessTickView;

import com.orhanobut.logger.Logger;
import com.pelnelia.szr.AppConstants;
import com.pelnelia.szr.MyApplication;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.uilibs.dialog.DialogConfig;
import com.pelnelia.szr.uilibs.dialog.MessageDialog;
import com.pelnelia.szr.uilibs.dialog.ProgressDialog;

public class UiHelper {

    /**
     * The toast most recently shown; each show call replaces it so cancelToast can remove it.
     */
    private static Toast toast;
    private static Context appContext;


    static {
        // Runs once, the first time the class is used, so the application instance must exist by
        // then.
        appContext = MyApplication.getInstance();
        toast = null;
    }

    public UiHelper() {
    }

    public static void cancelToast() {
        if (toast != null)
            toast.cancel();
    }

    /**
     * Uses the caller's context instead of appContext because it inflates a custom layout. The
     * tick animation is started after show so it plays while the toast is visible.
     */
    public static void showSuccessToast(Context context) {
        cancelToast();
        //Toast自定义view
        toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        View view = LayoutInflater.from(context).inflate(R.layout.uilib_toast_success, null);
        SuccessTickView successTickView = (SuccessTickView) view.findViewById(R.id.success_tick);
        toast.setView(view);
        toast.setGravity(Gravity.BOTTOM, 0, 100);
        toast.show();
        successTickView.startTickAnim();
        // Index 3 is read as the frame of the method that called this helper, after the
        // stack-walking frames and this method's own frame.
        String caller = Thread.currentThread().getStackTrace()[3].getClassName(); //debug tool
        Logger.t(UiHelper.class.getSimpleName())
                .e("     _______called by " + caller);
    }


    public static void showLongToast(String message) {
        cancelToast();
        toast = Toast.makeText(appContext, message, Toast.LENGTH_LONG);
        toast.show();
        String caller = Thread.currentThread().getStackTrace()[3]
                .getClassName(); // debug tool
        Logger.t(UiHelper.class.getSimpleName()).e(message + "     _______called by " + caller);
    }

    public static void showShortToast(String message) {
        cancelToast();
        toast = Toast.makeText(appContext, message, Toast.LENGTH_SHORT);
        toast.show();
        String caller = Thread.currentThread().getStackTrace()[3]
                .getClassName(); // debug tool
        Logger.t(UiHelper.class.getSimpleName()).e(message + "     _______called by " + caller);
    }

    /**
     * Does nothing unless AppConstants.isDebug is set. Prefixes the text with "debug: " and shows
     * it as a long toast.
     */
    public static void showDebugToast(String message) {
        if (AppConstants.isDebug) {
            cancelToast();
            toast = Toast.makeText(appContext, "debug: " + message, Toast.LENGTH_LONG);
            toast.show();
            String caller = Thread.currentThread().getStackTrace()[3]
                    .getClassName(); // debug tool
            Logger.t(UiHelper.class.getSimpleName()).e(message + "     _______called by " + caller);
        }
    }


    /**
     * Returns null when the activity is null or finishing, or when creating the dialog throws, so
     * callers must check for null before they dismiss it. Touching outside does not close the
     * dialog, but the back key does.
     */
    public static ProgressDialog showLoadingDialog(Activity context, String msg) {
        try {
            ProgressDialog dlg = null;
            if (context != null && !context.isFinishing()) {
                dlg = new ProgressDialog(context);
                dlg.setCanceledOnTouchOutside(false);
                dlg.setDismissOnBack(true);
                dlg.setMessage(msg);
                dlg.show();
            }
            return dlg;
        } catch (Exception e) {
            ResourceUtils.logException(e);
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Uses the notice string resource as the title, gives a single OK button that dismisses the
     * dialog, and no Cancel button.
     */
    public static void showNoticeDialog(Context context, String content) {
        showDialog(context, ResourceUtils.getStringById(R.string.notice), content, null, false);
    }

    public static void showNoticeDialog(Context context, String content, MessageDialog.ButtonClickListener listener) {
        showDialog(context, ResourceUtils.getStringById(R.string.notice), content, listener, false);
    }


    /**
     * Only builds the config without showing it; pass the result to showDialogModel to display it.
     */
    public static DialogConfig buildNoticeDialog(String content, MessageDialog.ButtonClickListener listener) {
        return buildDialogModel(ResourceUtils.getStringById(R.string.notice), content, listener, false);
    }

    public static void showNoticeDialog(Context context, String content, MessageDialog.ButtonClickListener listener, boolean canCancel) {
        showDialog(context, ResourceUtils.getStringById(R.string.notice), content, listener, canCancel);
    }


    /**
     * Builds a config with no Cancel button, then blanks the cancel text and hides the button, and
     * also blocks the back key through setCancelable(false). The user can leave only through the
     * confirm button.
     */
    public static void showSingleButtonDialog(Context context, String title, String content, MessageDialog.ButtonClickListener listener) {
        DialogConfig model = buildDialogModel(title, content, listener, false);
        MessageDialog dlg = new MessageDialog(context, 2);
        model.cancelText = "";
        model.cancelable = false;
        dlg.applyConfig(model);
        dlg.showCancelButton(false);
        dlg.setCancelable(false);
        dlg.show();
    }

    /**
     * Shows the title with empty content.
     */
    public static void showDialogWithTitle(Context context, String title, MessageDialog.ButtonClickListener listener) {
        showSingleButtonDialog(context, title, "", listener);
    }


    /**
     * A null listener gets a default that only dismisses the dialog. A listener you pass replaces
     * that default, so it must dismiss the dialog itself if the dialog should close. bCancable
     * only adds a Cancel button that dismisses; it does not set config.cancelable.
     */
    public static DialogConfig buildDialogModel(String title, String content, MessageDialog.ButtonClickListener listener, boolean bCancable) {
        DialogConfig config = new DialogConfig();
        config.title = title;
        config.content = content;

        config.confirmText = ResourceUtils.getStringById(R.string.ok);
        if (listener == null) {
            config.confirmListener = new MessageDialog.ButtonClickListener() {
                @Override
                public void onClick2(MessageDialog dialog) {
                    dialog.dismiss();
                }
            };
        } else {
            config.confirmListener = listener;
        }


        if (bCancable) {
            config.cancelText = ResourceUtils.getStringById(R.string.cancel);
            config.cancelListener = new MessageDialog.ButtonClickListener() {

                @Override
                public void onClick2(MessageDialog dialog) {
                    dialog.dismiss();
                }
            };
        } else {
            config.cancelText = null;
            config.cancelListener = null;
        }
        return config;
    }

    /**
     * The content is logged before any checks. A context that is not an Activity skips the
     * finishing check.
     */
    public static void showDialog(Context context, String title, String content, MessageDialog.ButtonClickListener listener, boolean bCancable) {
        Logger.t(UiHelper.class.getSimpleName()).e("show:" + content);
        if (context != null) {
            try {
                if (context instanceof Activity && ((Activity) context).isFinishing())
                    return;

                MessageDialog dlg = new MessageDialog(context);
                DialogConfig config = buildDialogModel(title, content, listener, bCancable);
                dlg.applyConfig(config);
                dlg.show();
            } catch (Exception e) {
                ResourceUtils.logException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the config exactly as given, so buildNoticeDialog or buildDialogModel can prepare it
     * ahead of time.
     */
    public static void showDialogModel(final Activity context, DialogConfig config) {
        try {
            if (context != null && !context.isFinishing()) {
                MessageDialog dlg = new MessageDialog(context);
                dlg.applyConfig(config);
                dlg.show();
            }
        } catch (Exception e) {
            ResourceUtils.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Does nothing outside debug builds.
     */
    public static void showDebugNotice(BackTitleBarActivity context, String content) {
        if (AppConstants.isDebug) {
            showNoticeDialog(context, content);
        }
    }

    /**
     * Uses the platform AlertDialog instead of MessageDialog, with one OK button that dismisses.
     * Errors are only logged.
     */
    public static void showAlertMessage(Activity context, String message) {
        try {
            if (context != null && !context.isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(message);
                builder.setPositiveButton(ResourceUtils.getStringById(R.string.ok), new AlertDialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.create().show();
            }
        } catch (Exception e) {
            ResourceUtils.logException(e);
        }
    }

}
