// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk.PushMessageReceiver), which no registry serves: a
// plain push service's receiver. It turns the intents it receives into the callbacks a subclass
// overrides (declare the subclass in the manifest with these actions). A test or the start command
// sends them:
//   ACTION_RECEIVE_MESSAGE + EXTRA_MESSAGE (a MiPushMessage)       -> onReceivePassThroughMessage,
//       or with EXTRA_CLICKED true                                  -> onNotificationMessageClicked
//   ACTION_MESSAGE_ARRIVED + EXTRA_MESSAGE                         -> onNotificationMessageArrived,
//       and the service shows the message as a notification whose tap comes back as a click
//   ACTION_COMMAND_RESULT + EXTRA_COMMAND (a MiPushCommandMessage) -> onCommandResult, and for
//       the command "register" onReceiveRegisterResult too
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String ACTION_COMMAND_RESULT = "com.xiaomi.mipush.COMMAND_RESULT";
    public static final String EXTRA_MESSAGE = "mipush_message";
    public static final String EXTRA_CLICKED = "mipush_notification_clicked";
    public static final String EXTRA_COMMAND = "mipush_command";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_RECEIVE_MESSAGE.equals(action)) {
            MiPushMessage message = (MiPushMessage) intent.getSerializableExtra(EXTRA_MESSAGE);
            if (message == null) {
                return;
            }
            if (intent.getBooleanExtra(EXTRA_CLICKED, false)) {
                onNotificationMessageClicked(context, message);
            } else {
                onReceivePassThroughMessage(context, message);
            }
        } else if (ACTION_MESSAGE_ARRIVED.equals(action)) {
            MiPushMessage message = (MiPushMessage) intent.getSerializableExtra(EXTRA_MESSAGE);
            if (message == null) {
                return;
            }
            d.showNotification(context, getClass(), message);
            onNotificationMessageArrived(context, message);
        } else if (ACTION_COMMAND_RESULT.equals(action)) {
            MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra(EXTRA_COMMAND);
            if (command == null) {
                return;
            }
            onCommandResult(context, command);
            if ("register".equals(command.a())) {
                onReceiveRegisterResult(context, command);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
