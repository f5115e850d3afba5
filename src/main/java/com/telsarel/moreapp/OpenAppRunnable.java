/*
 * Opens one app from the list, using the activity of the dialog that owns the listener.
 */
package com.telsarel.moreapp;

class OpenAppRunnable implements Runnable {

	final MoreAppItemClickListener parent;
	final MoreAppData data;
	
	OpenAppRunnable(MoreAppItemClickListener parent, MoreAppData data){
		this.parent = parent;
		this.data = data;
	}
	
	@Override
	public void run() {
		DialogMoreApp.openApp(data, parent.owner.activity);
	}
}
