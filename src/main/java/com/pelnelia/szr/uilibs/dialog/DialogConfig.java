/*
 * Mutable settings bundle that MessageDialog.applyConfig reads. The defaults are a notice title,
 * empty content, cancel and OK labels from string resources, a cancelable dialog, and two buttons
 * that only dismiss.
 */
package com.pelnelia.szr.uilibs.dialog;

import com.pelnelia.szr.R;
import com.pelnelia.szr.utils.AppUtils;

public class DialogConfig {
    public String title = AppUtils.getStringById(R.string.notice);
    /**
     * Empty content makes applyConfig leave the content text unset.
     */
    public String content = "";
    public String cancelText = AppUtils.getStringById(R.string.cancel);
    public String confirmText = AppUtils.getStringById(R.string.ok);
    public BaseDialog.BackListener backListener;
    public BaseDialog.DismissListener dismissListener;
    public boolean extraFlag = false;
    public boolean cancelable = true;
    public MessageDialog.ButtonClickListener cancelListener = new MessageDialog.ButtonClickListener() {
        @Override
        public void onClick2(MessageDialog dialog) {
            dialog.dismiss();
        }
    };
    public MessageDialog.ButtonClickListener confirmListener = new MessageDialog.ButtonClickListener() {
        @Override
        public void onClick2(MessageDialog dialog) {
            dialog.dismiss();
        }
    };

}
