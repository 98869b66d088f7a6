/*
 * Keeps at most one loading dialog in a static field. show dismisses any existing dialog before
 * storing the new one, and dismiss closes the dialog and clears the field.
 */
package com.pelnelia.szr.utils;

import android.app.Activity;

import com.pelnelia.szr.uilibs.dialog.ProgressDialog;

public class LoadingDialog {
    private static ProgressDialog dialog;
    public static void show(Activity context, String text){
        if(dialog != null)
            dialog.dismiss();
        dialog = MessageDialogs.showLoadingDialog(context, text);
    }

    public static void dismiss() {
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
    }
}
