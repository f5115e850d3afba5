/*
 * Downloads one splash file: it uses the SplashData name as the URL, a path from
 * FileUtils.prepareSplashPath and type 2, and run performs Task.download.
 */
package com.telsarel.babypaintmobile.netcontrol;

import com.telsarel.babypaintmobile.data.SplashData;
import com.telsarel.babypaintmobile.utils.FileUtils;

public class SplashTask extends Task {
	SplashData data;
	
	public SplashTask(SplashData splashData){
		this.data = splashData;
		
		this.type = 2;
		this.url = splashData.name;
		this.path = FileUtils.prepareSplashPath(splashData);

	}
	
	public SplashData getData(){
		return this.data;
	}
	
	@Override
	public void run(){
		download();
	}
	
}
