/*
 * Static helpers with no shared state beyond two compiled patterns. Resource lookups go through
 * MyApplication.getInstance(), so they need no Context. Package, process and network queries take
 * one and return a neutral value (0, "", false or null) when the system service or package info is
 * missing. The string helpers read the server's string flags and numbers: the isXxx checks differ
 * in which spellings they accept, and the parseXxxOrDefault methods turn null or bad text into the
 * caller's default instead of throwing.
 */
package com.pelnelia.szr.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.pelnelia.szr.MyApplication;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * App-wide helpers: resources of the application context, version info, network state, the
 * "0"/"1" flags the server sends as strings, lenient number parsing and list/string helpers.
 */
public class AppUtils {

    private static final String TAG = "AppUtils";

    /**
     * Mainland mobile numbers: 11 digits starting with 1.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");

    /**
     * A backslash, "u" and exactly four hex digits; group 1 holds the hex. Shorter sequences don't
     * match and are left as they are.
     */
    private static final Pattern UNICODE_ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    private AppUtils() {
    }

    // ---------------------------------------------------------------- resources

    public static String getStringById(int resId) {
        return MyApplication.getInstance().getString(resId);
    }

    public static String getString(int resId) {
        return getStringById(resId);
    }

    public static int getColorById(int resId) {
        return ContextCompat.getColor(MyApplication.getInstance(), resId);
    }

    /**
     * The dimension in whole pixels.
     */
    public static int getDimensionById(int resId) {
        // getDimensionPixelSize rounds to whole pixels, and a non-zero size never comes out as 0.
        return MyApplication.getInstance().getResources().getDimensionPixelSize(resId);
    }

    public static int getIntegerById(int resId) {
        return MyApplication.getInstance().getResources().getInteger(resId);
    }

    /**
     * The drawable with its bounds set to its intrinsic size, ready for
     * TextView.setCompoundDrawables.
     */
    public static Drawable loadDrawable(int resId) {
        // A null drawable is passed through unchanged.
        Drawable drawable = ContextCompat.getDrawable(MyApplication.getInstance(), resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5.0, so 5.
        return (int) (dp * density + 0.5f);
    }

    // ---------------------------------------------------------------- app and device state

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Both version getters fall back to neutral values (0, or "" also when versionName is
        // null) when the package lookup fails.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Looks up this app's own package; NameNotFoundException is logged and turned into
            // null for the callers.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            logException(e);
            return null;
        }
    }

    /**
     * True when this app's process is the one the user is looking at.
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null, which is treated as not in the foreground.
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only a process named exactly as the package matches, so processes with a ":suffix"
            // name are skipped. The first match decides, and any importance below
            // IMPORTANCE_FOREGROUND, such as merely visible, gives false.
            if (packageName.equals(process.processName)) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Needs an active network that is connected, not just connecting.
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // True only when the active network itself is Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * Shows the soft keyboard for the input (focusing it first) or hides it.
     */
    public static void toggleSoftInput(boolean show, Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (show) {
            // The input is focused first so that the keyboard attaches to it. Hiding uses its
            // window token and works whether or not it has focus.
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void logException(Throwable e) {
        // The message is e.toString(), or "null" for a null throwable.
        Log.e(TAG, String.valueOf(e), e);
    }

    // ---------------------------------------------------------------- flags and values

    /**
     * The server's "1" flag.
     */
    public static boolean isStringOne(String value) {
        return "1".equals(value);
    }

    public static boolean isOneValue(int value) {
        return value == 1;
    }

    /**
     * "1" or "true" (any case).
     */
    public static boolean isTrue(String value) {
        // Accepts "1", "true" and "TRUE"; null, "0" and "yes" give false.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /**
     * Empty, or a number equal to zero ("0", "0.0").
     */
    public static boolean isZeroValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return true;
        }
        try {
            // Trimmed and parsed as a double, so "0", " 0.00 " and "-0" count as zero. Text that
            // isn't a number, such as "abc", gives false, while null gives true through the empty
            // check.
            return Double.parseDouble(value.trim()) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isEmptyOrZero(String value) {
        // Unlike isZeroValue, only the exact text "0" counts, so "0.0" gives false.
        return TextUtils.isEmpty(value) || "0".equals(value);
    }

    /**
     * Empty, or the text "null" that JSONObject.getString gives for a JSON null.
     */
    public static boolean isNullString(String value) {
        return TextUtils.isEmpty(value) || "null".equals(value);
    }

    public static boolean isStringEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isPhoneNumber(String value) {
        // Trimmed before matching; inner spaces, dashes or a leading "+" make it fail.
        return value != null && PHONE_PATTERN.matcher(value.trim()).matches();
    }

    public static int parseIntOrDefault(String value, int defaultValue) {
        try {
            // Catching Exception covers null input (trim throws) as well as bad text. "12.5" is
            // not an int, so it gives the default.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long parseLongOrDefault(String value, long defaultValue) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static float parseFloatOrDefault(String value, float defaultValue) {
        try {
            // parseFloat also accepts forms such as "1e3" and "NaN", which come back as numbers,
            // not as the default.
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static double parseDoubleOrDefault(String value, double defaultValue) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * One decimal place, e.g. 1.25f gives "1.3".
     */
    public static String formatOneDecimal(float value) {
        // Locale.US keeps "." as the decimal separator whatever the device locale.
        return String.format(Locale.US, "%.1f", value);
    }

    /**
     * Two decimal places, e.g. 5f gives "5.00".
     */
    public static String formatTwoDecimal(float value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * At most two decimal places without trailing zeros: 5f gives "5", 5.5f "5.5", 5.255f "5.26".
     */
    public static String formatTrimZeros(float value) {
        // The pattern "0.##" drops trailing zeros. US symbols keep "." as the separator.
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    /**
     * Full-width characters (U+FF01..U+FF5E and the ideographic space) to their ASCII forms.
     */
    public static String toHalfWidth(String value) {
        if (value == null) {
            return null;
        }
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '\u3000') {
                chars[i] = ' ';
            } else if (chars[i] >= '\uFF01' && chars[i] <= '\uFF5E') {
                // Full-width forms sit at a fixed offset from ASCII: U+FF21 minus 0xFEE0 is
                // U+0041, "A". Characters outside U+FF01..U+FF5E and U+3000 are left unchanged.
                chars[i] = (char) (chars[i] - 0xFEE0);
            }
        }
        return new String(chars);
    }

    /**
     * Turns \\uXXXX escapes (as JSON bodies carry them) back into characters.
     */
    public static String unescapeUnicode(String value) {
        if (value == null) {
            return null;
        }
        java.util.regex.Matcher matcher = UNICODE_ESCAPE.matcher(value);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            char c = (char) Integer.parseInt(matcher.group(1), 16);
            // quoteReplacement is needed because appendReplacement would read a decoded "$" or "\"
            // as a group reference or escape and throw.
            matcher.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement(String.valueOf(c)));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    // ---------------------------------------------------------------- lists

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(List<?> list) {
        return isListEmpty(list);
    }

    public static <T> ArrayList<T> copyList(List<T> list) {
        // Always returns a new list, empty for null. Only the list is copied; the items are
        // shared.
        return list == null ? new ArrayList<T>() : new ArrayList<T>(list);
    }

    /**
     * The items joined with the separator; null gives "".
     */
    public static String joinList(List<String> list, String separator) {
        return list == null ? "" : TextUtils.join(separator, list);
    }

    /**
     * The non-empty pieces of the text between separators; null or "" gives an empty list.
     */
    public static ArrayList<String> splitToList(String value, String separator) {
        ArrayList<String> result = new ArrayList<String>();
        if (TextUtils.isEmpty(value)) {
            return result;
        }
        // Pattern.quote makes separators such as "|" or "." literal. Empty pieces are dropped, so
        // "a||b" gives [a, b].
        for (String item : value.split(Pattern.quote(separator))) {
            if (!TextUtils.isEmpty(item)) {
                result.add(item);
            }
        }
        return result;
    }
}
