/*
 * Keeps a single shared manager that, on request, stores the callback and runs a_2 with this
 * manager on a new thread, and on show starts AdActivity with the value from adCache.a(). Showing
 * does nothing while adCache.a() returns null. The play listener reaches the activity through a
 * static field, not through the intent.
 */
package cn.ralrinor.android.video;

import android.content.Context;
import android.content.Intent;

import cn.ralrinor.android.AdActivity;
import cn.ralrinor.android.video.b.a;
import cn.ralrinor.android.video.listener.VideoAdListener;
import cn.ralrinor.android.video.listener.VideoAdRequestListener;

/**
 * 视频广告管理类
 */

public class VideoAdManager {
    Context context;
    a adCache;
    VideoAdRequestListener requestListener;
    private static VideoAdManager instance = null;

    protected static final String defaultValue = null;

    /**
     * Only the first call's context is kept; later calls ignore their argument and return the same
     * instance.
     */
    public static VideoAdManager getInstance(Context context) {
        if (instance == null)
            instance = new VideoAdManager(context);
        return instance;
    }

    private VideoAdManager(Context context) {
        this.context = context;
        adCache = new a(context);
    }

    public void requestVideoAd() {
        requestVideoAd(null);
    }

    public void requestVideoAd(VideoAdRequestListener callback) {
        // Replaces any earlier callback; the no-argument overload passes null, which clears it.
        requestListener = callback;
        Thread thread = new Thread(new a_2(this));
        thread.start();
    }

    public void showVideoAd(Context context) {
        showVideoAd(context, null);
    }

    public void showVideoAd(Context context, VideoAdListener listener) {
        if (adCache.a() == null)
            return;
        Intent intent = new Intent(context, AdActivity.class);
        // NEW_TASK lets a context that is not an Activity, such as an application context, start
        // the activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("M");
        // Assigned before startActivity, so a later show call overwrites the listener left by the
        // previous one.
        cn.ralrinor.android.video.a.a.g = listener;
        intent.putExtra("AD", adCache.a());
        context.startActivity(intent);
    }
}
