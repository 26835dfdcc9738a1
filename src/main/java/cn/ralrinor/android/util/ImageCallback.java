/*
 * Receives an image once loaded, together with the view it was requested for.
 */
package cn.ralrinor.android.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageCallback {
    void onImageLoaded(ImageView imageView, Bitmap bitmap);
}
