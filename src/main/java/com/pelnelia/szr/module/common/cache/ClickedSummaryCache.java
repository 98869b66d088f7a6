/*
 * Remembers clicked summary ids under one shared storage key, with a static list loaded on first
 * use and trimmed to the latest 50 from the front. add appends without a duplicate check and
 * writes the whole list back; contains only reads.
 */
package com.pelnelia.szr.module.common.cache;

import com.pelnelia.szr.utils.StorageUtils;

import java.util.ArrayList;

/**
 * 【保存点击过的摘要id】
 */
public class ClickedSummaryCache {

    private static final int MAX_SIZE = 50;

    private static ArrayList<Integer> cachedIds;

    private static final String PREF_KEY = "KEY_CLICKED_SUMMARY_IDS";

    /**
     * Drops only the memory copy; storage keeps the ids, so the next load reads them back.
     */
    public static void clear() {
        cachedIds = null;
    }

    private static String getPrefKey() {
        return PREF_KEY;
    }

    private static synchronized void load() {
        if (cachedIds == null) {
            cachedIds = StorageUtils.getDbObject(getPrefKey(), ArrayList.class);
            if (cachedIds == null) {
                cachedIds = new ArrayList<Integer>();
            }
        }

        if (cachedIds.size() > MAX_SIZE) {
            while (cachedIds.size() > MAX_SIZE) {
                cachedIds.remove(0);
            }
        }
    }

    public static void add(Integer id) {
        load();

        // Duplicates are kept, so repeated clicks on one summary use up more of the 50 slots.
        cachedIds.add(id);
        StorageUtils.putObject(getPrefKey(), (Object) cachedIds);
    }

    public static boolean contains(Integer id) {
        load();

        return cachedIds.contains(id);
    }

}
