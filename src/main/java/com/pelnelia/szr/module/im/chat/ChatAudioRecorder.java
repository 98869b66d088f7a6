package com.pelnelia.szr.module.im.chat;

import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;

/**
 * Records one voice clip at a time from the microphone into a new AMR file.
 */
public class ChatAudioRecorder {
    private static final String TAG = "ChatAudioRecorder";

    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    /**
     * Length of the last finished recording in milliseconds; 0 when it failed to start.
     */
    private long durationMs;

    public void startRecording() {
        stopRecording();
        durationMs = 0;
        filePath = null;
        File file = ChatFileUtils.createFile(ChatFileUtils.FileType.AUDIO);
        if (file == null) {
            return;
        }
        filePath = file.getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            startTime = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            // No microphone or no permission: nothing is recorded and the duration stays 0.
            Log.e(TAG, "start recording failed", e);
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Ends the running recording, if any, and fixes its duration.
     */
    public void stopRecording() {
        if (recorder == null) {
            return;
        }
        durationMs = SystemClock.elapsedRealtime() - startTime;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when no audio was captured yet (a very short press).
            Log.e(TAG, "stop recording failed", e);
            durationMs = 0;
        }
        recorder.release();
        recorder = null;
    }

    /**
     * Whole seconds of the last recording.
     */
    public long getDuration() {
        return durationMs / 1000;
    }

    public String getFilePath() {
        return filePath;
    }
}
