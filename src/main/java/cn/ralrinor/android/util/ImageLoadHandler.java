/*
 * Passes the message's bitmap, which may be null, to the callback on the handler's thread, along
 * with the view captured at construction.
 */
package cn.ralrinor.android.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ImageLoadHandler extends Handler {
    final AsyncImageLoader loader;

    private final ImageCallback callback;
    private final ImageView imageView;

    ImageLoadHandler(AsyncImageLoader loader, ImageCallback callback, ImageView view) {
        super();
        this.loader = loader;

        this.callback = callback;
        this.imageView = view;
    }

    @Override
    public void handleMessage(Message message) {
        callback.onImageLoaded(imageView, (Bitmap)message.obj);
    } 
}
