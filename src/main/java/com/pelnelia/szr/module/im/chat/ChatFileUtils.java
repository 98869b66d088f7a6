package com.pelnelia.szr.module.im.chat;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;

import com.pelnelia.szr.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files of the chat: new photos, recordings and picked files go to the app's external files dir
 * ("chat/"), downloaded images to the cache dir under their uuid.
 */
public class ChatFileUtils {
    private static final String TAG = "ChatFileUtils";

    public enum FileType {
        IMG("IMG_", ".jpg"),
        AUDIO("AUDIO_", ".amr"),
        FILE("FILE_", "");

        private final String prefix;
        private final String suffix;

        FileType(String prefix, String suffix) {
            this.prefix = prefix;
            this.suffix = suffix;
        }
    }

    private ChatFileUtils() {
    }

    private static File getChatDir() {
        Context context = MyApplication.getAppInstance();
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "chat");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    /**
     * A new empty file named by type and time, e.g. IMG_20170301_120501_123.jpg; null when the
     * directory cannot be made or the file cannot be created.
     */
    public static File createFile(FileType type) {
        File dir = getChatDir();
        if (dir == null) {
            return null;
        }
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        File file = new File(dir, type.prefix + time + type.suffix);
        try {
            if (file.exists() || file.createNewFile()) {
                return file;
            }
        } catch (IOException e) {
            Log.e(TAG, "createFile failed", e);
        }
        return null;
    }

    public static String getCacheFilePath(String uuid) {
        return new File(MyApplication.getAppInstance().getCacheDir(), uuid).getAbsolutePath();
    }

    public static boolean isCacheFileExist(String uuid) {
        File file = new File(getCacheFilePath(uuid));
        return file.exists() && file.length() > 0;
    }

    public static boolean createCacheFile(byte[] data, String uuid) {
        return writeFile(data, new File(getCacheFilePath(uuid)));
    }

    /**
     * Writes data to fileName in the public directory of the given type (an Environment.DIRECTORY_
     * constant), where the gallery and file managers find it.
     */
    public static boolean saveToPublicDir(byte[] data, String fileName, String type) {
        File dir = Environment.getExternalStoragePublicDirectory(type);
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return false;
        }
        return writeFile(data, new File(dir, fileName));
    }

    private static boolean writeFile(byte[] data, File file) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "write " + file + " failed", e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * The path of a picked image: a file uri gives its own path, a content uri is copied into a
     * new chat file. Null when it cannot be read.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        return copyToFile(context, uri, createFile(FileType.IMG));
    }

    /**
     * Like getPathFromUri for any picked file; the copy keeps the file's display name.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        File target = null;
        if (uri != null && !"file".equals(uri.getScheme())) {
            String name = queryDisplayName(context, uri);
            if (name != null) {
                name = new File(name).getName();
            }
            File dir = getChatDir();
            if (!TextUtils.isEmpty(name) && !".".equals(name) && !"..".equals(name) && dir != null) {
                target = new File(dir, name);
            } else {
                target = createFile(FileType.FILE);
            }
        }
        return copyToFile(context, uri, target);
    }

    private static String copyToFile(Context context, Uri uri, File target) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (target == null) {
            return null;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return target.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "copy " + uri + " failed", e);
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static String queryDisplayName(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "query " + uri + " failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
