/*
 * Closes the shortcut activity once the download starts, but only when asked to finish on done.
 */
package com.telsarel.moreapp;

class ShortCutStartListener implements InstallBabyTingHelper.StartDownLoadListener {

	final ShortCutActivity activity;
	
	ShortCutStartListener(ShortCutActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onStartDownLoad(boolean finishOnDone) {
		if (finishOnDone) {
			activity.runOnUiThread(new ShortCutFinishRunnable(this));
		}
	}
}
