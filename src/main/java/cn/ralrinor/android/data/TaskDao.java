/*
 * Stores and reads per-ad status rows in the AdAppStatus table through the shared DatabaseManager.
 * saveAppStatus writes one AdCounter keyed on its ad id, updating the row if it exists and
 * inserting it if not. getAllAppStatus turns every stored row back into AdCounter objects. Both
 * methods report any exception as a failure value, false or null, and never throw.
 */
package cn.ralrinor.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.ralrinor.android.model.AdCounter;
import cn.ralrinor.android.util.DatabaseManager;
import cn.ralrinor.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class TaskDao {
    private Context context;
    private DatabaseManager database;

    public TaskDao(Context context) {
        this.context = context;
        database = DatabaseManager.getInstance(this.context);
    }

    /**
     * The row is keyed on count.getAdId() and stores count.getStatus().
     * Returns false if either the update or the insert throws or fails.
     */
    public boolean saveAppStatus(AdCounter count) {
        // The outer try also covers the log line, so a null count gives false instead of an
        // exception.
        try {
            Logger.debugLog("saveAppInfo", count.getAdId() + "");
            try {
                ContentValues values = new ContentValues();
                values.put("adid", count.getAdId());
                values.put("status", count.getStatus());
                // update an existing row first, insert only if none matched
                if (database.update("AdAppStatus", new String[] { "adid" },
                        new String[] { count.getAdId() + "" }, values)) {
                    return true;
                } else {
                    // A result of -1 is treated as a failed insert. Any other value counts as
                    // success.
                    if (database.insert("AdAppStatus", null, values) == -1) {
                        return false;
                    } else {
                        return true;
                    }
                }
            } catch (Exception e) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns an empty list when the table has no rows and null when any step throws, so callers
     * must handle both cases.
     */
    public List getAllAppStatus() {
        try {
            Cursor cursor = null;
            try {
                // A query that throws leaves cursor null. The getCount call then throws, and the
                // outer catch returns null.
                cursor = database.queryFirst("AdAppStatus", null);
            } catch (Exception e) {
            }
            List list = new ArrayList();
            if (cursor.getCount() > 0) {
                // Walks from the first row until the cursor is past the last, adding one AdCounter
                // per row in cursor order.
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
                        .moveToNext()) {
                    AdCounter count = new AdCounter();
                    // Columns 0, 1 and 2 map to id, ad id and status in that order.
                    count.setId(cursor.getInt(0));
                    count.setAdId(cursor.getInt(1));
                    count.setStatus(cursor.getInt(2));
                    Logger.debugLog("getAdAppInfo", count.toString());
                    list.add(count);
                }
            }
            cursor.close();
            return list;
        } catch (Exception e) {
            return null;
        }
    }

}
