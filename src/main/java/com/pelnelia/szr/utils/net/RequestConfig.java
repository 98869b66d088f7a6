/*
 * Holds the per-request options that NetworkResponseHandler reads: whether a loading dialog shows
 * and its text, how that dialog is dismissed, whether dismissing it closes the activity, whether
 * error dialogs finish the activity, whether the closed-activity check applies, and whether the
 * response header is saved. The field initializers are the defaults when an activity is given.
 */
package com.pelnelia.szr.utils.net;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.pelnelia.szr.R;
import com.pelnelia.szr.utils.AppUtils;

public class RequestConfig {
    private boolean showLoading = true;
    /**
     * When true, a user dismissing the loading dialog while it waits also closes the activity.
     */
    private boolean cancelable = true;
    private boolean dismissOnClick = true;
    private boolean cancelOnTouchOutside = false;
    private boolean showError = false;
    /**
     * When false, the handler never aborts because its activity has closed.
     */
    private boolean enabled = true;
    private boolean saveHeader = true;
    private Activity activity;
    /**
     * Resolved from a string resource each time a config is built.
     */
    private String loadingText = AppUtils.getStringById(R.string.loading);

    /**
     * With an activity, the field defaults hold: loading is shown, the config is cancelable and
     * enabled. With null, resetDefaults applies.
     */
    public RequestConfig(@Nullable Activity activity) {
        this.activity = activity;
        if (activity==null){
            resetDefaults();
        }
    }

    /**
     * Leaves showError, saveHeader and loadingText unchanged.
     */
    public void resetDefaults(){
        setShowLoading(false);
        setCancelable(false);
        setDismissOnClick(true);
        setCancelOnTouchOutside(true);
        setEnabled(false);

    }

    public boolean getSaveHeader() {
        return saveHeader;
    }

    public void setSaveHeader(boolean saveHeader) {
        this.saveHeader = saveHeader;
    }

    public boolean getShowLoading() {
        return showLoading;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public boolean getCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }


    public boolean getDismissOnClick() {
        return dismissOnClick;
    }

    public void setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
    }


    public boolean getCancelOnTouchOutside() {
        return cancelOnTouchOutside;
    }

    public void setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
    }


    public boolean getShowError() {
        return showError;
    }

    public void setShowError(boolean showError) {
        this.showError = showError;
    }



    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }



    public String getLoadingText() {
        return loadingText;
    }

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }



    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }


}
