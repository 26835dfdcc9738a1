/*
 * Plain holder for a download's ad info and notification id, built by DownloadManager.getTask from
 * its stored record. The manager reference is fixed at construction, and the other fields are set
 * afterwards through the setters.
 */
package cn.ralrinor.android.download;

import cn.ralrinor.android.model.BaseAdInfo;

public class DownloadTask {
    BaseAdInfo info;
    int notificationId;
    final DownloadManager manager;

    public DownloadTask(DownloadManager manager) {
        this.manager = manager;
    }

    public BaseAdInfo getAdInfo() {
        return this.info;
    }

    public void setInfo(BaseAdInfo info) {
        this.info = info;
    }

    public int getNotificationId() {
        return this.notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

}
