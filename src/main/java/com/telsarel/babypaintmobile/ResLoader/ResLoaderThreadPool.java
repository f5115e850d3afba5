package com.telsarel.babypaintmobile.ResLoader;

public class ResLoaderThreadPool {
    private ResLoadNotifier notifier = null;
    private ResLoaderRunnable[] workers;

    public ResLoaderThreadPool(int size, ResLoadNotifier notifier) {
        this.workers = new ResLoaderRunnable[size];
        this.notifier = notifier;
    }

    /**
     * Each call starts one new thread per slot; ResLoader calls this only once.
     */
    public void startWorkers() {
        for (int i = 0; i < this.workers.length; i++) {
            ResLoaderRunnable woker = new ResLoaderRunnable(this.notifier);
            this.workers[i] = woker;
            Thread t = new Thread(this.workers[i]);
            t.start();
        }
    }
}
