/*
 * Singleton Handler on the main Looper that owns the DownloadScheduler and turns command messages
 * into calls on it. Each message carries an int "type" and, for most commands, a "url". Type 2
 * starts the scheduler or re-reports task states, 3 pauses, 4 cancels, 5 resumes, 6 enqueues and 7
 * stops. Commands are handled one after another on the main thread.
 */
package cn.ralrinor.android.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

/**
 * Bound to the main Looper, so getInstance may be called first from any thread.
 */
public class DownloadHandler extends Handler {
    private static DownloadHandler instance = null;
    private DownloadScheduler scheduler;

    public static synchronized DownloadHandler getInstance(Context ctx) {
        if (instance == null)
            instance = new DownloadHandler(ctx);
        return instance;
    }

    private DownloadHandler(Context context) {
        super(Looper.getMainLooper());
        // The scheduler is created once, with the first caller's context, and reports enqueue
        // refusals through a ListenerForwarder.
        this.scheduler = new DownloadScheduler(context);
        this.scheduler.setListener(new ListenerForwarder(this));
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A missing type reads as 0, which matches no case and is ignored.
        int type = msg.getData().getInt("type");
        switch (type) {
        case 2:
            // The first type 2 message starts the thread. Later ones only republish each task's
            // pause state through DownloadEventDispatcher.
            if (!this.scheduler.isRunning()) {
                this.scheduler.startScheduler();
                break;
            }
            this.scheduler.notifyAllStates();
            break;
        case 3:
            String url = msg.getData().getString("url");
            if (TextUtils.isEmpty(url))
                break;
            this.scheduler.pauseTaskByUrl(url);
            break;
        case 4:
            String url1 = msg.getData().getString("url");
            if (TextUtils.isEmpty(url1))
                break;
            this.scheduler.cancelTaskByUrl(url1);
            break;

        case 5:
            String url2 = msg.getData().getString("url");
            if (TextUtils.isEmpty(url2))
                break;
            this.scheduler.resumeTaskByUrl(url2);
            break;
        case 6:
            String url3 = msg.getData().getString("url");
            if (!TextUtils.isEmpty(url3)
                    && !this.scheduler.containsTask(url3))
                this.scheduler.enqueue(url3);
            break;
        case 7:
            this.scheduler.stopScheduler();
            break;
        }

    }
}
