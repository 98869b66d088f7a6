/*
 * Base for the button dialogs in this package. Construction turns off cancel-on-outside-touch and
 * turns on back-key dismissal. applyConfig copies a DialogConfig into the SweetAlert title,
 * content, buttons and listeners. Subclasses call applyConfig from their constructors and add
 * their own content in onCreate. setCancelable keeps the platform cancelable flag, the back-key
 * flag and the outside-touch flag in step with each other.
 */
package com.pelnelia.szr.uilibs.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class MessageDialog extends BaseDialog {
    public MessageDialog(Context context) {
        super(context);
        initCancelBehavior();
    }

    public MessageDialog(Context context, int themeResId) {
        super(context, themeResId);
        initCancelBehavior();
    }

    private void initCancelBehavior() {
        setCanceledOnTouchOutside(false);
        setDismissOnBack(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        setDismissOnBack(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    public void applyConfig(final DialogConfig config) {
        this.setTitleText(config.title);
        // Empty content is skipped, so the content text is never set to an empty string here.
        if (!TextUtils.isEmpty(config.content)) {
            this.setContentText(config.content);
        }
        if (!TextUtils.isEmpty(config.cancelText)) {
            this.setCancelText(config.cancelText);
            this.setCancelClickListener(new OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    if (config.cancelListener != null) {
                        // The cast holds because the listener is registered on this MessageDialog,
                        // so the dialog passed back is this one.
                        config.cancelListener.onClick2((MessageDialog) sweetAlertDialog);
                    }
                }
            });
        } else {
            // An empty cancel label hides the cancel button. An empty confirm label, below, leaves
            // the confirm button as the library set it.
            this.showCancelButton(false);
        }
        if (!TextUtils.isEmpty(config.confirmText)) {
            this.setConfirmText(config.confirmText);
            this.setConfirmClickListener(new OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    if (config.confirmListener != null) {
                        config.confirmListener.onClick2((MessageDialog) sweetAlertDialog);
                    }
                }
            });
        }
        if (config.backListener != null) {
            setBackListener(config.backListener);
        }
        if (config.dismissListener != null) {
            setDismissListener(config.dismissListener);
        }
        // When cancelable is true, nothing changes here, so the constructor's defaults stay: no
        // cancel on outside touch, and dismissal on back.
        if (!config.cancelable) {
            setCanceledOnTouchOutside(false);
            setDismissOnBack(false);
            setCancelable(false);
        }
    }

    public interface ButtonClickListener {
        void onClick2(MessageDialog dialog);
    }

}
