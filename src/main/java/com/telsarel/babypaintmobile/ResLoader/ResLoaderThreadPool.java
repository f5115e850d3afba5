/*
 * Holds a fixed number of download workers that share one notifier. startWorkers creates each
 * worker and runs it on a new thread, so calling it again starts another full set.
 */
package com.telsarel.babypaintmobile.ResLoader;

public class ResLoaderThreadPool {
    private ResLoadNotifier notifier = null;
    private ResLoaderRunnable[] workers;

    public ResLoaderThreadPool(int size, ResLoadNotifier notifier) {
        this.workers = new ResLoaderRunnable[size];
        this.notifier = notifier;
    }

    public void startWorkers() {
        for (int i = 0; i < this.workers.length; i++) {
            this.workers[i] = new ResLoaderRunnable(this.notifier);
            new Thread(this.workers[i]).start();
        }
    }
}
