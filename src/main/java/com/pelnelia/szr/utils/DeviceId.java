package com.pelnelia.szr.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * A stable id of this install, sent with every request as "uuid". Derived from ANDROID_ID when the
 * device has a usable one, otherwise random; either way it is kept in preferences, so it stays the
 * same across runs.
 */
public class DeviceId {

    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";
    /**
     * The ANDROID_ID that many devices of one old Android release share.
     */
    private static final String SHARED_ANDROID_ID = "9774d56d682e549c";

    private static volatile UUID uuid;

    public DeviceId(Context context) {
        if (uuid == null) {
            synchronized (DeviceId.class) {
                if (uuid == null) {
                    uuid = loadOrCreate(context);
                }
            }
        }
    }

    private static UUID loadOrCreate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String saved = prefs.getString(PREFS_DEVICE_ID, null);
        if (saved != null) {
            return UUID.fromString(saved);
        }
        UUID id;
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId) && !SHARED_ANDROID_ID.equals(androidId)) {
            id = UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8")));
        } else {
            id = UUID.randomUUID();
        }
        prefs.edit().putString(PREFS_DEVICE_ID, id.toString()).apply();
        return id;
    }

    public UUID getUuid() {
        return uuid;
    }
}
