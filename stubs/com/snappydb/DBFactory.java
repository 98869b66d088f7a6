// Stand-in for SnappyDB (com.snappydb.DBFactory), whose served AAR loads a native library built for
// Android devices only: opens the key-value store in the app's files folder ("snappydb").
package com.snappydb;

import android.content.Context;

import com.esotericsoftware.kryo.Kryo;

import java.io.File;

public class DBFactory {

    private static final String DEFAULT_NAME = "snappydb";

    /**
     * Opens the store; values are written and read with the given Kryo (a new one when none is
     * given).
     */
    public static DB open(Context context, Kryo... kryo) throws SnappydbException {
        File folder = new File(context.getFilesDir(), DEFAULT_NAME);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new SnappydbException("can't create " + folder);
        }
        return new DB(folder, kryo != null && kryo.length > 0 && kryo[0] != null ? kryo[0] : new Kryo());
    }
}
