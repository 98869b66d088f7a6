/*
 * Measures a file, or a directory by summing its files recursively. The total is returned either
 * as a double in a chosen unit rounded to two decimals, or as a megabyte string with one decimal.
 * Any exception while measuring is logged and the size is reported as 0. Measuring a path that
 * does not exist creates it as an empty file.
 */
package com.pelnelia.szr.utils;

import android.util.Log;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileSizeUtils {
    /**
     * These are the unit codes picked by convertSize's switch; any other value yields 0.
     */
    public static final int UNIT_BYTE = 1;
    public static final int UNIT_KB = 2;
    public static final int UNIT_MB = 3;
    public static final int UNIT_GB = 4;

    public static double getFileSize(String path, int unit) {
        File f = new File(path);
        long size = 0;
        try {
            if (f.isDirectory()) {
                size = getDirectoryLength(f);
            } else {
                size = getFileLength(f);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }
        return convertSize(size, unit);
    }

    public static String getFormattedSize(String path) {
        File f = new File(path);
        long size = 0;
        try {
            if (f.isDirectory()) {
                size = getDirectoryLength(f);
            } else {
                size = getFileLength(f);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }
        return formatSizeMb(size);
    }

    private static long getFileLength(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            size = f.length();
        } else {
            // A missing file is created empty and counted as 0 bytes. An exception here aborts the
            // whole walk, and the caller then reports 0.
            f.createNewFile();
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    private static long getDirectoryLength(File f) throws Exception {
        long size = 0;
        // listFiles returns null when the directory cannot be listed. The exception that follows
        // makes the caller report 0.
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getDirectoryLength(flist[i]);
            } else {
                size = size + getFileLength(flist[i]);
            }
        }
        return size;
    }

    /**
     * 转换文件大小,M
     */
    public static String formatSizeMb(long fileS) {
        // For example, 1572864 bytes gives 1.5 and the string "1.5M". This format uses the default
        // locale's decimal separator.
        DecimalFormat df = new DecimalFormat("#0.0");
        String fileSizeString = "";
        if (fileS != 0) {
            fileSizeString = df.format((double) fileS / 1048576) + "M";
        } else {
            fileSizeString = "0M";
        }
        return fileSizeString;
    }

    private static double convertSize(long size, int unit) {
        // US symbols keep a dot as the separator, so Double.valueOf can parse the text back. The
        // round trip rounds to two decimals: 1000 bytes in KB is 0.9765625, which becomes 0.98.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        double result = 0;
        switch (unit) {
            case UNIT_BYTE:
                result = Double.valueOf(df.format((double) size));
                break;
            case UNIT_KB:
                result = Double.valueOf(df.format((double) size / 1024));
                break;
            case UNIT_MB:
                result = Double.valueOf(df.format((double) size / 1048576));
                break;
            case UNIT_GB:
                result = Double.valueOf(df.format((double) size / 1073741824));
                break;
            default:
                break;
        }
        return result;
    }
}
