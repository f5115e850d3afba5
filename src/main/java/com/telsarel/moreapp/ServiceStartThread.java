package com.telsarel.moreapp;

class ServiceStartThread extends Thread {

	final MoreAppService service;
	
	ServiceStartThread(MoreAppService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.downloader.download();
	}
}
