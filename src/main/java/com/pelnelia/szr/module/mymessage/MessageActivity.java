/*
 * Shows the signed-in user's reply messages and attaches a single MessageFragment into the flFrame
 * container. When no login is recorded it shows a toast and calls finish. Callers open it through
 * start, whose boolean extra MessageFragment.onResume reads to force a refresh. refresh lets
 * outside code ask the attached fragment to reload.
 */
package com.pelnelia.szr.module.mymessage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.utils.UiHelper;

public class MessageActivity extends BackTitleBarActivity {

    public static final String EXTRA_REFRESH = "EXTRA_REFRESH";

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        setContentView(R.layout.message_activity);
        if (!CommonPrefs.isLoggedIn()) {
            UiHelper.showShortToast("未登录");
            finish();
        }
        // Looks for an existing fragment first, so a fragment restored after recreation is reused
        // and a second one is not added.
        messageFragment = (MessageFragment) getSupportFragmentManager().findFragmentById(R.id.flFrame);
        if (messageFragment == null) {
            messageFragment = new MessageFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.flFrame, messageFragment).commit();
        }
    }

    private MessageFragment messageFragment;

    public static void start(Context context, boolean isFromNotification) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra(EXTRA_REFRESH, isFromNotification);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void refresh() {
        if (messageFragment != null)
            messageFragment.refreshSoon();
    }

    @Override
    public void onTitleCenterClick() {
        super.onTitleCenterClick();
    }
}
