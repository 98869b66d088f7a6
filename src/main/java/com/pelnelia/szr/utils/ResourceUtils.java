package com.pelnelia.szr.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The second helper set: resources, flags, parsing and list helpers as the other half of the
 * screens call them. Where a member does what an AppUtils member does, it hands over to it, so
 * both names behave the same.
 */
public class ResourceUtils {

    private ResourceUtils() {
    }

    public static String getStringById(int resId) {
        return AppUtils.getStringById(resId);
    }

    public static String getString(int resId) {
        return AppUtils.getStringById(resId);
    }

    public static int getColorById(int resId) {
        return AppUtils.getColorById(resId);
    }

    public static int getColor(int resId) {
        return AppUtils.getColorById(resId);
    }

    public static int getDimensionById(int resId) {
        return AppUtils.getDimensionById(resId);
    }

    public static int getIntegerById(int resId) {
        return AppUtils.getIntegerById(resId);
    }

    public static int dpToPx(Context context, float dp) {
        return AppUtils.dpToPx(context, dp);
    }

    public static int getVersionCode(Context context) {
        return AppUtils.getVersionCode(context);
    }

    public static String getVersionName(Context context) {
        return AppUtils.getVersionName(context);
    }

    public static void toggleSoftInput(boolean show, Context context, EditText editText) {
        AppUtils.toggleSoftInput(show, context, editText);
    }

    public static void logException(Throwable e) {
        AppUtils.logException(e);
    }

    public static boolean isStringOne(String value) {
        return AppUtils.isStringOne(value);
    }

    /**
     * The int flags of the header (dating_vip, dating_command_on, dating_command_pass) are set
     * when they equal 1.
     */
    public static boolean isInteger(int value) {
        return AppUtils.isOneValue(value);
    }

    public static boolean isTrue(String value) {
        return AppUtils.isTrue(value);
    }

    public static boolean isNullString(String value) {
        return AppUtils.isNullString(value);
    }

    /**
     * Empty, null (as text too) or "0": an id that names no one.
     */
    public static boolean isNullOrZero(String value) {
        return AppUtils.isNullString(value) || "0".equals(value);
    }

    public static boolean isPhoneNumber(String value) {
        return AppUtils.isPhoneNumber(value);
    }

    public static int parseIntOrDefault(String value, int defaultValue) {
        return AppUtils.parseIntOrDefault(value, defaultValue);
    }

    public static long parseLongOrDefault(String value, long defaultValue) {
        return AppUtils.parseLongOrDefault(value, defaultValue);
    }

    /**
     * The number, or 0 when the text is empty or not a number.
     */
    public static float parseFloat(String value) {
        return AppUtils.parseFloatOrDefault(value, 0f);
    }

    /**
     * A money amount in yuan: at most two decimals, trailing zeros dropped.
     */
    public static String formatAmount(float value) {
        return AppUtils.formatTrimZeros(value);
    }

    public static boolean isListEmpty(List<?> list) {
        return AppUtils.isListEmpty(list);
    }

    public static ArrayList<String> splitToList(String value, String separator) {
        return AppUtils.splitToList(value, separator);
    }

    /**
     * Same items in the same order; null counts as an empty list.
     */
    public static boolean isSameStringList(List<String> a, List<String> b) {
        if (isListEmpty(a) || isListEmpty(b)) {
            return isListEmpty(a) && isListEmpty(b);
        }
        return a.equals(b);
    }

    /**
     * A new, unique name for a camera capture, e.g. "IMG_20170301_142501_123.jpg".
     */
    public static String generateFileName() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US);
        return "IMG_" + format.format(new Date()) + ".jpg";
    }

    /**
     * The file path of a picked image: a file: Uri gives its path, a content: Uri is looked up in
     * the media store. Null when the path can't be found.
     */
    public static String getImagePath(Uri uri, Activity activity) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
