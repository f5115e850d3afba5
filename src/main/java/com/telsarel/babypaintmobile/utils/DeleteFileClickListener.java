/*
 * On click, clears PaintScene.actionPending, dismisses the dialog, deletes the file at the stored
 * path if it exists, then reloads the drawing image from file.
 */
package com.telsarel.babypaintmobile.utils;

import android.view.View;

import com.telsarel.babypaintmobile.Scenes.PaintScene;

import java.io.File;

class DeleteFileClickListener implements android.view.View.OnClickListener {
	final String filePath;
	final MyDialogUtil owner;

	DeleteFileClickListener(MyDialogUtil dp, String filePath) {
		owner = dp;
		this.filePath = filePath;
	}

	public void onClick(View v) {
		PaintScene.actionPending = false;
		owner.dismissDialog();
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
		// The reload runs even when no file was there or delete returned false.
		DrawingImage.getInstance().reloadFromFile();
	}
}
