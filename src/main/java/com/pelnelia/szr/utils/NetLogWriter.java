/*
 * Appends timestamped text entries to one log file in the cache directory and reports through its
 * boolean result whether the entry was written. The directory is created on first use. Write is
 * synchronized, so callers sharing an instance cannot interleave entries.
 */
package com.pelnelia.szr.utils;

import com.pelnelia.szr.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends network debug logs to a file in the file cache directory, each entry after a time
 * stamp line.
 */
public class NetLogWriter {

    private static final String FILE_NAME = "net_log.txt";

    private final File logFile;
    /**
     * Only used inside the synchronized write, which keeps this non-thread-safe formatter to one
     * caller at a time.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public NetLogWriter() {
        logFile = new File(AppConstants.FILE_CACHE_DIR, FILE_NAME);
    }

    /**
     * True when the entry was written.
     */
    public synchronized boolean write(String content) {
        File dir = logFile.getParentFile();
        // If the directory is missing and cannot be made, the entry is dropped and false returned
        // instead of throwing.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        Writer writer = null;
        try {
            // Append mode keeps earlier entries. Each entry is the time stamp line, the content,
            // then a blank line.
            writer = new OutputStreamWriter(new FileOutputStream(logFile, true), "UTF-8");
            writer.write(timeFormat.format(new Date()));
            writer.write("\n");
            writer.write(content);
            writer.write("\n\n");
            return true;
        } catch (IOException e) {
            AppUtils.logException(e);
            return false;
        } finally {
            // Runs on both paths and flushes the buffered text to the file; a failure while
            // closing is swallowed.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
