package cn.ralrinor.android.download;

import android.os.Bundle;
import android.os.Message;

import cn.ralrinor.android.download.util.DownloadHistory;

/**
 * Reports one FileDownloadTask to its scheduler and, through DownloadEventDispatcher, to the callbacks.
 */
public class DownloadTaskListener {
    final DownloadScheduler scheduler;

    public DownloadTaskListener(DownloadScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public void onStart(FileDownloadTask task) {
        // index is the task's slot in runningTasks. A task not in the list gives -1, and the URL
        // is then appended to the end of the history.
        DownloadHistory.storeUrl(this.scheduler.context,
                this.scheduler.runningTasks.indexOf(task), task.getUrl());
    }

    // type 0 with the percent as a string in "process_progress"
    public void onProgress(FileDownloadTask task) {
        Bundle bundle = new Bundle();
        // Sent as a string, e.g. "42", not as an int extra.
        bundle.putString("process_progress", task.getDownloadPercent() + "");
        post(0, task, bundle);
    }

    public void onFinish(FileDownloadTask task) {
        this.scheduler.removeRunningTask(task);
    }

    // type 8 with the code; the task leaves runningTasks and the history without a type 1
    public void onError(FileDownloadTask task, int errorCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("error_code", errorCode);
        post(8, task, bundle);
        // Locked on the scheduler so the index lookup, history removal and list removal see the
        // same list. The index must be read before the task leaves runningTasks.
        synchronized (this.scheduler) {
            int index = this.scheduler.runningTasks.indexOf(task);
            if (index != -1) {
                DownloadHistory.removeUrl(this.scheduler.context, index);
                this.scheduler.runningTasks.remove(task);
            }
        }
    }

    /**
     * type and url are put into the caller's bundle last, so they overwrite any keys of the same
     * name.
     */
    private void post(int type, FileDownloadTask task, Bundle bundle) {
        DownloadEventDispatcher manager = DownloadEventDispatcher.getInstance();
        Message msg = manager.obtainMessage();
        bundle.putInt("type", type);
        bundle.putString("url", task.getUrl());
        msg.setData(bundle);
        msg.sendToTarget();
    }
}
