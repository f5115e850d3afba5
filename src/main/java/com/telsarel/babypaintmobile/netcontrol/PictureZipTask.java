/*
 * Download task for one picture's zip. The constructor copies the zip URL, plus a local path from
 * FileUtils.getGroupZipPath, into the Task fields and sets type 1; run calls download. The
 * PictureData stays available through getPictureData.
 */
package com.telsarel.babypaintmobile.netcontrol;

import com.telsarel.babypaintmobile.data.PictureData;
import com.telsarel.babypaintmobile.utils.FileUtils;

public class PictureZipTask extends Task{
	private PictureData pictureData;
	public PictureZipTask(PictureData data){
		pictureData = data;
		type = 1;
		url = pictureData.zipUrl;
		path = FileUtils.getGroupZipPath(pictureData);
	}
	public PictureData getPictureData(){
		return pictureData;
	}
	@Override
	public void run() {
		download();
	}

}
