/*
 * Keeps one shared SceneManager and creates each scene lazily on first request, returning the same
 * object afterwards. Both static accessors are synchronized and return the same instance; the
 * scene getters are not synchronized. getInstanceForName ignores its argument.
 */
package com.telsarel.babypaintmobile.Scenes;

public class SceneManager {

	private static SceneManager instance = null;
	/**
	 * Starts at 1000, an id none of the scenes in this document set for themselves; they use 1001,
	 * 1002, 1008 and 1009.
	 */
	public int currentSceneId = 1000;
	
	SplashScene splashScene = null;
	PictureScene pictureScene = null;
	PaintScene paintScene = null;
	GroupScene groupScene = null;
	RefreshGroupScene refreshGroupScene = null;
	RefreshPicScene refreshPicScene = null;
	
	public static synchronized SceneManager getInstance()
	{
		if( instance == null)
		{
			instance = new SceneManager();
		}
		return instance;
	}
	public static synchronized SceneManager getInstanceForName(String name)
	{
		if( instance == null)
		{
			instance = new SceneManager();
		}
		return instance;
	}
	
	public SplashScene getSplashScene()
	{
		if (splashScene == null)
		{
			splashScene = new SplashScene();
		}
		return splashScene;
	}
	
	public PictureScene getPictureScene() 
	{
		if(pictureScene == null)
		{
			pictureScene = new PictureScene();
		}
		return pictureScene;
	}
	
	public PaintScene getPaintScene() {
		if (paintScene == null)
		{
			paintScene = new PaintScene();
		}
		return paintScene;
	}
	
	public GroupScene getGroupScene() 
	{
		if (groupScene == null) 
		{
			groupScene = new GroupScene();
		}
		return groupScene;
	}
	
	public RefreshGroupScene getRefreshGroupScene()
	{
		if(refreshGroupScene == null)
		{
			refreshGroupScene = new RefreshGroupScene();
			
		}
		return refreshGroupScene;
	}
	
	public RefreshPicScene getRefreshPicScene()
	{
		if(refreshPicScene == null)
		{
			refreshPicScene = new RefreshPicScene();
		}
		return refreshPicScene;
	}
}
