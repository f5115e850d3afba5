/*
 * Callbacks a Task uses to report completion, cancellation, download errors and progress; each
 * receives the task itself.
 */
package com.telsarel.babypaintmobile.netcontrol;

public interface TaskObserver {

	/**
	 * 任务已完成回调
	 * 
	 * @param task
	 */
	public void onComplete(Task task);

	/**
	 * 任务已经被取消的回调
	 */
	public void onCancel(Task task);
	
	/**
	 * 任务下载出错的回调
	 */
	public void onError(Task task);

	/**
	 * 任务执行过程中更新进度的回调
	 */
	public void onProgress(Task task);
}
