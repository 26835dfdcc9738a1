/*
 * FIFO of FileDownloadTask objects waiting to run, backed by a LinkedList so entries can also be
 * read and removed by position. The scheduler thread waits for work through takeTask. The other
 * methods let the scheduler inspect and edit the waiting tasks.
 */
package cn.ralrinor.android.download;

import java.util.LinkedList;
import java.util.Queue;

class TaskQueue {
    final DownloadScheduler scheduler;
    private Queue tasks;

    public TaskQueue(DownloadScheduler scheduler) {
        this.scheduler = scheduler;
        this.tasks = new LinkedList();
    }

    public void enqueue(FileDownloadTask task) {
        this.tasks.offer(task);
    }

    // blocks until a running slot is free and a task is waiting; returns null once interrupted
    public FileDownloadTask takeTask() {
        FileDownloadTask downloadTask = null;
        // The running-count test comes first, so while every slot is taken no task is polled off
        // the queue. A task is removed only once it can start.
        while ((this.scheduler.runningTasks.size() >= FileDownloadTask.MAX_RUNNING_COUNT)
                || ((downloadTask = (FileDownloadTask) this.tasks
                        .poll()) == null)) {
            try {
                // The loop polls once a second instead of waiting on a signal, so a new task or a
                // freed slot is noticed within about a second.
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                return null;
            }
        }
        return downloadTask;
    }

    public FileDownloadTask getTaskAt(int index) {
        // An index at or past the end gives null instead of an exception.
        if (index >= size())
            return null;
        // The cast relies on the constructor always creating a LinkedList.
        return (FileDownloadTask) ((LinkedList) this.tasks).get(index);
    }

    public int size() {
        return this.tasks.size();
    }

    public boolean removeTask(FileDownloadTask task) {
        return this.tasks.remove(task);
    }
}
