package com.pelnelia.szr.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.pelnelia.szr.AppConstants;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Locale;

public class FileUtils {

    private static final String DEFAULT_MIME_TYPE = "application/octet-stream";

    private FileUtils() {
    }

    /**
     * A new empty file in the file cache directory, named with the given extension ("jpg"; "" for
     * none). Null when it can't be created.
     */
    public static File createTempFile(String extension) {
        File dir = new File(AppConstants.FILE_CACHE_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String suffix = TextUtils.isEmpty(extension) ? "" : "." + extension;
        try {
            return File.createTempFile("tmp_", suffix, dir);
        } catch (IOException e) {
            AppUtils.logException(e);
            return null;
        }
    }

    /**
     * Deletes the directory with everything in it (or the single file). True when nothing is
     * left.
     */
    public static boolean deleteDirectory(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectory(child);
            }
        }
        return dir.delete();
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * An existing regular file with some content.
     */
    public static boolean isValidFile(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    /**
     * The MIME type from the file's extension, or application/octet-stream.
     */
    public static String getMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = null;
        if (dot >= 0 && dot < name.length() - 1) {
            String extension = name.substring(dot + 1).toLowerCase(Locale.US);
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        if (type == null) {
            type = URLConnection.guessContentTypeFromName(name);
        }
        return type == null ? DEFAULT_MIME_TYPE : type;
    }
}
