package cn.ralrinor.android.download;

/**
 * Receives type-8 errors with codes 0 to 4 from DownloadEventDispatcher.
 */
public abstract interface DownloadResultListener {
    public abstract void onDownloadError(String url, int errorCode,
            String errorMessage);
}
