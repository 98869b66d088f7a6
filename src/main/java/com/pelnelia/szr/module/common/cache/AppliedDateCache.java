/*
 * Keeps the ids already applied for, per logged-in user, in memory and in storage under a key that
 * includes the current user id. load reads the list from storage on first use and trims it to the
 * newest 20 by dropping entries from the front. add, remove and contains each call load first, and
 * each change writes the whole list back. clear drops the memory copy and stores null under the
 * current user's key.
 */
package com.pelnelia.szr.module.common.cache;

import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.utils.StorageUtils;

import java.util.ArrayList;

/**
 * 【保存已经申请过的方案id】
 */
public class AppliedDateCache {

    private static final int MAX_SIZE = 20;

    private static ArrayList<Integer> cachedIds;

    private static final String PREF_KEY = "KEY_APPLIED_DATE_IDS";

    public static void clear() {
        cachedIds = null;

        StorageUtils.putObject(getPrefKey(), (Object) null);
    }

    private static String getPrefKey() {
        // The memory copy is read from storage only while cachedIds is null, so a new user id
        // takes effect on the list only after clear.
        return PREF_KEY + "_USER_ID_" + CommonPrefs.getUserId();
    }

    private static synchronized void load() {
        if (CommonPrefs.isLoggedIn()) {
            if (cachedIds == null) {
                cachedIds = StorageUtils.getDbObject(getPrefKey(), ArrayList.class);
                if (cachedIds == null) {
                    cachedIds = new ArrayList<Integer>();
                }
            }

            // add appends, so index 0 is the oldest id; with 23 ids the first 3 are dropped.
            // Trimming runs at load, so right after an add the list can hold 21 until the next
            // load.
            if (cachedIds.size() > MAX_SIZE) {
                while (cachedIds.size() > MAX_SIZE) {
                    cachedIds.remove(0);
                }
            }
        }
    }

    public static void add(Integer id) {
        load();

        cachedIds.add(id);
        StorageUtils.putObject(getPrefKey(), (Object) cachedIds);
    }

    /**
     * Forgets an id whose application was cancelled, so the dating reads as not applied again.
     */
    public static void remove(Integer id) {
        load();

        // Storage is written only when the id was present, so removing an unknown id changes
        // nothing.
        if (cachedIds != null && cachedIds.remove(id)) {
            StorageUtils.putObject(getPrefKey(), (Object) cachedIds);
        }
    }

    public static boolean contains(Integer id) {
        boolean found = false;
        // Logged out, the answer is false and the cache is not touched.
        if (CommonPrefs.isLoggedIn()) {
            load();

            if (cachedIds.contains(id)) {
                found = true;
            }
        }

        return found;
    }
}
