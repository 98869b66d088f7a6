/*
 * Shows a text-input dialog that asks for a command and posts it to the dating/command endpoint,
 * then tells a registered DatingCommandCallback once the server accepts it. checkCommand reads the
 * HeaderBean flags to decide whether the dialog is needed. The dialog's confirm button calls
 * sendCommand. Its cancel button either finishes the host activity or reports completion,
 * depending on dating_command_on. setCallback must be called before the dialog closes for
 * onCommandDone to reach anyone, since every completion path skips a null callback.
 */
package com.pelnelia.szr.module.startyueba;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.bean.HeaderBean;
import com.pelnelia.szr.uilibs.dialog.DialogConfig;
import com.pelnelia.szr.uilibs.dialog.MessageDialog;
import com.pelnelia.szr.uilibs.dialog.TextInputDialog;
import com.pelnelia.szr.utils.ResourceUtils;
import com.pelnelia.szr.utils.UiHelper;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;

import org.json.JSONException;

public class DatingCommandChecker {

    /**
     * Host used to build the dialog and the request config, and finished when cancel is pressed
     * while a command is required.
     */
    Activity activity;

    public DatingCommandChecker(Activity activity) {
        this.activity = activity;
    }

    // Asks for the invitation command unless the user is already a dating user or has passed it
    public boolean checkCommand(final HeaderBean header) {
        // The dialog is shown only when both checks fail; a dating_user that isStringOne accepts,
        // or a dating_command_pass that isInteger accepts, skips it and returns false.
        if (!ResourceUtils.isStringOne(header.getDating_user()) && !ResourceUtils.isInteger(header.getDating_command_pass())) {
            TextInputDialog.TextInputOptions options = new TextInputDialog.TextInputOptions();
            options.title = "\u9080\u8bf7\u53e3\u4ee4";
            options.initialText = "";
            // Confirm does not dismiss the dialog here; sendCommand dismisses it only after the
            // server accepts the text, so it stays open on empty input or an error.
            TextInputDialog dialog = new TextInputDialog(activity, options, new TextInputDialog.OnTextConfirmListener() {
                @Override
                public void onConfirm(String text, MessageDialog dialog) {
                    sendCommand(text, dialog);
                }
            }) {

                @Override
                protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    input.setHint("输入口令");
                }

                @Override
                public void applyConfig(DialogConfig config) {
                    // dating_command_on picks the cancel behaviour: when isInteger accepts it,
                    // cancel finishes the activity; otherwise cancel counts as done and calls the
                    // callback.
                    if (ResourceUtils.isInteger(header.getDating_command_on())) {
                        config.cancelText = "\u53d6\u6d88";
                    } else {
                        config.cancelText = "\u6682\u65e0\u53e3\u4ee4";
                    }
                    config.cancelListener = new MessageDialog.ButtonClickListener() {
                        @Override
                        public void onClick2(MessageDialog dialog) {
                            if (ResourceUtils.isInteger(header.getDating_command_on())) {
                                dialog.dismiss();
                                activity.finish();
                            } else {
                                dialog.dismiss();
                                if (fragment != null) {
                                    fragment.onCommandDone();
                                }
                            }
                        }
                    };
                    // Called last so the base class receives the cancel text and listener already
                    // filled in.
                    super.applyConfig(config);
                }
            };
            dialog.show();

            // true tells the caller that the dialog is showing and that completion will arrive
            // later through the callback.
            return true;
        }
        return false;
    }

    private void sendCommand(String text, final MessageDialog dialog) {
        // Empty text sends nothing and leaves the dialog open for another try.
        if (!TextUtils.isEmpty(text)) {
            RequestParams params = new RequestParams();
            // Sends the current user id together with the typed command.
            params.addParam("uid", CommonPrefs.getUserId());
            params.addParam("command", text);
            RequestConfig config = new RequestConfig(activity);
            NetworkClient.post2(ApiUrls.apiUrl("dating/command"), params, new NetworkResponseHandler(config) {
                @Override
                public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                    // Any successful response counts as acceptance; data and content are not read.
                    dialog.dismiss();
                    if (fragment != null) {
                        fragment.onCommandDone();
                    }
                }

                @Override
                protected boolean shouldIntercept(int errorCode, String errorMsg, String errorResult) {
                    // After the toast the dialog is not dismissed, so the user can retype;
                    // returning true marks the error as handled here.
                    UiHelper.showShortToast(errorMsg);
                    return true;
                }
            });
        }

    }


    public void setCallback(DatingCommandCallback fragment) {
        this.fragment = fragment;
    }

    /**
     * Receives onCommandDone; while null, completion is dropped without notice.
     */
    private DatingCommandCallback fragment;

    public interface DatingCommandCallback {
        public void onCommandDone();
    }
}
