/*
 * Holds a fixed number of ResLoaderRunnable workers that share one notifier, and startWorkers
 * creates each one and runs it on its own new thread.
 */
package com.telsarel.moreapp.resloader;

public class ResLoaderThreadPool {

	private ResLoaderRunnable[] workers;
	private ResLoadNotifier notifier;

	public ResLoaderThreadPool(int size, ResLoadNotifier notifier) {
		workers = new ResLoaderRunnable[size];
		this.notifier = notifier;
	}

	public void startWorkers() {
		for (int i = 0; i < workers.length; ++i) {
			workers[i] = new ResLoaderRunnable(notifier);
			new Thread(workers[i]).start();
		}
	}
}
