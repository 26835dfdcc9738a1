/*
 * Asks DownloadHandler to enqueue a URL by posting a type 6 message. The listener is kept in a
 * static field that each call overwrites, so refusals reach the listener from the latest call.
 */
package cn.ralrinor.android.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

public class DownloadStarter {
    public static DownloadErrorListener listener = null;

    public static void enqueue(Context ctx, String url,
            DownloadErrorListener listener) {
        DownloadStarter.listener = listener;
        Message msg = DownloadHandler.getInstance(ctx).obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 6);
        bundle.putString("url", url);
        msg.setData(bundle);
        msg.sendToTarget();
    }

}
