/*
 * Extends the SweetAlert dialog with a dismiss hook and back-key control. Each constructor wires
 * the dismiss hook once, through the platform dismiss listener. The dismissOnBack flag, read in
 * onKeyUp, decides what a released back key does. If the flag is set, the key closes the dialog.
 * If not, the key is swallowed and reported to the back listener. Subclasses set the flag to
 * choose their cancel behaviour.
 */
package com.pelnelia.szr.uilibs.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.Objects;

public class BaseDialog extends SweetAlertDialog {

    private BackListener backListener;
    private DismissListener dismissListener;
    private Objects tag;

    public Objects getTag() {
        return tag;
    }

    public void setTag(Objects tag) {
        this.tag = tag;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    private boolean dismissOnBack = false;

    public interface DismissListener {
        void onDismiss2(BaseDialog baseDialog);
    }

    public BaseDialog(Context context) {
        super(context);
        setupDismissListener();
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        setupDismissListener();
    }

    /**
     * This installs the only platform OnDismissListener. A later outside call to
     * setOnDismissListener would replace it, and dismissListener would then never fire.
     */
    private void setupDismissListener() {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dismissListener != null) {
                    dismissListener.onDismiss2(BaseDialog.this);
                }
            }
        });
    }

    /**
     * x and y are written into the window's layout params as offsets, which the platform applies
     * against the window's current gravity.
     */
    public void setPosition(int x, int y) {
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.x = x;
        lp.y = y;
        win.setAttributes(lp);
    }

    public interface BackListener {
        void onBack(BaseDialog dialog);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // back key is consumed and reported unless the dialog may be dismissed by it
            if (this.isShowing() && !this.dismissOnBack) {
                if (this.backListener != null) {
                    this.backListener.onBack(this);
                }
                return true;
            }
            if (this.dismissOnBack) {
                this.dismiss();
            }
        }
        return false;
    }

    public void setDismissOnBack(boolean dismissOnBack) {
        this.dismissOnBack = dismissOnBack;
    }

    public void setBackListener(BackListener listener) {
        this.backListener = listener;
    }
}
