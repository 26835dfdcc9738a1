package cn.ralrinor.android.download.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads go to the SDK's one cache folder, sdcard/aduucache/.
 */
public class StorageUtils {
    /**
     * Computed once, when the class loads.
     */
    public static String downloadDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/aduucache/";

    public static boolean hasSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdCardWritable() {
        return Environment.getExternalStorageDirectory().canWrite();
    }

    public static void createDownloadDir() throws IOException {
        File dir = new File(downloadDir);
        // An existing directory is fine. The exception is thrown only when the directory is
        // missing and mkdirs fails.
        if (!dir.isDirectory() && !dir.mkdirs())
            throw new IOException("cannot create " + downloadDir);
    }

    // same name ApkUtils gives the file: the last segment of the URL's path and query
    public static String getFileName(String url) {
        try {
            return new File(new URL(url).getFile()).getName();
        } catch (MalformedURLException e) {
            // For an unparsable URL this is the text after the last '/', or the whole string when
            // there is none (-1 + 1 = 0).
            return url.substring(url.lastIndexOf('/') + 1);
        }
    }
}
