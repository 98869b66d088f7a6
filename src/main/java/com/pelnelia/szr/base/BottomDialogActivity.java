package com.pelnelia.szr.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

/**
 * A screen shown as a sheet at the bottom of the window. The subclass names its layout in
 * getLayoutId; it is set before the subclass's onViewCreated body runs, so the subclass only binds
 * its views. It opens without the slide animation (see ActivityHelper).
 */
public abstract class BottomDialogActivity extends BaseActivity {

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        setContentView(getLayoutId());
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFinishOnTouchOutside(true);
    }

    protected abstract int getLayoutId();

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Closes the sheet with no exit animation, e.g. when the screen it opened is sliding in.
     */
    public void finishWithoutAnimation() {
        finish();
        overridePendingTransition(0, 0);
    }
}
