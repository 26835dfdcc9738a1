/*
 * Stores and summarises per-ad download and install status, using TaskDao records and ad details
 * from InfoDao.
 */
package cn.ralrinor.android.util;

import android.content.Context;

import java.util.List;

import cn.ralrinor.android.data.InfoDao;
import cn.ralrinor.android.data.TaskDao;
import cn.ralrinor.android.model.AdCounter;
import cn.ralrinor.android.model.AppAdInfo;

public class DownloadRecordUtils {
    /**
     * A record is saved even when InfoDao has no such ad, but then without the given status.
     */
    public static void saveTaskRecord(Context context, int adId, int installed) {
        try {
            AdCounter download = new AdCounter();
            download.setAdId(adId);
            InfoDao infoDao = new InfoDao(context);
            AppAdInfo ad = infoDao.getAppInfo(adId);
            if (ad != null) download.setStatus(installed);
            TaskDao downdao = new TaskDao(context);
            downdao.saveAppStatus(download);
        } catch (Exception e) {
        }
    }

    /**
     * Builds "adId,package,versionCode,versionName,status;" for each status record whose ad
     * exists; for example, ad 7, package p, code 2, name 1.1 and status 1 give "7,p,2,1.1,1;".
     * Records with no ad are skipped. An exception midway returns the entries built so far without
     * closing the database.
     */
    public static String getTaskSummary(Context context) {
        try {
            StringBuilder result = new StringBuilder();
            try {
                // The database is opened before the DAOs are used and closed after the loop.
                DatabaseManager.getInstance(context).open();
                TaskDao taskDao = new TaskDao(context);
                List<AdCounter> taskSet = taskDao.getAllAppStatus();
                if (taskSet.size() > 0) {
                    for (int i = 0; i < taskSet.size(); i++) {
                        InfoDao infoDao = new InfoDao(context);
                        AppAdInfo ad = infoDao.getAppInfo(taskSet.get(i).getAdId());
                        if (ad != null) {
                            result.append(ad.getAdId() + ",");
                            result.append(ad.getPkgName() + ",");
                            result.append(ad.getVersionCode() + ",");
                            result.append(ad.getVersionName() + ",");
                            result.append(taskSet.get(i).getStatus() + ";");
                        }
                    }
                }
                DatabaseManager.getInstance(context).close();
            } catch (Exception e) {
            }
            return result.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
