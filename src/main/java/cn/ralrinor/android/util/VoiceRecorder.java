/*
 * Records microphone audio as AMR narrowband to one fixed file, aduucache/voice.amr on external
 * storage, and replaces the previous recording on each start. state is 0 when idle, 1 while
 * recording and 2 only briefly while stopping. startRecording and stopRecording check it, so
 * repeated calls do nothing. getFilePath returns the same path, where callers find the result
 * after stopping.
 */
package cn.ralrinor.android.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder {
    private String filePath;
    private int state = 0;

    private long startTime;
    private long stopTime;

    private MediaRecorder recorder;

    public VoiceRecorder(Context context) {
        this.filePath = getDefaultFilePath();
    }

    public int getState() {
        return this.state;
    }

    /**
     * Returns 0 when no recorder is active instead of calling into it.
     */
    public int getMaxAmplitude() {
        return recorder != null ? recorder.getMaxAmplitude() : 0;
    }

    /**
     * Measures from the last start to now and overwrites stopTime, so it is only meaningful while
     * recording; after stopping, the value keeps growing.
     */
    public long getElapsedTime() {
        stopTime = System.currentTimeMillis();
        return stopTime - startTime;
    }

    public void startRecording() throws IOException {
        // A call while already recording is ignored; otherwise the previous take is deleted before
        // a new recorder starts.
        if (state != 1) {
            state = 1;
            this.deleteOldFile();
            try {
                this.startRecorder();
            } catch (Exception e) {
                // a recorder that failed to prepare or start is released, and the next start may retry
                if (recorder != null)
                    recorder.release();
                recorder = null;
                state = 0;
                throw e;
            }
        }
    }

    public void stopRecording() {
        if (state == 1) {
            state = 2;
            this.releaseRecorder();
            state = 0;
        }
    }

    public String getFilePath() {
        return this.filePath;
    }

    /**
     * Rebuilds the same path that getDefaultFilePath gives rather than reading filePath.
     */
    private void deleteOldFile() {
        File file = new File(Environment.getExternalStorageDirectory(), "aduucache/voice.amr");
        if (file.exists()) {
            file.delete();
        }
    }

    private String getDefaultFilePath() {
        File file = new File(Environment.getExternalStorageDirectory(), "aduucache/voice.amr");
        return file.getAbsolutePath();
    }

    /**
     * MediaRecorder requires this order: source, then output format, then encoder and output file,
     * then prepare and start. Calling them out of order throws IllegalStateException.
     */
    private void startRecorder() throws IOException {
        this.recorder = new MediaRecorder();
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
        }
        // The parent folder is created first, because prepare fails if the output file can't be
        // opened.
        File dir = new File(filePath).getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(filePath);
        recorder.prepare();
        recorder.start();

        // startTime is set only after start succeeds, and getElapsedTime measures from it.
        this.startTime = System.currentTimeMillis();
    }

    private void releaseRecorder() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stop throws when no audio was recorded yet; the recorder is released all the same
            }

            this.stopTime = System.currentTimeMillis();
            recorder.release();
            recorder = null;
        }
    }

}
