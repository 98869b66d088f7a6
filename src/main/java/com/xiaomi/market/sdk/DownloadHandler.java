/*
 * Handler bound to a caller-supplied Looper that works on one shared DownloadTask.
 * updateDownloadInfo fills the task's updateInfo from saved state and its downloadId and
 * downloadInfo from the first matching "update_download" row. postRefresh and postCleanup queue
 * that work to run on the looper's thread. applyPatch then builds the task's target file from a
 * patch, so updateInfo.patchPath and targetFile must be set first.
 */
package com.xiaomi.market.sdk;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;

public class DownloadHandler extends Handler {
    final DownloadTask task;

    public DownloadHandler(DownloadTask task2, Looper looper) {
        super(looper);
        this.task = task2;
    }

    public void updateDownloadInfo() {
        Context context = AppContextHelper.getContext();
        // Reloads only while either info is missing, so repeated calls skip the database; a null
        // context leaves the task untouched.
        if (context != null && (this.task.updateInfo == null || this.task.downloadInfo == null)) {
            this.task.updateInfo = AppContextHelper.loadUpdateInfo(context);
            if (this.task.updateInfo != null) {
                Cursor cursor = null;
                try {
                    cursor = DatabaseHelper.getInstance(context).query("update_download", DbColumns.columns, "package_name=?", new String[]{this.task.updateInfo.packageName}, null, null, null);
                    // If no row matches the package, downloadInfo stays null and downloadId keeps
                    // its previous value.
                    if (cursor != null && cursor.moveToFirst()) {
                        this.task.downloadId = cursor.getLong(cursor.getColumnIndex("download_id"));
                        UpdateInfo updateInfo = new UpdateInfo();
                        updateInfo.versionCode = cursor.getInt(cursor.getColumnIndex("version_code"));
                        updateInfo.apkUrl = cursor.getString(cursor.getColumnIndex("apk_url"));
                        updateInfo.apkHash = cursor.getString(cursor.getColumnIndex("apk_hash"));
                        updateInfo.diffUrl = cursor.getString(cursor.getColumnIndex("diff_url"));
                        updateInfo.diffHash = cursor.getString(cursor.getColumnIndex("diff_hash"));
                        this.task.downloadInfo = updateInfo;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Throwable th) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    throw th;
                }
            }
        }
    }

    public void postRefresh() {
        post(new RefreshTask(this));
    }

    public void postCleanup() {
        post(new CleanupTask(this));
    }

    /**
     * Returns the target file path after patching, or null when a non-empty checksum doesn't match
     * the input file's digest or no patch path is known; an empty checksum skips the digest check.
     */
    final String applyPatch(String inputFile, String inputFileChecksum) {
        if (!TextUtils.isEmpty(inputFileChecksum) && !TextUtils.equals(FileDigest.computeDigest(new File(inputFile)), inputFileChecksum)) {
            return null;
        }
        String outputFile = this.task.targetFile.getAbsolutePath();
        if (this.task.updateInfo == null || TextUtils.isEmpty(this.task.updateInfo.patchPath)) {
            return null;
        }
        // Argument order is patch, output, input.
        Patcher.applyPatch(this.task.updateInfo.patchPath, outputFile, inputFile);
        return outputFile;
    }
}
