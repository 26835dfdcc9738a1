package cn.ralrinor.android.download;

import cn.ralrinor.android.model.BaseAdInfo;

/**
 * Plain holder for a record rebuilt by DownloadManager.
 */
public class DownloadTask {
    BaseAdInfo info;
    int progress;
    final DownloadManager cache;

    public DownloadTask(DownloadManager manager) {
        this.cache = manager;
    }

    public BaseAdInfo getAdInfo() {
        return this.info;
    }

    public void setInfo(BaseAdInfo info) {
        this.info = info;
    }

    public int getNotificationId() {
        return this.progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

}
