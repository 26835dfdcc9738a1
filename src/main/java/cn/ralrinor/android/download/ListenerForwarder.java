/*
 * Passes scheduler refusals on to the DownloadErrorListener stored in DownloadStarter. The static
 * field is read at each callback, not at construction, so a listener given to a later
 * DownloadStarter.enqueue replaces the earlier one. While the field is null, refusals are dropped.
 */
package cn.ralrinor.android.download;

class ListenerForwarder implements DownloadSchedulerListener {
    final DownloadHandler handler;

    ListenerForwarder(DownloadHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSdCardNotFound(int code, String message) {
        if (DownloadStarter.listener != null)
            DownloadStarter.listener.onSdCardNotFound(code, message);
    }

    @Override
    public void onSdCardNotWritable(int code, String message) {
        if (DownloadStarter.listener != null)
            DownloadStarter.listener.onSdCardNotWritable(code, message);
    }

    @Override
    public void onTaskLimitReached(int code, String message) {
        if (DownloadStarter.listener != null)
            DownloadStarter.listener.onTaskLimitReached(code, message);

    }
}
