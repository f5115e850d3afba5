/*
 * Returns bitmaps found by ResLoaderUtil by URL and, for a missing one, queues a ResTask and
 * registers the caller as a listener. The instance from getInstance runs a two-worker pool with
 * itself as notifier. onTaskLoaded and onTaskFailed drop the task from the pending set and pass it
 * to every listener.
 */
package com.telsarel.moreapp.resloader;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.PriorityBlockingQueue;

public class ResLoader implements ResLoadNotifier {

	public static ResLoader instance = null;

	private ResLoaderThreadPool threadPool;

	/**
	 * Listeners hear about every task, not only the one they asked for, and stay registered until
	 * removeListener is called.
	 */
	private Vector listeners = null;

	/**
	 * Keeps a task from being queued twice while it waits or loads, since the entry is removed
	 * only when its result is reported.
	 */
	private Set pendingTasks;
	private PriorityBlockingQueue taskQueue;

	private int sequence;

	public ResLoader() {
		sequence = 0;
		taskQueue = new PriorityBlockingQueue();
		pendingTasks = Collections
				.synchronizedSet(new HashSet());
		listeners = new Vector(2);
		threadPool = new ResLoaderThreadPool(2, this);
	}

	/**
	 * 加载一图片，如果本地尚无该图片则提交加载任务、登记监听器并返回null.
	 * 
	 * @param urlString
	 *            图片的URL。
	 * @param listener
	 *            图片加载结果的监听器。
	 * @return 图片存在则返回，否则返回null。
	 */
	public Bitmap loadBitmap(String urlString, ResLoadNotifier listener) {
		// A null or empty URL gives null without queuing anything or registering the listener.
		if (urlString == null || urlString.length() < 1) {
			return null;
		} else {
			Bitmap img = loadCachedBitmap(urlString);
			if (img == null) {
				addListener(listener);
			}
			return img;
		}
	}

	/**
	 * 取得本地加载器的实例，若还没有实例则创建启动一个的实例。
	 * 
	 * @return 实例。
	 */
	public synchronized static ResLoader getInstance() {
		if (instance == null) {
			instance = new ResLoader();
			// Workers start only here, so a ResLoader built with the public constructor runs no
			// threads.
			instance.threadPool.startWorkers();
		}
		return instance;
	}

	public void addListener(ResLoadNotifier listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	private synchronized int nextSequence() {
		return sequence++;
	}

	/**
	 * 从等待任务列表中移除指定任务。
	 * 
	 * @param task
	 *            要移除的任务。
	 */
	private boolean removePending(ResTask task) {
		return pendingTasks.remove(task);
	}

	private Bitmap loadCachedBitmap(String urlString) {
		Bitmap img = ResLoaderUtil.getBitmap(urlString);

		if (img == null) {
			submitTask(new ResTask(urlString));
		}

		return img;
	}

	public void removeListener(ResLoadNotifier listener) {
		listeners.remove(listener);
	}

	@Override
	public void onTaskLoaded(ResTask task) {
		removePending(task);
		// A copy, so a listener that removes itself does not make the next one be skipped.
		Enumeration eu = new Vector(listeners).elements();
		while (eu.hasMoreElements()) {
			((ResLoadNotifier) eu.nextElement()).onTaskLoaded(task);
		}
	}

	@Override
	public void onTaskFailed(ResTask task, String message) {
		removePending(task);
		Enumeration eu = new Vector(listeners).elements();
		while (eu.hasMoreElements()) {
			((ResLoadNotifier) eu.nextElement()).onTaskFailed(task, message);
		}
	}

	/**
	 * 提交加载任务到本类进行处理。
	 * 
	 * @param task
	 *            待加载的任务。
	 * @return 任务尚未在等待列表中并已加入队列则返回true。
	 */
	public boolean submitTask(ResTask task) {
		boolean result = false;
		// A task equal to one still pending is not queued again and gets no new sequence number.
		if (pendingTasks.add(task)) {
			task.setSequence(nextSequence());
			taskQueue.offer(task);
			result = true;
		}
		return result;
	}

	public ResTask takeTask() throws InterruptedException {
		// With the queue empty, leftover pending entries are cleared so their URLs can be
		// submitted again; take then blocks until a task is offered.
		if (taskQueue.size() == 0 && pendingTasks.size() > 0) {
			pendingTasks.clear();
		}
		return (ResTask) taskQueue.take();
	}
}
