/*
 * Keeps blocked user ids as strings under one shared storage key, mirrored by a static list. load
 * reads that list lazily and trims it to 100 entries from the front. Each change calls load first
 * and then writes the whole list back. add and addAll skip ids already present, so they never add
 * a duplicate. clear resets the memory copy and stores null.
 */
package com.pelnelia.szr.module.common.cache;

import com.pelnelia.szr.utils.ResourceUtils;
import com.pelnelia.szr.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 【保存黑名单的用户id】
 */
public class BlackListCache {

    private static final int MAX_SIZE = 100;

    private static ArrayList<String> cachedIds;

    private static final String PREF_KEY = "KEY_BLACK_LIST_IDS";

    public static void clear() {
        cachedIds = null;

        StorageUtils.putObject(getPrefKey(), (Object) null);
    }

    private static String getPrefKey() {
        return PREF_KEY;
    }

    private static synchronized void load() {
        if (cachedIds == null) {
            cachedIds = StorageUtils.getDbObject(getPrefKey(), ArrayList.class);
            if (cachedIds == null) {
                cachedIds = new ArrayList<String>();
            }
        }

        // Oldest entries go first; with 105 ids, the first 5 are removed.
        if (cachedIds.size() > MAX_SIZE) {
            while (cachedIds.size() > MAX_SIZE) {
                cachedIds.remove(0);
            }
        }
    }

    public static boolean isEmpty() {
        load();

        // After load the list is never null, so this is true only when it holds no ids.
        return ResourceUtils.isListEmpty(cachedIds);
    }

    public synchronized static void add(String id) {
        load();

        if (!cachedIds.contains(id)) {
            cachedIds.add(id);
            StorageUtils.putObject(getPrefKey(), (Object) cachedIds);
        }
    }

    public synchronized static void addAll(List<String> ids) {
        load();

        for (String id : ids) {
            if (!cachedIds.contains(id)) {
                cachedIds.add(id);
            }
        }

        // Written even when every id was already present, or when ids is empty.
        StorageUtils.putObject(getPrefKey(), (Object) cachedIds);
    }

    public static void remove(String id) {
        load();

        // Storage is rewritten even if the id was not in the list.
        cachedIds.remove(id);
        StorageUtils.putObject(getPrefKey(), (Object) cachedIds);
    }

    public static boolean contains(String id) {
        load();

        return cachedIds.contains(id);
    }

}
