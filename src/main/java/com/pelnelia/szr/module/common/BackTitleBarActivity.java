/*
 * After each setContentView call, adjusts the spacing of the left back control on a title bar with
 * id titleBar. The change applies only when the bar's left text equals the back string resource;
 * other layouts are left as inflated.
 */
package com.pelnelia.szr.module.common;

import android.text.TextUtils;
import android.view.View;

import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BaseActivity;
import com.pelnelia.szr.uilibs.title.BaseTitleBar;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.ViewUtil;

/**
 * 头部为返回按钮
 */
public abstract class BackTitleBarActivity extends BaseActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        BaseTitleBar baseTitleBar = (BaseTitleBar) findViewById(R.id.titleBar);
        if (baseTitleBar != null && TextUtils.equals(baseTitleBar.getLeftTextView().getText().toString(), AppUtils.getStringById(R.string.back))) {
            View leftLayout = baseTitleBar.findViewById(R.id.titleLeftIconAndTextLayout);
            if (leftLayout != null) {
                // Only the left padding is zeroed, and the other three sides keep their values.
                // The icon and the text then get left margins of 8dp and 6dp, converted to pixels.
                leftLayout.setPadding(0, leftLayout.getPaddingTop(), leftLayout.getPaddingRight(), leftLayout.getPaddingBottom());
            }
            ViewUtil.setLeftMargin(baseTitleBar.getLeftImageView(), AppUtils.dpToPx(getBaseActivity(), 8));
            ViewUtil.setLeftMargin(baseTitleBar.getLeftTextView(), AppUtils.dpToPx(getBaseActivity(), 6));
        }
    }
}
