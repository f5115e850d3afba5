/*
 * Unbinds the download service, then closes the listener's activity.
 */
package com.telsarel.moreapp;

class ShortCutFinishRunnable implements Runnable {

	final ShortCutStartListener listener;

	ShortCutFinishRunnable(ShortCutStartListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		InstallBabyTingHelper.getInstance().unbindService();
		listener.activity.finish();
	}

}
