/*
 * Thread that runs downloads and tracks FileDownloadTask objects in three groups: queued in
 * TaskQueue, running, and paused. Commands arrive from DownloadHandler on the main thread, while
 * run loops on this thread and starts a queued task whenever a running slot is free. State changes
 * are reported by posting Bundles to DownloadEventDispatcher, and enqueue refusals go to the
 * DownloadSchedulerListener. A paused task is not resumed in place: it is replaced by a fresh task
 * for the same URL, and resuming moves that task back to the queue.
 */
package cn.ralrinor.android.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import cn.ralrinor.android.download.util.DownloadHistory;
import cn.ralrinor.android.download.util.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

public class DownloadScheduler extends Thread {
    Context context;
    /**
     * Set true just before the thread starts and false on stop. run checks it between tasks.
     */
    private Boolean running = Boolean.valueOf(false);
    private TaskQueue queue;
    /**
     * Package-private because TaskQueue reads its size to decide whether another task may start.
     */
    List runningTasks;
    private List pausedTasks;
    private DownloadSchedulerListener listener = null;

    public DownloadScheduler(Context context) {
        this.context = context;
        this.queue = new TaskQueue(this);
        this.runningTasks = new ArrayList();
        this.pausedTasks = new ArrayList();
    }

    /**
     * The thread is started before restoreFromStorage runs, so restored URLs may already be taken
     * and run while the rest are still being queued.
     */
    public void startScheduler() {
        this.running = Boolean.valueOf(true);
        start();
        restoreFromStorage();
    }

    /**
     * The order matters. Clearing running ends the loop, pauseAll parks every queued and running
     * task, and interrupt wakes a sleeping takeTask so that run returns.
     */
    public void stopScheduler() {
        this.running = Boolean.valueOf(false);
        pauseAll();
        interrupt();
    }

    public boolean isRunning() {
        return this.running;
    }

    @Override
    public void run() {
        super.run();
        // running is checked between tasks; stopScheduler interrupts a takeTask that is blocking,
        // which then returns null.
        while (this.running.booleanValue()) {
            FileDownloadTask task = this.queue.takeTask();
            if (task == null)
                return;
            this.runningTasks.add(task);
            // The task is recorded as running before it executes, so containsTask and the slot
            // count in TaskQueue already see it.
            task.execute(new Void[0]);
        }
    }

    /**
     * Refusals are checked in order: no SD card gives code 5, a card that cannot be written gives
     * 6, and a full task list gives 7. A failure to create the download directory is ignored. A
     * malformed URL adds nothing, and neither case triggers a callback.
     */
    public void enqueue(String url) {
        if (!StorageUtils.hasSdCard()) {
            if (this.listener != null)
                this.listener.onSdCardNotFound(5, "未发现SD卡!");
            return;
        }
        if (!StorageUtils.isSdCardWritable()) {
            if (this.listener != null)
                this.listener.onSdCardNotWritable(6, "SD卡不能读写!");
            return;
        }
        // The limit counts queued, running and paused tasks together. For example, with a limit of
        // 3, two queued tasks plus one paused task already refuse a new URL.
        if (getTotalCount() >= FileDownloadTask.MAX_TASK_COUNT) {
            if (this.listener != null)
                this.listener.onTaskLimitReached(7, "任务列表已满!");
            return;
        }
        try {
            StorageUtils.createDownloadDir();
        } catch (IOException e) {
        }
        try {
            FileDownloadTask task = createTask(url);
            addTask(task);
        } catch (MalformedURLException e) {
        }
    }

    private void addTask(FileDownloadTask task) {
        // Listeners see the URL as not paused before it is queued.
        notifyResumed(task.getUrl());
        this.queue.enqueue(task);
        // If the thread is not alive, startScheduler runs here, which also restores saved URLs.
        if (!isAlive())
            startScheduler();
    }

    private void notifyResumed(String url) {
        notifyPauseState(url, false);
    }

    /**
     * Posts type 6 to DownloadEventDispatcher so the callback runs on that handler's thread.
     */
    private void notifyPauseState(String url, boolean paused) {
        DownloadEventDispatcher manager = DownloadEventDispatcher.getInstance();
        Message msg = manager.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 6);
        bundle.putString("url", url);
        bundle.putBoolean("is_paused", paused);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    /**
     * Running tasks report their real pause flag. Queued tasks are reported as not paused, paused
     * ones as paused.
     */
    public void notifyAllStates() {
        for (int i = 0; i < this.runningTasks.size(); i++) {
            FileDownloadTask task = (FileDownloadTask) this.runningTasks.get(i);
            notifyPauseState(task.getUrl(), task.isPaused());
        }

        for (int j = 0; j < this.queue.size(); j++) {
            notifyResumed(this.queue.getTaskAt(j).getUrl());
        }

        for (int k = 0; k < this.pausedTasks.size(); k++)
            notifyPauseState(
                    ((FileDownloadTask) this.pausedTasks.get(k))
                            .getUrl(), true);
    }

    /**
     * Only running and queued tasks are searched. A URL that is only in pausedTasks counts as
     * absent.
     */
    public boolean containsTask(String url) {
        for (int i = 0; i < this.runningTasks.size(); i++) {
            FileDownloadTask task = (FileDownloadTask) this.runningTasks.get(i);
            if (task.getUrl().equals(url)) {
                return true;
            }
        }
        for (int j = 0; j < this.queue.size(); j++) {
            FileDownloadTask queued = this.queue.getTaskAt(j);
            if (queued != null && queued.getUrl().equals(url)) {
                return true;
            }
        }
        return false;
    }

    public int getQueuedCount() {
        return this.queue.size();
    }

    public int getRunningCount() {
        return this.runningTasks.size();
    }

    public int getPausedCount() {
        return this.pausedTasks.size();
    }

    /**
     * Paused tasks are included, so they still use up room under the task limit in enqueue.
     */
    public int getTotalCount() {
        return getQueuedCount() + getRunningCount() + getPausedCount();
    }

    /**
     * Every saved URL goes through enqueue, so the same storage checks and the task limit apply.
     * The thread runs already and may have stored the URL it just took: a URL running or queued
     * is skipped, not fetched twice.
     */
    public void restoreFromStorage() {
        List urls = DownloadHistory.loadUrls(this.context);
        if (urls.size() < 0)
            return;
        for (int i = 0; i < urls.size(); i++)
            if (!containsTask((String) urls.get(i)))
                enqueue((String) urls.get(i));
    }

    /**
     * Only running tasks are matched. A matching URL that is still queued keeps waiting.
     */
    public synchronized void pauseTaskByUrl(String url) {
        for (int i = 0; i < this.runningTasks.size(); i++) {
            FileDownloadTask task = (FileDownloadTask) this.runningTasks
                    .get(i);
            if ((task != null) && (task.getUrl().equals(url)))
                pauseTask(task);
        }
    }

    public synchronized void pauseAll() {
        // pausing removes each task, so the queue is emptied from its front, runningTasks from its end
        while (this.queue.size() > 0) {
            FileDownloadTask task = this.queue.getTaskAt(0);
            this.queue.removeTask(task);
            this.pausedTasks.add(task);
        }

        for (int j = this.runningTasks.size() - 1; j >= 0; j--) {
            FileDownloadTask task = (FileDownloadTask) this.runningTasks
                    .get(j);
            if (task != null)
                pauseTask(task);
        }
    }

    /**
     * A running match has its partial file deleted, is cancelled, is removed with a type 1 event,
     * and the method returns. Otherwise the URL is dropped from the queue and the paused list
     * without posting any event.
     */
    public synchronized void cancelTaskByUrl(String url) {
        for (int i = 0; i < this.runningTasks.size(); i++) {
            FileDownloadTask task = (FileDownloadTask) this.runningTasks
                    .get(i);
            if ((task != null) && (task.getUrl().equals(url))) {
                // The path is the download directory joined with the file name StorageUtils
                // derives from the URL.
                File file = new File(StorageUtils.downloadDir
                        + StorageUtils.getFileName(task.getUrl()));
                if (file.exists()) {
                    file.delete();
                }
                task.onCancelled();
                removeRunningTask(task);
                return;
            }
        }

        for (int j = 0; j < this.queue.size(); j++) {
            FileDownloadTask task = this.queue.getTaskAt(j);
            if ((task != null) && (task.getUrl().equals(url))) {
                this.queue.removeTask(task);
            }
        }

        for (int k = 0; k < this.pausedTasks.size(); k++) {
            FileDownloadTask task = (FileDownloadTask) this.pausedTasks
                    .get(k);
            if ((task != null) && (task.getUrl().equals(url)))
                this.pausedTasks.remove(task);
        }
    }

    public synchronized void resumeTaskByUrl(String url) {
        for (int i = 0; i < this.pausedTasks.size(); i++) {
            FileDownloadTask task = (FileDownloadTask) this.pausedTasks
                    .get(i);
            if ((task != null) && (task.getUrl().equals(url)))
                requeueTask(task);
        }
    }

    /**
     * Cancels the task, removes it from runningTasks and parks a replacement in pausedTasks. If
     * the URL is malformed, no replacement is parked and the task is only removed.
     */
    public synchronized void pauseTask(FileDownloadTask task) {
        if (task != null) {
            task.onCancelled();
            FileDownloadTask freshTask = null;
            String url = task.getUrl();
            try {
                this.runningTasks.remove(task);
                // a cancelled task cannot be restarted, so a fresh one is parked
                freshTask = createTask(url);
                this.pausedTasks.add(freshTask);
            } catch (MalformedURLException e) {
            }
        }
    }

    /**
     * Moves a paused task to the back of the queue, and run starts it once a slot is free. No
     * pause-state event is posted here.
     */
    public synchronized void requeueTask(FileDownloadTask task) {
        if (task != null) {
            this.pausedTasks.remove(task);
            this.queue.enqueue(task);
        }
    }

    public synchronized void removeRunningTask(FileDownloadTask task) {
        if (this.runningTasks.contains(task)) {
            // The index is read before the removal on the next line. Swapping the two lines would
            // pass a different position.
            DownloadHistory.removeUrl(this.context, this.runningTasks.indexOf(task));
            this.runningTasks.remove(task);
            // Posts type 1 so DownloadEventDispatcher reports the removal.
            DownloadEventDispatcher manager = DownloadEventDispatcher
                    .getInstance();
            Message msg = manager.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putString("url", task.getUrl());
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    /**
     * Each task gets its own DownloadTaskListener bound to this scheduler and saves under
     * StorageUtils.downloadDir.
     */
    private FileDownloadTask createTask(String url)
            throws MalformedURLException {
        DownloadTaskListener taskListener = new DownloadTaskListener(
                this);
        return new FileDownloadTask(this.context, url, StorageUtils.downloadDir,
                taskListener);
    }

    /**
     * While no listener is set, enqueue refusals are silent.
     */
    public void setListener(DownloadSchedulerListener listener) {
        this.listener = listener;
    }
}
