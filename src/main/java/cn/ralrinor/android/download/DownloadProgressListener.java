/*
 * Listener for started, removed and pause-state events, each called on the main thread with the
 * URL and the event Bundle.
 */
package cn.ralrinor.android.download;

import android.os.Bundle;

/**
 * Receives the type 0, 1 and 6 events from DownloadEventDispatcher.
 */
public abstract interface DownloadProgressListener {
    public abstract void onDownloadStarted(String url, Bundle extras);

    public abstract void onDownloadRemoved(String url, Bundle extras);

    public abstract void onPauseChanged(String url, Bundle extras,
            boolean isPaused);
}
