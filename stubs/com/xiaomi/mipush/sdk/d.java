// Stand-in for the Xiaomi push SDK's client (com.xiaomi.mipush.sdk.d, the obfuscated name the app calls),
// which no registry serves: i(context) clears the notifications this push service has shown;
// j(context) is the registration id, made on this device the first time it is asked for (a random
// id kept in the app's preferences).
package com.xiaomi.mipush.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class d {

    private static final String PREFS = "mipush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final int FIRST_NOTIFICATION_ID = 0x4d495000;

    private static final Set<Integer> shownIds = new LinkedHashSet<>();
    private static int nextId = FIRST_NOTIFICATION_ID;

    /**
     * Clears the notifications this push service has shown.
     */
    public static synchronized void i(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int id : shownIds) {
            manager.cancel(id);
        }
        shownIds.clear();
    }

    /**
     * The registration id of this device.
     */
    public static synchronized String j(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "")
                    + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            prefs.edit().putString(KEY_REGISTRATION_ID, id).commit();
        }
        return id;
    }

    /**
     * Shows message as a notification; a tap sends it back to the receiver as a click.
     */
    static synchronized void showNotification(Context context, Class<?> receiver, MiPushMessage message) {
        int id = nextId++;
        Intent click = new Intent(context, receiver);
        click.setAction(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        click.putExtra(PushMessageReceiver.EXTRA_MESSAGE, message);
        click.putExtra(PushMessageReceiver.EXTRA_CLICKED, true);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(message.d())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
        shownIds.add(id);
    }
}
