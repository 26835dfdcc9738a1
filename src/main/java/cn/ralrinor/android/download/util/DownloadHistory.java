package cn.ralrinor.android.download.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * URLs of the running downloads, kept in the order of the scheduler's runningTasks so a restart
 * can queue them again.
 */
public class DownloadHistory {
    private static final String PREFS = "aduu_download";
    private static final String KEY = "urls";

    /**
     * Missing or unreadable data gives an empty list, never an exception.
     */
    public static synchronized List loadUrls(Context context) {
        List urls = new ArrayList();
        try {
            JSONArray array = new JSONArray(prefs(context).getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++)
                urls.add(array.getString(i));
        } catch (Exception e) {
        }
        return urls;
    }

    /**
     * An index inside the list replaces that slot. Any other index, including -1, appends.
     */
    public static synchronized void storeUrl(Context context, int index, String url) {
        List urls = loadUrls(context);
        if (index >= 0 && index < urls.size())
            urls.set(index, url);
        else
            urls.add(url);
        save(context, urls);
    }

    public static synchronized void removeUrl(Context context, int index) {
        List urls = loadUrls(context);
        // An out-of-range index is ignored and nothing is written.
        if (index < 0 || index >= urls.size())
            return;
        urls.remove(index);
        save(context, urls);
    }

    private static void save(Context context, List urls) {
        // commit() writes synchronously, so the next loadUrls sees the change.
        prefs(context).edit().putString(KEY, new JSONArray(urls).toString()).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
