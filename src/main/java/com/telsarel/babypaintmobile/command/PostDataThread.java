package com.telsarel.babypaintmobile.command;

/**
 * Runs doPost off the caller's thread, one new thread per start call.
 */
class PostDataThread extends Thread{
	PostDataCmd owner = null;
	PostDataThread(PostDataCmd owner){
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.doPost();
  	}

}
