/*
 * Reads the AdAppInfo row for one ad id through the shared DatabaseManager and copies its columns
 * into an AppAdInfo. Any failure during the read yields null instead of an exception, and the
 * cursor is closed on every path.
 */
package cn.ralrinor.android.data;

import android.content.Context;
import android.database.Cursor;

import cn.ralrinor.android.model.AppAdInfo;
import cn.ralrinor.android.util.DatabaseManager;
import cn.ralrinor.android.util.Logger;

import java.io.UnsupportedEncodingException;

public class InfoDao {
    private Context context;
    private DatabaseManager database;

    public InfoDao(Context context) {
        this.context = context;
        database = DatabaseManager.getInstance(this.context);
    }

    /**
     * Returns null when the query finds no row and when any step throws. A query that throws
     * leaves cursor null, so the getCount call below throws and the outer catch returns null.
     */
    public AppAdInfo getAppInfo(int adid) {
        Cursor cursor = null;
        try {
            try {
                cursor = database.find("AdAppInfo", new String[] { "adid" },
                        new String[] { adid + "" }, null, null, "1");
            } catch (Exception e) {
            }
            AppAdInfo info = null;
            if (cursor.getCount() > 0) {
                info = new AppAdInfo();
                // Columns 0 to 6 map to id, ad id, app name, package name, version code, version
                // name and ad time, in that order.
                info.setId(cursor.getInt(0));
                info.setAdId(cursor.getInt(1));
                try {
                    // The name is rebuilt from the column's bytes decoded as UTF-8. The catch only
                    // covers the checked exception, and when it fires the name stays unset.
                    info.setAppName(new String(cursor.getString(2).getBytes(),
                            "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                }
                info.setPkgName(cursor.getString(3));
                info.setVersionCode(cursor.getInt(4));
                info.setVersionName(cursor.getString(5));
                info.setAdTime(cursor.getString(6));
                Logger.debugLog("getAdAppInfo3", info.toString());
            }
            return info;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

}
