/*
 * Persists values in two stores: a SnappyDB database, opened and closed on every call, that holds
 * Kryo-serialized objects, arrays and strings by key, and the system_config SharedPreferences file
 * for primitives and Gson JSON text. Every database method is synchronized on the class, so only
 * one opens the database at a time, and each reports failure as false or null rather than
 * throwing. putJson and getJson sit on top of the preference string methods. The static fields
 * read the application context when the class loads, so MyApplication must already exist on first
 * use.
 */
package com.pelnelia.szr.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.esotericsoftware.kryo.Kryo;
import com.google.gson.Gson;
import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;
import com.pelnelia.szr.MyApplication;

import java.io.Serializable;

/**
 * 持久化存储对象
 */
public class StorageUtils {

    private static final String PREFS_NAME = "system_config";
    /**
     * Shared by the write methods; each read creates its own Kryo instead.
     */
    private static final Kryo kryo = new Kryo();
    private static final Context context = MyApplication.getInstance().getApplicationContext();
    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    private static final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
    /**
     * One editor shared by all preference writes; each put commits synchronously.
     */
    private static final SharedPreferences.Editor prefsEditor = prefs.edit();

    /**
     * A null object deletes the key; false is returned only when SnappyDB throws.
     */
    public synchronized static boolean putObject(String key, Serializable object) {
        boolean success = true;
        try {
            DB snappyDB = DBFactory.open(context, kryo);
            try {
                if (object != null) {
                    snappyDB.put(key, object);
                } else {
                    snappyDB.del(key);
                }
            } finally {
                snappyDB.close();
            }
        } catch (SnappydbException e) {
            logException(e);
            success = false;
        }
        return success;
    }

    /**
     * Any exception during the read, including one from the database itself, gives null.
     */
    public synchronized static <T extends Serializable> T getObject(String key, Class<T> clazz) {
        T ret = null;
        try {
            DB snappyDB = DBFactory.open(context, new Kryo());
            try {
                ret = snappyDB.get(key, clazz);
            } finally {
                snappyDB.close();
            }
        } catch (Exception e) {
            logException(e);
            ret = null;
        }
        return ret;
    }

    /**
     * A null array deletes the key, as with putObject.
     */
    public synchronized static boolean putArray(String key, Object[] objArray) {
        boolean success = true;
        try {
            DB snappyDB = DBFactory.open(context, kryo);
            try {
                if (objArray != null) {
                    snappyDB.put(key, objArray);
                } else {
                    snappyDB.del(key);
                }
            } finally {
                snappyDB.close();
            }
        } catch (SnappydbException e) {
            logException(e);
            success = false;
        }
        return success;
    }

    public synchronized static <T> T[] getArray(String key, Class<T> clazz) {
        T[] ret = null;
        try {
            DB snappyDB = DBFactory.open(context, new Kryo());
            try {
                // Elements are read back as clazz, so it should match the type that was stored.
                ret = snappyDB.getObjectArray(key, clazz);
            } finally {
                snappyDB.close();
            }
        } catch (Exception e) {
            logException(e);
            ret = null;
        }
        return ret;
    }

    /**
     * Java picks the Serializable overload for Serializable arguments, so only other objects reach
     * this one; null still deletes the key.
     */
    public synchronized static boolean putObject(String key, Object object) {
        boolean success = true;
        try {
            DB snappyDB = DBFactory.open(context, kryo);
            try {
                if (object != null) {
                    snappyDB.put(key, object);
                } else {
                    snappyDB.del(key);
                }
            } finally {
                snappyDB.close();
            }
        } catch (SnappydbException e) {
            logException(e);
            success = false;
        }
        return success;
    }

    /**
     * Stores under the fully qualified class name, which getDbObject(Class) uses to read it back;
     * object must be non-null.
     */
    public synchronized static boolean putObject(Object object) {
        return putObject(object.getClass().getName(), object);
    }

    /**
     * Returns true regardless of the commit result.
     */
    public synchronized static boolean putJson(String key, Object object) {
        putPrefString(key, new Gson().toJson(object));
        return true;
    }

    /**
     * A missing or empty entry gives null, and so does JSON that Gson cannot parse into clazz.
     */
    public synchronized static <T> T getJson(String key, Class<T> clazz) {
        T ret = null;
        String json = getPrefString(key, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                ret = new Gson().fromJson(json, clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Reads with getObject, which pairs with putObject(String, Object) for values that are not
     * Serializable.
     */
    public synchronized static <T> T getDbObject(String key, Class<T> clazz) {
        T ret = null;
        try {
            DB snappyDB = DBFactory.open(context, new Kryo());
            try {
                ret = snappyDB.getObject(key, clazz);
            } finally {
                snappyDB.close();
            }
        } catch (Exception e) {
            logException(e);
            ret = null;
        }
        return ret;
    }

    /**
     * Reads the entry written by putObject(Object) for this class name.
     */
    public synchronized static <T> T getDbObject(Class<T> clazz) {
        return getDbObject(clazz.getName(), clazz);
    }

    /**
     * Unlike putObject, a null value is passed straight to put and does not delete the key.
     */
    public synchronized static boolean putString(String key, String value) {
        boolean success = true;
        try {
            DB snappyDB = DBFactory.open(context, kryo);
            try {
                snappyDB.put(key, value);
            } finally {
                snappyDB.close();
            }
        } catch (SnappydbException e) {
            logException(e);
            success = false;
        }
        return success;
    }

    /**
     * Any SnappydbException gives null.
     */
    public synchronized static String getString(String key) {
        String value = null;
        try {
            DB snappyDB = DBFactory.open(context, new Kryo());
            try {
                value = snappyDB.get(key);
            } finally {
                snappyDB.close();
            }
        } catch (SnappydbException e) {
            logException(e);
            value = null;
        }
        return value;
    }

    /**
     * Not synchronized; commit writes to disk on the caller's thread before returning.
     */
    public static void putPrefString(String key, String value) {
        prefsEditor.putString(key, value).commit();
    }

    public static void putPrefInt(String key, int value) {
        prefsEditor.putInt(key, value).commit();
    }

    public static void putPrefLong(String key, long value) {
        prefsEditor.putLong(key, value).commit();
    }

    public static void putPrefBoolean(String key, boolean value) {
        prefsEditor.putBoolean(key, value).commit();
    }

    public static String getPrefString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public static int getPrefInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public static long getPrefLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public static boolean getPrefBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    private static void logException(Exception e) {
    }
}
