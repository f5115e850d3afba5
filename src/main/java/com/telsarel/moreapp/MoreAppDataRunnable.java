package com.telsarel.moreapp;

class MoreAppDataRunnable implements Runnable {

	final MoreAppItemClickListener parent;
	final MoreAppData data;
	
	MoreAppDataRunnable(MoreAppItemClickListener parent, MoreAppData data){
		this.parent = parent;
		this.data = data;
	}
	
	@Override
	public void run() {
		DialogMoreApp.openApp(data, parent.owner.activity);
	}
}
