/*
 * Loads images for ImageViews off the calling thread and keeps each result under its URL as a soft
 * reference, so memory pressure can drop it. ImageLoadThread fills the cache, and ImageLoadHandler
 * hands the result to the callback.
 */
package cn.ralrinor.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class AsyncImageLoader {
    Boolean loading = false;

    Context context;
    HashMap cache;
    private Bitmap bitmap;

    public AsyncImageLoader(Context ctx) {
        cache = new HashMap();
        this.context = ctx;
    }

    /**
     * Returns a still-live cached bitmap at once; otherwise it returns null and the bitmap arrives
     * later through callback.onImageLoaded.
     */
    public Bitmap loadBitmap(final ImageView view, final String url, final ImageCallback callback) {
        try {
            if (cache.containsKey(url)) {
                bitmap = (Bitmap) ((SoftReference)cache.get(url)).get();
                if (bitmap != null) return bitmap; 
            }

            // The handler binds to the calling thread's Looper, so loadBitmap must be called from
            // a thread that has one, such as the main thread.
            final Handler handler = new ImageLoadHandler(this, callback, view);
            try {
                new ImageLoadThread(this, url, handler).start();
            } catch (Exception e1) {

            }

            return null;
        } catch (Exception e) {
            return null;
        }

    }
}
