/*
 * Reports event 3 for its ad on each storage or task-limit failure of a download, ignoring the
 * code and message passed in. ApkUtils.startInstallOrDownload hands it to DownloadStarter.enqueue.
 */
package cn.ralrinor.android.util;

import android.content.Context;

import cn.ralrinor.android.action2.AdLauncher;
import cn.ralrinor.android.download.DownloadErrorListener;
import cn.ralrinor.android.model.BaseAdInfo;

class DownloadFailureListener implements DownloadErrorListener {
    private final BaseAdInfo task;
    private final Context context;

    DownloadFailureListener(Context context, BaseAdInfo task) {
        this.context = context;
        this.task = task;
    }

    @Override
    public void onSdCardNotFound(int code, String message) {
        AdLauncher.reportEvent(context, task, 3);
    }

    @Override
    public void onSdCardNotWritable(int code, String message) {
        AdLauncher.reportEvent(context, task, 3);
    }

    @Override
    public void onTaskLimitReached(int code, String message) {
        AdLauncher.reportEvent(context, task, 3);
    }

}
