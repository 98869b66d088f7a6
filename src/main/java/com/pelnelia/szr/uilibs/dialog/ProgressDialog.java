/*
 * Spinner dialog on BaseDialog, created with the library's progress type. onCreate narrows the
 * layout to 120dp and pads the progress view. setMessage reuses the title text as the message.
 */
package com.pelnelia.szr.uilibs.dialog;

import android.content.Context;
import android.os.Bundle;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pelnelia.szr.R;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.ViewUtil;

public class ProgressDialog extends BaseDialog {

    /**
     * dismissOnBack stays false, so the back key is consumed while the dialog shows instead of
     * closing it.
     */
    public ProgressDialog(Context context) {
        super(context, SweetAlertDialog.PROGRESS_TYPE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtil.setWidth(findViewById(R.id.dialogLayout), AppUtils.dpToPx(getContext(), 120));
        int padding = 36;
        this.findViewById(R.id.progress_dialog).setPadding(padding, padding, padding, padding);
    }

    public void setMessage(String msg) {
        this.setTitleText(msg);
    }

}
