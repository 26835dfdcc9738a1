/*
 * Soft reference to a cached bitmap that also records its owning BitmapCache and key. Registering
 * it with the queue makes the collector enqueue it once the bitmap is cleared.
 */
package cn.ralrinor.android.util;

import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

class SoftBitmapRef extends SoftReference {
    final BitmapCache owner;

    private String key = "";

    public SoftBitmapRef(BitmapCache owner, Bitmap bitmap, ReferenceQueue queue, String filename) {
        super(bitmap, queue);
        this.owner = owner;
        this.key = filename;
    }
}
