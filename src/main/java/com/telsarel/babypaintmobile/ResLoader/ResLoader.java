/*
 * Singleton loader that returns an image from the local resource store or, on a miss, queues a
 * download. Requests become ResTask entries in a priority queue, and a synchronized pending set,
 * keyed on URL, blocks duplicates. Two worker threads take tasks and report back to this loader,
 * which removes the task from the pending set and forwards the result to each registered notifier.
 * Only getInstance starts the workers, and they take tasks from the instance it returns.
 */
package com.telsarel.babypaintmobile.ResLoader;

import android.graphics.Bitmap;

import com.telsarel.babypaintmobile.utils.FileUtils;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.PriorityBlockingQueue;

public class ResLoader implements ResLoadNotifier {
    public static ResLoader instance = null;
    private Vector listeners = null;
    /**
     * Grows by one for each accepted task and is added to that task's priority, so later requests
     * sort after earlier ones.
     */
    private int sequenceCounter = 0;
    private PriorityBlockingQueue taskQueue = new PriorityBlockingQueue();
    /**
     * Holds tasks that are queued or downloading. ResTask equality is by URL, so a second request
     * for a URL that is still pending is not queued.
     */
    private Set pendingTasks = Collections.synchronizedSet(new HashSet());
    private ResLoaderThreadPool threadPool = null;

    public ResLoader() {
        this.sequenceCounter = 0;
        this.listeners = new Vector(2);
        this.threadPool = new ResLoaderThreadPool(2, this);
    }

    public static synchronized ResLoader getInstance() {
        if (instance == null) {
            instance = new ResLoader();
            instance.threadPool.startWorkers();
        }
        return instance;
    }

    /**
     * Synchronized so that two threads enqueuing at the same time never get the same number.
     */
    private synchronized int nextSequence() {
        int i;
        i = this.sequenceCounter;
        this.sequenceCounter = i + 1;
        return i;
    }

    public Bitmap getBitmap(String url) {
        return getBitmap(url, null);
    }

    public void addNotifier(ResLoadNotifier notifier) {
        // Each listener is kept once, and a null notifier is ignored.
        if (notifier != null && !this.listeners.contains(notifier)) {
            this.listeners.add(notifier);
        }
    }

    public Bitmap getBitmap(String url, ResLoadNotifier notifier) {
        if (url == null || url.length() < 1) {
            return null;
        }
        // On a miss the notifier is registered once, before the download is queued, to be told
        // later.
        return loadBitmapOrFetch(url, notifier);
    }

    /**
     * Returns the stored bitmap, or returns null after queuing a download; the caller learns the
     * outcome through its notifier.
     */
    private Bitmap loadBitmapOrFetch(String url, ResLoadNotifier notifier) {
        Bitmap bitmap = FileUtils.loadResourceBitmap(url);
        if (bitmap == null) {
            ResTask task = new ResTask(url);
            addNotifier(notifier);
            enqueueTask(task);
            return null;
        }
        return bitmap;
    }

    private boolean removePending(ResTask task) {
        return this.pendingTasks.remove(task);
    }

    @Override // com.telsarel.babypaintmobile.ResLoader.ResLoadNotifier
    public void onTaskComplete(ResTask task) {
        removePending(task);
        Enumeration iter = this.listeners.elements();
        while (iter.hasMoreElements()) {
            ((ResLoadNotifier) iter.nextElement()).onTaskComplete(task);
        }
    }

    @Override // com.telsarel.babypaintmobile.ResLoader.ResLoadNotifier
    public void onTaskFailed(ResTask task, String msg) {
        removePending(task);
        Enumeration iter = this.listeners.elements();
        while (iter.hasMoreElements()) {
            ((ResLoadNotifier) iter.nextElement()).onTaskFailed(task, msg);
        }
    }

    public ResTask takeTask() throws InterruptedException {
        // When the queue is empty but pending entries remain, those entries are cleared before
        // blocking, so the same URLs can be requested again.
        if (this.taskQueue.size() == 0 && this.pendingTasks.size() > 0) {
            this.pendingTasks.clear();
        }
        return (ResTask) this.taskQueue.take();
    }

    public boolean enqueueTask(ResTask task) {
        // Only a URL that is not already pending is queued, and its sequence is added to its
        // priority. For example, the first task gets 1 + 0 = 1 and the third gets 1 + 2 = 3, so
        // the queue hands them out oldest first.
        if (this.pendingTasks.add(task)) {
            task.boostPriority(nextSequence());
            this.taskQueue.offer(task);
            return true;
        }
        return false;
    }

    public void removeNotifier(ResLoadNotifier notifier) {
        this.listeners.remove(notifier);
    }
}
