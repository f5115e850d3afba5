package com.telsarel.babypaintmobile.Scenes;

/**
 * Runs the add-more button's action on the UI thread.
 */
class GroupSceneEmptyTask implements Runnable
{

	final GroupSceneTouchHandler touchHandler;
	
	GroupSceneEmptyTask(GroupSceneTouchHandler touchHandler)
	{
		this.touchHandler = touchHandler;
	}
		
	@Override
	public void run() {
		touchHandler.scene.onTouchAddMore(null);
	}

}
