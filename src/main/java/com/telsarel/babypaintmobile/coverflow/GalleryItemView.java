/*
 * Gallery cell that shows one picture from the app's picture list with a reflection beneath it. It
 * refreshes the gallery when a pending load for that picture finishes. loadPicture passes the view
 * itself to ReflectionImage as the load notifier. When the load completes, a refresh is posted to
 * the UI thread and the view unregisters from ResLoader; when it fails, the view only unregisters.
 */
package com.telsarel.babypaintmobile.coverflow;

import android.content.Context;
import android.widget.Gallery;

import com.telsarel.babypaintmobile.BabyPaintAty;
import com.telsarel.babypaintmobile.ResLoader.ResLoadNotifier;
import com.telsarel.babypaintmobile.ResLoader.ResLoader;
import com.telsarel.babypaintmobile.ResLoader.ResTask;
import com.telsarel.babypaintmobile.data.PictureData;

import org.cocos2d.nodes.CCDirector;

class GalleryItemView extends ReflectionImage implements ResLoadNotifier
{
	final ImageAdapter adapter;
	
	public GalleryItemView(final ImageAdapter imageAdapter, final Context c) {
		super(c);
		adapter = imageAdapter;
		// Height is 330 × scaleFactor and width is half that. For example, a scale of 1.5 gives
		// 247×495.
		this.setLayoutParams(new Gallery.LayoutParams((int)(330*BabyPaintAty.scaleFactor)/2,(int)(330*BabyPaintAty.scaleFactor)));
	}
	
	public void loadPicture(int i)
	{
		try
		{
			// Index i must be valid for getPicturesList(). Until the load finishes, the bitmap is
			// built from the loading.png placeholder and is not cached.
			setImageBitmap(ReflectionImage.loadReflectedBitmap(
					((PictureData)(((BabyPaintAty)CCDirector.theApp).getPicturesList().get(i))).imgUrl
					, this));		
		}
		catch (Error e) {
			// Any Error thrown while building the bitmap, such as an out-of-memory error, is
			// printed, and the view keeps whatever image it had.
			e.printStackTrace();
		}

	}

	@Override
	public void onTaskComplete(ResTask task) {
		CCDirector.theApp.runOnUiThread(new NotifyDataChangedTask(this));
		ResLoader.getInstance().removeNotifier(this);
	}

	@Override
	public void onTaskFailed(ResTask task, final String errorString) {
		ResLoader.getInstance().removeNotifier(this);
	}
}
