package com.telsarel.babypaintmobile.Scenes;

/**
 * run does nothing, so posting this only queues an empty step on the UI thread.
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
	}

}
