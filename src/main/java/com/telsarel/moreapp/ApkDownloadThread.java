/*
 * Runs the service's downloader on a separate thread, so the downloader must be set before start
 * is called.
 */
package com.telsarel.moreapp;

class ApkDownloadThread extends Thread {

	final MoreAppService service;
	
	ApkDownloadThread(MoreAppService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.downloader.download();
	}
}
