package com.telsarel.babypaintmobile.Scenes;

/**
 * Runs the add-more button's action on the UI thread.
 */
class AddMoreTask implements Runnable
{

	final AddMoreTouchHandler touchHandler;
	
	AddMoreTask(AddMoreTouchHandler touchHandler)
	{
		this.touchHandler = touchHandler;
	}
		
	@Override
	public void run() {
		touchHandler.scene.onTouchAddMore(null);
	}

}
