/*
 * Reports event 3 for its ad on every download error, whatever the event code. The switch has only
 * a default branch, so each code ends the same way. ApkUtils sets it as the dispatcher's error
 * callback.
 */
package cn.ralrinor.android.util;

import android.content.Context;

import cn.ralrinor.android.action2.AdLauncher;
import cn.ralrinor.android.download.DownloadResultListener;
import cn.ralrinor.android.model.BaseAdInfo;

class DownloadResultReporter implements DownloadResultListener {
    private final BaseAdInfo task;
    private final Context context;

    DownloadResultReporter(Context context, BaseAdInfo task) {
        this.context = context;
        this.task = task;
    }

    @Override
    public void onDownloadError(String url, int event, String message) {
        AdLauncher.reportEvent(context, task, 3);
        switch (event) {
            default:
                return;
        }
    }
}
