/*
 * Holds bitmaps process-wide through soft references, so entries can vanish under memory pressure,
 * and getBitmap then returns null.
 */
package cn.ralrinor.android.util;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.lang.ref.ReferenceQueue;
import java.util.Hashtable;

public class BitmapCache implements Serializable {
    private final Hashtable cache = new Hashtable();
    private final ReferenceQueue queue = new ReferenceQueue();

    static private BitmapCache instance = null;

    static public BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    private BitmapCache() {
    }

    /**
     * Stores under filename exactly as given, while getBitmap looks up the MD5 of its argument. A
     * bitmap is therefore found only if it was put under the already-hashed name.
     */
    public void put(Bitmap bitmap, String filename) {
        try {
            SoftBitmapRef ref = new SoftBitmapRef(this, bitmap, queue, filename);
            cache.put(filename, ref);
        } catch (Exception e) {
        }
    }

    public void remove(String filename) {
        try {
            cache.remove(filename);
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when the key is absent or the bitmap has been reclaimed.
     */
    public Bitmap getBitmap(String filename) {
        String hashedName = AduuUtils.md5(filename);
        Bitmap result = null;

        if (cache.containsKey(hashedName)) {
            result = (Bitmap) ((SoftBitmapRef)cache.get(hashedName)).get();
        }
        return result;
    }
}
