package com.pelnelia.szr;

import android.os.Environment;

/**
 * App-wide directories and the debug flag. The cache directories sit under CACHE_DIR, so clearing
 * CACHE_DIR clears them all; saved images and videos are kept apart from it.
 */
public class AppConstants {

    /**
     * Off in release builds; the hidden tap counter in SocialFragment turns it on for the process.
     */
    public static boolean isDebug = false;

    public static final String ROOT_DIR = Environment.getExternalStorageDirectory() + "/szr";

    public static final String CACHE_DIR = ROOT_DIR + "/cache";

    public static final String FILE_CACHE_DIR = CACHE_DIR + "/file";

    public static final String IMAGE_CACHE_DIR = CACHE_DIR + "/image";

    public static final String IMAGE_DIR = ROOT_DIR + "/image";

    public static final String VIDEO_DIR = ROOT_DIR + "/video";
}
