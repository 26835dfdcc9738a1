package cn.ralrinor.android.download;

import android.content.Context;

import cn.ralrinor.android.model.BaseAdInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds download records in memory only, so they are lost when the process ends.
 */
public class DownloadManager {
    private static DownloadManager instance;
    // url -> "id#rsd#notificationId"
    private static Map records = new HashMap();
    private Context context;

    public static synchronized DownloadManager getInstance(Context ctx) {
        if (instance == null)
            instance = new DownloadManager(ctx);
        return instance;
    }

    private DownloadManager(Context context) {
        this.context = context;
    }

    /**
     * Packs fields into "id#rsd#notificationId". For example, id 12, rsd "a" and 40 become "12#a#40".
     * Neither id nor rsd may contain '#', or the split in getTask shifts the fields.
     */
    public void addTask(String url, BaseAdInfo info, int notificationId) {
        records.put(url, info.getId() + "#" + info.getRsd() + "#" + notificationId);
    }

    public void removeTask(String url) {
        records.remove(url);
    }

    public boolean isDownloading(String url) {
        return this.records.containsKey(url);
    }

    /**
     * Never returns null. An unknown url or a malformed record gives an empty id, an empty rsd and
     * notification id 0.
     */
    public DownloadTask getTask(String url) {
        DownloadTask task = new DownloadTask(this);
        BaseAdInfo info = new BaseAdInfo();
        String id = "";
        String rsd = "";
        try {
            id = (((String) this.records.get(url)).split("#")[0]) + "";
            rsd = (((String) this.records.get(url)).split("#")[1]) + "";
        } catch (Exception e) {
        }
        info.setId(id);
        info.setRsd(rsd);
        task.setInfo(info);
        int notificationId = 0;
        try {
            notificationId = Integer.parseInt(((String) this.records.get(url))
                    .split("#")[2]);
        } catch (Exception e) {
        }
        task.setNotificationId(notificationId);
        return task;
    }

}
