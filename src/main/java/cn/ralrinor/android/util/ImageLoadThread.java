/*
 * Fetches one image on a background thread for AsyncImageLoader, stores it in the loader's
 * soft-reference cache and posts it to the handler.
 */
package cn.ralrinor.android.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.lang.ref.SoftReference;

class ImageLoadThread extends Thread {
    final AsyncImageLoader loader;

    private final String url;
    private final Handler handler;

    ImageLoadThread(AsyncImageLoader loader, String url, Handler handler) {
        super();
        this.loader = loader;

        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        Bitmap bitmap;
        // An empty URL sends no message, so the callback never fires for it.
        if (!TextUtils.isEmpty(url)) {
            bitmap = BitmapLoader.getBitmap(loader.context, url);
            // When no local copy exists, cacheImage fetches one and getBitmap is retried. The
            // result is stored and sent even if it is still null.
            if (null == bitmap) {
                BitmapLoader.cacheImage(loader.context, url);
                bitmap = BitmapLoader.getBitmap(loader.context, url);
                loader.cache.put(url, new SoftReference(bitmap));
                // The bitmap travels as message.obj with what 0, and ImageLoadHandler casts it
                // back.
                Message message = handler.obtainMessage(0, bitmap);
                handler.sendMessage(message);
            } else {
                try {
                    loader.cache.put(url, new SoftReference(bitmap));
                    Message message = handler.obtainMessage(0, bitmap);
                    handler.sendMessage(message);
                } catch (Exception e) { 
                }
            }
        }
    }
}
