/*
 * Singleton Handler on the main Looper that turns event Bundles posted by the scheduler into calls
 * on two listeners. Each message carries an int "type" and usually a "url". Types 0, 1 and 6 go to
 * the progress listener; type 8 is mapped to a message text and sent to the result listener. A
 * callback is skipped while its listener is null, and a message with no type or an unknown type is
 * dropped.
 */
package cn.ralrinor.android.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Delivers download events and errors to registered callbacks on the main thread.
 */
public class DownloadEventDispatcher extends Handler {
    /**
     * Created lazily by the synchronized getInstance, so every caller shares one Handler and one
     * pair of listeners.
     */
    private static DownloadEventDispatcher instance = null;
    public DownloadProgressListener eventCallback = null;
    public DownloadResultListener errorCallback = null;

    public static synchronized DownloadEventDispatcher getInstance() {
        if (instance == null)
            instance = new DownloadEventDispatcher();
        return instance;
    }

    private DownloadEventDispatcher() {
        // Binding to the main Looper makes every callback run on the main thread, whichever thread
        // posted the message.
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A missing type reads as -1, which matches no case.
        dispatch(msg.getData().getInt("type", -1), msg.getData());
    }

    private synchronized void dispatch(int type, Bundle params) {
        String url = "";
        boolean isPaused = false;
        switch (type) {
        case 6:
            url = params.getString("url");
            // A Bundle without "is_paused" is reported as not paused.
            isPaused = params.getBoolean("is_paused", false);
            if (this.eventCallback != null)
                this.eventCallback.onPauseChanged(url, params, isPaused);
            break;
        case 0:
            url = params.getString("url");
            if (this.eventCallback != null)
                this.eventCallback.onDownloadStarted(url, params);
            break;
        case 1:
            String url1 = params.getString("url");
            if (this.eventCallback != null)
                this.eventCallback.onDownloadRemoved(url1, params);
            break;
        case 8:
            String url2 = params.getString("url");
            // A missing code reads as -1, which maps to an empty message below.
            int errorCode = params.getInt("error_code", -1);
            String errorMessage = getErrorMessage(errorCode);
            notifyError(url2, errorCode, errorMessage);
        }
    }

    private void notifyError(String url, int errorCode, String errorMessage) {
        if (this.errorCallback != null)
            this.errorCallback.onDownloadError(url, errorCode, errorMessage);
    }

    /**
     * Codes 0 to 4 each have fixed text. Any other code, including -1, gives an empty string.
     */
    private String getErrorMessage(int errorCode) {
        String message = "";
        switch (errorCode) {
        case 0:
            message = "文件IO流异常!";
            break;
        case 1:
            message = "无法连接网络!";
            break;
        case 2:
            message = "网络连接超时!";
            break;
        case 3:
            message = "文件已存在，无需重复下载!";
            break;
        case 4:
            message = "SD卡存储空间不足，中断下载!";
            break;
        }

        return message;
    }

    /**
     * Replaces any earlier listener, so only one progress listener receives events at a time.
     */
    public void setEventCallback(DownloadProgressListener eventCallback) {
        this.eventCallback = eventCallback;
    }

    public void setErrorCallback(DownloadResultListener errorCallback) {
        this.errorCallback = errorCallback;
    }

}
