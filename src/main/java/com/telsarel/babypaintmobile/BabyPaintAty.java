/*
 * Runs a cocos2d painting app in one full-screen activity. onCreate sizes the screen, opens the
 * database, pushes the splash scene and schedules resource loading, and numbered messages sent to
 * handleMessage drive everything after that. Every scene change follows one pattern: keep the old
 * scene in previousScene, set up the new currentScene with setData, link the two with
 * setNextSceneList, then push or replace it on the director. onKeyDown reverses this by popping. A
 * cover-flow view of the current group's pictures sits in rootLayout above the GL surface and is
 * removed or re-added as scenes change, while network tasks report back only through messages, so
 * lists, dialogs and scenes are changed on the handler's thread.
 */
package com.telsarel.babypaintmobile;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.argt.ertongyouxile.R;
import com.argtfuqian.ShowHDK;
import com.telsarel.babypaintmobile.Scenes.GroupScene;
import com.telsarel.babypaintmobile.Scenes.PaintScene;
import com.telsarel.babypaintmobile.Scenes.RefreshGroupScene;
import com.telsarel.babypaintmobile.Scenes.RefreshPicScene;
import com.telsarel.babypaintmobile.Scenes.SceneManager;
import com.telsarel.babypaintmobile.command.FileDlCmd;
import com.telsarel.babypaintmobile.command.PostDataCmd;
import com.telsarel.babypaintmobile.common.TextureKey;
import com.telsarel.babypaintmobile.coverflow.CoverFlow;
import com.telsarel.babypaintmobile.coverflow.ImageAdapter;
import com.telsarel.babypaintmobile.coverflow.ReflectionImage;
import com.telsarel.babypaintmobile.data.GroupData;
import com.telsarel.babypaintmobile.data.PictureData;
import com.telsarel.babypaintmobile.kpsql.KCGroupSql;
import com.telsarel.babypaintmobile.kpsql.KCPicturesSql;
import com.telsarel.babypaintmobile.kpsql.KCSplashSql;
import com.telsarel.babypaintmobile.kpsql.KPSqlBase;
import com.telsarel.babypaintmobile.kpsql.RefreshGroupSql;
import com.telsarel.babypaintmobile.kpsql.RefreshPicturesSql;
import com.telsarel.babypaintmobile.message.PromotionService;
import com.telsarel.babypaintmobile.netcontrol.CheckInNc;
import com.telsarel.babypaintmobile.netcontrol.NetReceiver;
import com.telsarel.babypaintmobile.netcontrol.PictureZipTask;
import com.telsarel.babypaintmobile.netcontrol.RefreshGroupNc;
import com.telsarel.babypaintmobile.netcontrol.RefreshPicNc;
import com.telsarel.babypaintmobile.netcontrol.SplashTask;
import com.telsarel.babypaintmobile.netcontrol.Task;
import com.telsarel.babypaintmobile.netcontrol.TaskObserver;
import com.telsarel.babypaintmobile.utils.AlertUtil;
import com.telsarel.babypaintmobile.utils.DrawingImage;
import com.telsarel.babypaintmobile.utils.FileUtils;
import com.telsarel.babypaintmobile.utils.MenuDialog;
import com.telsarel.babypaintmobile.utils.MyDialogUtil;
import com.telsarel.babypaintmobile.weibo.WeiboManager;
import com.telsarel.certificate.CheckAppSignMD5Controller;
import com.telsarel.moreapp.HttpManager;
import com.telsarel.moreapp.InstallBabyTingHelper;
import com.telsarel.moreapp.MoreAppDataManager;
import com.telsarel.moreapp.ScreenUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.transitions.CCRotoZoomOutTransition;

/**
 * Serves as its own Handler.Callback and TaskObserver. Message 1310 casts CCDirector.theApp back
 * to this activity.
 */
public class BabyPaintAty extends Activity implements Handler.Callback, TaskObserver {

	private Dialog alertDialog;
	private ProgressDialog progressDialog;
	/**
	 * Set from the display metrics in onCreate and read statically, so they hold the values from
	 * the most recent onCreate.
	 */
	public static float screenLongSide;
	public static float screenShortSide;
	public static float scaleFactor;
	public static boolean paused = false;
	/**
	 * Cleared in onCreate and when message 1003 opens a picture; volatile makes a write from
	 * another thread visible to the main thread.
	 */
	public static volatile boolean pictureLoading = false;
	public static String texturePathPrefix = "";
	
	/**
	 * Message 1299 sets this false to mute the scene sound for one back step; onKeyDown sets it
	 * back to true after skipping the sound once.
	 */
	private boolean playSceneSound = true;
	/**
	 * Starts true and is then replaced in onCreate by the saved preference, which falls back to
	 * this value when the key is missing.
	 */
	private boolean pushAccepted = true;

	RelativeLayout rootLayout = null;
	/**
	 * currentScene is the scene the code treats as showing; previousScene is the one just left,
	 * kept so setNextSceneList can link the two.
	 */
	CCScene currentScene = null, previousScene = null;
	/**
	 * Set by message 1805; the completion branch of 1804 with arg1 1 unzips the picture held by
	 * this single task.
	 */
	PictureZipTask zipTask = null;

	FrameLayout coverFlowLayout = null;
	CoverFlow coverFlow = null;
	ImageAdapter coverFlowAdapter = null;

	/**
	 * The indexes in messages 1003 and 1310 are positions in this list.
	 */
	List picturesList = null;
	List groupList = new ArrayList();
	/**
	 * Replaced as a whole by messages 1007 and 1520, which load it again from RefreshGroupSql.
	 */
	List refreshedGroupList = new ArrayList();
	List refreshedPicList = null;
	List splashList = null;

	Handler handler = null;
	CCGLSurfaceView glSurfaceView = null;

	private static String language = "zh";
	ProgressDialog loadingDialog;

	/**
	 * Set by results 1520 and 1522. Until one of them arrives, every 1007 or 1008 sends another
	 * group refresh request.
	 */
	private boolean groupsRefreshed = false;
	/**
	 * Holds the group ids whose picture refresh has returned (1530, 1532); 1009 only asks the
	 * server for groups not listed here. Entries are boxed Integers, so contains(int) compares by
	 * value.
	 */
	private List refreshedGroupIds = new ArrayList();
	
	/**
	 * True from a share started in 1315 until the next onResume, so onPause leaves the music
	 * playing.
	 */
	private boolean weiboPosting = false;
	/**
	 * onKeyDown ignores back presses that come within 1500 ms of this time.
	 */
	private long lastResumeTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		ShowHDK.InitAd(BabyPaintAty.this);
		CheckAppSignMD5Controller.getInstance().initWithActivity(this);
		
		// Zero means no group is loaded, so a 1002 for any nonzero group reloads the picture list.
		GroupScene.currentGroupId = 0;

		language = getResources().getConfiguration().locale.getLanguage();

		// create scene manager instance for current language
		SceneManager.getInstanceForName(language);

		TextureKey.updatePrefixedPaths();

		paused = false;
		pictureLoading = false;

		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The handler is created on the main thread, so every message, including ones posted from
		// task callbacks, is handled there by handleMessage.
		handler = new Handler(this);

		// rootLayout
		if (rootLayout == null) {
			rootLayout = new RelativeLayout(this);
			LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			rootLayout.setLayoutParams(params);
			// glSurfaceView
			glSurfaceView = new CCGLSurfaceView(this);
			rootLayout.addView(glSurfaceView);
		}
		setContentView(rootLayout);
		// The director draws into glSurfaceView, which is already part of the content view at this
		// point.
		CCDirector.sharedDirector().attachInView(glSurfaceView);
		CCDirector.sharedDirector().setLandscape(false);// true为横屏，false为竖屏
		CCDirector.sharedDirector().setDisplayFPS(false);
		CCDirector.sharedDirector().setAnimationInterval(1.0f / 60.0f);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// These are taken without regard to orientation. For example, 720x1280 and 1280x720 both
		// give a long side of 1280 and a short side of 720.
		screenLongSide = displayMetrics.widthPixels > displayMetrics.heightPixels ? displayMetrics.widthPixels
				: displayMetrics.heightPixels;
		screenShortSide = displayMetrics.widthPixels > displayMetrics.heightPixels ? displayMetrics.heightPixels
				: displayMetrics.widthPixels;
		// Takes the larger of the two ratios against a 960x640 base. For 1280x720, 1280/960 =
		// 1.333 and 720/640 = 1.125, so scaleFactor is 1.333.
		float longSideScale = screenLongSide / 960;
		float shortSideScale = screenShortSide / 640;
		scaleFactor = longSideScale > shortSideScale ? longSideScale : shortSideScale;

		// create sql tables if not exist
		KPSqlBase.getInstance().createAllTables();

		// Loaded before the splash scene is built; message 1804 later appends to this list and
		// saves it.
		splashList = KCSplashSql.getInstance().getSplashes();
		currentScene = SceneManager.getInstance().getSplashScene();

		currentScene.setData();
		// Clearing the stack first makes the splash scene the only entry. Message 1007 later
		// replaces it with the group scene.
		CCDirector.sharedDirector().clearCCScenesStack();
		CCDirector.sharedDirector().pushScene(currentScene);
		// The heavier setup runs 1000 ms later on the main thread through InitResourcesTask, while
		// the splash scene is already on screen.
		handler.postDelayed(new InitResourcesTask(this), 1000);
		
		// 初始化推送服务
		SharedPreferences p = getSharedPreferences("com.telsarel.push", Context.MODE_PRIVATE);
        // Writes the three push keys on first run. After the commit the map holds three entries,
        // so later launches skip this block.
        if (p.getAll().size() < 3){
			SharedPreferences.Editor edit = p.edit();
			try {
				PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
				edit.putString("app_version", pi.versionName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// format(0) gives the epoch instant in the device's time zone, which is earlier than
			// any real last-time value.
			edit.putString("lastTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(0));
			edit.putBoolean("isAccept", pushAccepted);
			edit.commit();
		}
        
        pushAccepted = p.getBoolean("isAccept", pushAccepted);
        
        // The same intent either starts or stops the service, so a saved isAccept of false stops a
        // running service at the next launch.
        Intent service = new Intent("activity", null, this, PromotionService.class);
		service.setAction(PromotionService.class.getName());
		if (pushAccepted){
			startService(service);
		}else{
			stopService(service);
		}
		
		// 初始化宝贝听相关数据
		ScreenUtil.getInstance().init(this);
        HttpManager.getInstance().init(getApplicationContext());
        
        MoreAppDataManager.getInstance().init(getApplicationContext()).checkReload();
        InstallBabyTingHelper.getInstance().checkInstall(this);
       
        ShowHDK.Show(this); 
        ShowHDK.ShowPOP(this);

	}

	public void uMengInit(Activity a) {

	}

	/**
	 * Second stage of startup: reads connectivity, sets up weibo sharing, preloads the music and
	 * effects, builds the cover flow once, and loads the groups and the palette. It touches views,
	 * so it must run on the main thread.
	 */
	final void initResources() {

		// check network connection
		NetReceiver.connected = NetReceiver.isNetworkConnected(this);

		// 微博
		WeiboManager.getInstance().init(this);

		// preload sounds
		SoundEngine.sharedEngine().preloadSound(this, R.raw.music);
		SoundEngine.sharedEngine().preloadEffect(this, R.raw.buttosound);
		SoundEngine.sharedEngine().preloadEffect(this, R.raw.choosepensound);
		SoundEngine.sharedEngine().preloadEffect(this, R.raw.coverflowsound);
		SoundEngine.sharedEngine().preloadEffect(this, R.raw.fillsound);
		SoundEngine.sharedEngine().preloadEffect(this, R.raw.scenesound);
		SoundEngine.sharedEngine().preloadEffect(this, R.raw.purple);
		SoundEngine.sharedEngine().preloadEffect(this, R.raw.navy_blue);
		SoundEngine.sharedEngine().preloadEffect(this, R.raw.light_blue);
		SoundEngine.sharedEngine().preloadEffect(this, R.raw.dark_green);
		SoundEngine.sharedEngine().preloadEffect(this, R.raw.light_green);
		SoundEngine.sharedEngine().preloadEffect(this, R.raw.yellow);
		SoundEngine.sharedEngine().preloadEffect(this, R.raw.orange);
		SoundEngine.sharedEngine().preloadEffect(this, R.raw.red);
		SoundEngine.sharedEngine().preloadEffect(this, R.raw.brown);
		SoundEngine.sharedEngine().preloadEffect(this, R.raw.flesh);
		SoundEngine.sharedEngine().preloadEffect(this, R.raw.white);
		SoundEngine.sharedEngine().preloadEffect(this, R.raw.black);

		// load picture data from sql
		picturesList = KCPicturesSql.getInstance().getPicturesByGroup(101);
		// picturesList starts empty; message 1002 later replaces it with the pictures of the
		// chosen group.
		picturesList.clear();

		// coverFlow
		if (coverFlowLayout == null) {
			coverFlowLayout = (FrameLayout) getLayoutInflater().inflate(
					R.layout.coverflowview, null);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			coverFlowLayout.setLayoutParams(params);
			coverFlow = (CoverFlow) coverFlowLayout
					.findViewById(R.id.coverflow);
			coverFlowAdapter = new ImageAdapter(this);
			coverFlow.setAdapter(coverFlowAdapter);
			coverFlow.setAlphaEnabled(false);
			// Selects the middle item. For 5 items ceil(2.5)-1 = 2; for 4 items it is 1; with 0
			// items it passes -1.
			coverFlow.setSelection(
					(int) Math.ceil(coverFlowAdapter.getCount() / 2.0) - 1,
					true);
			// A 1 ms duration makes selection changes effectively immediate.
			coverFlow.setAnimationDuration(1);
			coverFlow.setOnItemClickListener(new CoverFlowItemClickListener(
					this));
		}

		// groups
		groupList = KCGroupSql.getInstance().loadLatestGroups();

		try {
			// If palette loading fails, the error is only logged and startup goes on.
			DrawingImage.getInstance().loadPalette(handler, "colorBoard.png");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		System.gc();
	}

	public void KPShowDialog(Object dialogType, Object param) {

		// Every dialog code goes through MyDialogUtil. param is whatever that dialog type needs,
		// such as a Bundle, a Message or message.obj.
		MyDialogUtil.getInstance().showDialog(dialogType, param);
	}

	public Handler getHandler() {
		
		// Other classes post numbered messages to this handler to drive scene changes and dialogs
		// in handleMessage.
		return handler;
	}

	/**
	 * Removes the view and adds it again on top, ignoring errors while removing.
	 * 
	 * @param v
	 */
	public void removeViewSafely(View v) {
		try {
			if (rootLayout != null && v != null) {
				rootLayout.removeView(v);
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		} finally {
			if (rootLayout != null && v != null) {
				// Re-adding the view in finally puts v last among rootLayout's children, so it
				// draws above the GL surface even if removal threw.
				rootLayout.addView(v);
			}
		}
	}
	
	@Override
	public void onCancel(Task task) {
		
		// Each TaskObserver callback forwards only the task type in arg1, under its own code: 1801
		// progress, 1802 error, 1803 cancel, 1804 complete. handleMessage acts on 1802 and 1804
		// and ignores the other two.
		Message message = handler.obtainMessage(1803);
		message.arg1 = task.getType();
		message.sendToTarget();
	}
	
	public void setPushAccepted(boolean accepted){
		pushAccepted = accepted;
	}

	@Override
	public void onComplete(Task task) {

		Message message = handler.obtainMessage(1804);
		message.arg1 = task.getType();
		// Only completion also carries the task itself, which 1804 casts to SplashTask when arg1
		// is 2.
		message.obj = task;
		message.sendToTarget();
	}

	@Override
	public void onError(Task task) {

		Message message = handler.obtainMessage(1802);
		message.arg1 = task.getType();
		message.sendToTarget();
	}

	@Override
	public void onProgress(Task task) {

		Message message = handler.obtainMessage(1801);
		message.arg1 = task.getType();
		message.sendToTarget();
	}

	@Override
	public boolean handleMessage(Message message) {

		// Returns true for every code, including codes no case matches. The one exception is 1314
		// while its loading dialog is already showing.
		switch (message.what) {
		// Opens the picture scene for group arg1. It takes the cover flow off, pushes the scene
		// with a half-second transition, reloads the list only when the group changed, then puts
		// the cover flow back on top with a fade.
		case 1002:
			SoundEngine.sharedEngine().playEffect(CCDirector.theApp,
					R.raw.scenesound);
			removeCoverFlow();

			// prepare and run picture scene
			previousScene = currentScene;
			currentScene = SceneManager.getInstance().getPictureScene();
			// Errors and exceptions from setData are swallowed, so the transition still runs.
			try {
				currentScene.setData();
			} catch (Error e) {
			} catch (Exception e) {
			}

			previousScene.setNextSceneList(currentScene);

			CCDirector.sharedDirector().pushScene(
					CCRotoZoomOutTransition.transition(0.5f, currentScene));

			// prepare and load pictures
			int groupIndex = message.arg1;
			// For the same group as last time, the list and the cached reflections are kept. For a
			// new group, the bitmap cache is cleared before the new list is loaded.
			if (groupIndex != GroupScene.currentGroupId) {
				ReflectionImage.bitmapCache.clear();
				picturesList = KCPicturesSql.getInstance().getPicturesByGroup(
						groupIndex);
				
				coverFlowAdapter.notifyDataSetChanged();
				GroupScene.currentGroupId = groupIndex;
				coverFlow.setSelection((int) Math.ceil(coverFlowAdapter
						.getCount() / 2.0) - 1, true);
			}
			
			removeViewSafely(coverFlowLayout);

			Animation anim = AnimationUtils.loadAnimation(this,
					R.anim.fadeanim);
			coverFlowLayout.startAnimation(anim);

			break;

		// Opens picture arg1 of picturesList in the paint scene. If its files are not all present,
		// it passes the same index to 1310, which drops the picture, and no scene change happens.
		case 1003:
			
			pictureLoading = false;
			SoundEngine.sharedEngine().playEffect(CCDirector.theApp,
					R.raw.scenesound);
			PaintScene scene = SceneManager.getInstance().getPaintScene();

			if(FileUtils.ensurePictureFiles((PictureData) picturesList
					.get(message.arg1))){
				scene.setPicture((PictureData) picturesList.get(message.arg1));
			}else{
				Message msg = handler.obtainMessage(1310, message.arg1,
						message.arg2);
				msg.sendToTarget();
				break;
			}

			removeCoverFlow();
			previousScene = currentScene;
			currentScene = scene;
			currentScene.setData();

			previousScene.setNextSceneList(currentScene);

			CCDirector.sharedDirector().pushScene(
					CCRotoZoomOutTransition.transition(0.5f, currentScene));
			break;

		case 1006:
			SoundEngine.sharedEngine().playEffect(CCDirector.theApp,
					R.raw.scenesound);
			KPShowDialog(1305, null);
			break;

		// Uses replaceScene, so the group scene takes the place of the top scene instead of
		// stacking on it. A back press on it shows dialog 1306 instead of popping.
		case 1007:

			// Music starts only while the activity is not paused; onResume starts it again if the
			// group scene is current.
			if(!paused){
				SoundEngine.sharedEngine().playSound(CCDirector.theApp,
						R.raw.music, true);
			}
			
			refreshedGroupList.clear();
			refreshedGroupList = RefreshGroupSql.getInstance().getGroups();
			// When connected, a check-in request follows 1.5 s later as message 1400.
			if (NetReceiver.connected) {
				handler.sendEmptyMessageDelayed(1400, 1500);
			}

			previousScene = currentScene;
			currentScene = SceneManager.getInstance().getGroupScene();

			currentScene.setData();

			previousScene.setNextSceneList(currentScene);

			CCDirector.sharedDirector().replaceScene(currentScene);

			removeCoverFlow();
			
			// refresh groups
			if (!groupsRefreshed) {
				new PostDataCmd(new RefreshGroupNc(RefreshGroupSql.getInstance()
						.getLatestLastTime())).start();
			}

			break;

		case 1008:

			SoundEngine.sharedEngine().playEffect(CCDirector.theApp,
					R.raw.scenesound);

			// refresh groups
			if (!groupsRefreshed) {
				new PostDataCmd(new RefreshGroupNc(RefreshGroupSql.getInstance()
						.getLatestLastTime())).start();
			}

			previousScene = currentScene;
			currentScene = SceneManager.getInstance().getRefreshGroupScene();

			currentScene.setData();

			previousScene.setNextSceneList(currentScene);

			CCDirector.sharedDirector().pushScene(
					CCRotoZoomOutTransition.transition(0.5f, currentScene));

			removeCoverFlow();
			break;

		// load group pictures
		case 1009:

			// group
			SoundEngine.sharedEngine().playEffect(CCDirector.theApp,
					R.raw.scenesound);
			int groupId = message.arg2;
			refreshedPicList = RefreshPicturesSql.getInstance().loadLatest(
					groupId);
			
			// refresh pictures
			if (!refreshedGroupIds.contains(groupId)) {
				new PostDataCmd(new RefreshPicNc(RefreshPicturesSql
						.getInstance().getLastTime(groupId), message.arg1)).start();
			}

			if (currentScene.sceneId != 1009) {

				previousScene = currentScene;
				currentScene = SceneManager.getInstance()
						.getRefreshPicScene();

				currentScene.setData();

				previousScene.setNextSceneList(currentScene);

				CCDirector.sharedDirector().pushScene(
						CCRotoZoomOutTransition.transition(0.5f, currentScene));

			}

			break;

		// Acts as a back press sent from code. The scene sound is kept only when leaving scene
		// 1003, and the back path never reads the null event.
		case 1299:
			if (currentScene.sceneId != 1003) {
				playSceneSound = false;
			}
			onKeyDown(KeyEvent.KEYCODE_BACK, null);
			break;

		case 1300:
			KPShowDialog(1300, message.getData());
			break;

		case 1301:
			// Any open progress dialog is replaced before the update check starts; messages 1500
			// and 400 both dismiss it.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			progressDialog = AlertUtil.createProgressDialog(this,
					R.string.app_checking_update);
			progressDialog.show();
			new PostDataCmd(new CheckInNc()).start();
			break;

		case 1302:
			KPShowDialog(1302, null);
			break;

		case 1303:
			
			// Shows dialog 1303 only when MyDialogUtil's dialog is not already showing, so repeats
			// do not stack.
			if (!MyDialogUtil.getInstance().getDialog()
					.isShowing()) {
				KPShowDialog(1303, null);
			}
			break;

		case 1304:
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			break;

		case 1305:
			KPShowDialog(1305, null);
			break;

		// Drops picture arg1: removes it from the list and the database, deletes its group
		// directory and its png, then shows dialog 1310. pd is read before the removal so its id
		// and paths stay available.
		case 1310: {
			PictureData pd = (PictureData) picturesList.get(message.arg1);
			// message.arg1 is an int, so this calls the index overload of remove, not
			// remove(Object).
			picturesList.remove(message.arg1);
			coverFlow.setSelection((int) Math.ceil(coverFlowAdapter
					.getCount() / 2.0) - 1, true);
			coverFlowAdapter.notifyDataSetChanged();
			KCPicturesSql.getInstance().deletePicture(pd.id);
			FileUtils.deleteRecursively(new File(FileUtils.getGroupDirPath(pd)));
			
			// The png sits at filesDir/groupId/ under the hashed zip name with .zip changed to
			// .png. For example, a hashed name abc.zip in group 7 gives filesDir/7/abc.png.
			String picPath = ((BabyPaintAty) CCDirector.theApp).getApplicationContext().getFilesDir()
					.getAbsolutePath()
					+ File.separator
					+ pd.groupId
					+ File.separator
					+ FileUtils.hashedFileName(pd.zipUrl).replace(".zip", ".png");
			File file = new File(picPath);
			 if(file.exists()){   
				 file.delete();   
			 }  
			
			KPShowDialog(1310, null);
			break;
		}

		case 1311:
			KPShowDialog(1311, null);
			break;

		case 1312:
			KPShowDialog(1312, message);
			break;

		case 1316:
			KPShowDialog(1316, message.obj);
			break;

		case 1400:
			
			new PostDataCmd(new CheckInNc()).start();
			break;

		case 1520:
			// Group refresh succeeded: the list is reloaded from the database and, if the refresh
			// group scene 1008 is showing, it redraws its groups.
			groupsRefreshed = true;
			refreshedGroupList.clear();
			refreshedGroupList = RefreshGroupSql.getInstance().getGroups();
			if (currentScene.sceneId == 1008)
				((RefreshGroupScene) currentScene).loadGroups();
			break;

		case 1522:
			groupsRefreshed = true;
			break;

		// Picture refresh for group arg2 finished. It records the group, reloads the list, and
		// writes back a copy with isNew 0 for each picture flagged new.
		case 1530:
			refreshedGroupIds.add(message.arg2);
			refreshedPicList.clear();
			refreshedPicList = RefreshPicturesSql.getInstance().loadLatest(
					message.arg2);

			// store a copy of each flagged picture with the flag cleared
			for (int i = 0; i < refreshedPicList.size(); i++) {
				PictureData pic = (PictureData) refreshedPicList.get(i);
				if (pic.isNew == 1) {
					PictureData newPic = new PictureData();
					newPic.id = pic.id;
					newPic.imgUrl = pic.imgUrl;
					newPic.paintPic = pic.paintPic;
					newPic.frontPic = pic.frontPic;
					newPic.showPic = pic.showPic;
					newPic.blinkPic1 = pic.blinkPic1;
					newPic.blinkPic2 = pic.blinkPic2;
					newPic.zipUrl = pic.zipUrl;
					newPic.zipSize = pic.zipSize;
					newPic.isDel = pic.isDel;
					newPic.lastTime = pic.lastTime;
					newPic.isNew = 0;
					newPic.groupId = pic.groupId;
					RefreshPicturesSql.getInstance().update(newPic);
				}
			}

			if(currentScene.sceneId == 1009)
				((RefreshPicScene) currentScene).loadPictures();
			break;

		case 1532:
			// Marks the group as done without reloading, so 1009 does not ask for it again.
			refreshedGroupIds.add(message.arg2);
			break;

		case 1600:
			if(currentScene.sceneId == 1009){
				((RefreshPicScene) currentScene).loadPictures();	
			}
			break;
			
		// Starts the network check behind a lazily created loading dialog. If that dialog is
		// already showing, the request is dropped and false is returned.
		case 1314: {
			if (loadingDialog == null)
				loadingDialog = AlertUtil.createProgressDialog(this,
						R.string.weibo_loading);
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();

				Bundle data = message.getData();
				new NetworkCheckThread(this, message.obj, data).start();
				break;
			}
			return false;
		}

		case 1315: {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			// obj must be a numeric String, or parseInt throws; the picture path comes from the
			// Bundle key url.
			int shareType = Integer.parseInt((String) message.obj);
			Bundle data = message.getData();
			String picPath = data.getString("url");
			// Keeps the music playing through the onPause that sharing may cause; onResume clears
			// the flag.
			weiboPosting = true;
			WeiboManager.getInstance().shareWeibo(shareType,
					getResources().getString(R.string.weibo_default_input),
					picPath);
			break;
		}

		// 显示进度框
		case 1309: {

			// Replaces both dialogs, dismissing any old ones first. The progress dialog is built
			// from the bundle's resource id, and the loading dialog is the one shown.
			int resId = message.getData().getInt("resourceid");
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			progressDialog = AlertUtil.createProgressDialog(this, resId);
			if (alertDialog != null) {
				alertDialog.dismiss();
				alertDialog = null;
			}
			alertDialog = AlertUtil.createLoadingDialog(this);
			alertDialog.show();
			break;
		}
			
		// Ends a pending action: dismisses both dialogs, clears PaintScene.actionPending and shows
		// the string resource whose id is in obj, which must be an Integer.
		case 1700:
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			
			if (alertDialog != null && alertDialog.isShowing()) {
				alertDialog.dismiss();
				alertDialog = null;
			}
			
			PaintScene.actionPending = false;
			AlertUtil.showToast(this, (Integer) message.obj);
			
			break;
			
		// network error
		case 400:
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			
			if (alertDialog != null && alertDialog.isShowing()) {
				alertDialog.dismiss();
				alertDialog = null;
			}
			
			// A toast appears only when arg1 is 1004; other requests just close their dialogs.
			if (1004 == message.arg1) {
				AlertUtil.showToast(this, R.string.net_error);
			}
			
			break;

		case 1802:
			AlertUtil.showToast(this, R.string.net_error);
			break;

		case 1804:
			// Splash task finished: its data is appended and the whole splash list is saved.
			if (message.arg1 == 2) {
				SplashTask task = (SplashTask) message.obj;
				splashList.add(task.getData());
				KCSplashSql.getInstance().saveOrUpdateSplashes(splashList);
			}
			// Picture zip finished: unzips it, saves the picture, marks its group, and refreshes
			// scene 1009 if it is showing.
			if (message.arg1 == 1) {
				try {
					FileUtils.unzipFile(new File(
							FileUtils.getGroupZipPath(zipTask
									.getPictureData())));
					PictureData pd = zipTask.getPictureData();
					KCPicturesSql.getInstance().saveOrUpdatePicture(pd);
					// Only the first group whose id matches gets state 0, in memory and in
					// storage, and GroupScene.needsReload is set.
					for (GroupData grp : (List<GroupData>) groupList) {
						if (grp.groupId == pd.groupId) {
							grp.state = 0;
							KCGroupSql.getInstance().saveGroup(grp);
							GroupScene.needsReload = true;
							break;
						}
					}
					if (currentScene.sceneId == 1009) {
						((RefreshPicScene) currentScene).loadPictures();
					}

					AlertUtil.showToast(this, R.string.download_completed);
				} catch (Exception ex) {
					ex.printStackTrace();
					FileUtils.deleteRecursively(new File(
							FileUtils.getGroupZipPath(zipTask
									.getPictureData())));
					FileUtils.deleteRecursively(new File(
							FileUtils.getGroupDirPath(zipTask
									.getPictureData())));
					Toast.makeText(this, "资源包解压失败！", Toast.LENGTH_SHORT).show();
				}

				// These resets run whether or not unzipping worked; currentGroupId 0 makes the
				// next 1002 for a nonzero group reload the picture list.
				RefreshPicScene.reloadFlag = false;

				if (1009 == currentScene.sceneId)
					MyDialogUtil.getInstance().dismissDialog();

				GroupScene.currentGroupId = 0;
			}
			break;

		case 1805:
			// Starts the download. The zipTask field is what 1804 reads when the download
			// completes.
			zipTask = new PictureZipTask((PictureData) message.obj);
			new FileDlCmd(zipTask).start();
			break;

		case 1900:
			String result = String.valueOf(message.obj);
			
			if(alertDialog != null && alertDialog.isShowing()){
				alertDialog.dismiss();
				alertDialog = null;
			}
			
			// Any result text containing 200 counts as success, such as a status line with 200 in
			// it.
			if(result.contains("200")) {
				AlertUtil.showToast(this, R.string.weibo_publish_success);
			} else {
				AlertUtil.showToast(this, R.string.weibo_publish_fail);
			}
			break;
			
		case 1500: {
			
			// Update answer: update_type 1 shows dialog 1303 with the bundle. update_type 0 shows
			// the up-to-date dialog 1302 only when arg1 is 1004.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			
			Bundle data = message.getData();
			int update_type = data.getInt("update_type");
			//更新
			if (update_type == 1) {
				KPShowDialog(1303, data);
			}
			//已经是最新版
			else if (update_type == 0) {
				
				if (1004 == message.arg1) {
					KPShowDialog(1302, null);
				}
			} 
			
			break;
		}
		}
		return true;
	}

	public List getGroupList() {
		return groupList;
	}

	public List getRefreshedGroupList() {
		return refreshedGroupList;
	}

	public List getRefreshedPicList() {
		return refreshedPicList;
	}

	public List getPicturesList() {
		return picturesList;
	}

	public List getSplashList() {
		return splashList;
	}
	
	public int getSceneId(){
		// Returns 1000 before any scene exists.
		return currentScene == null ? 1000 : currentScene.sceneId;
	}

	public ImageAdapter getCoverFlowAdapter() {
		return coverFlowAdapter;
	}

	public Task getZipTask() {
		return zipTask;
	}

	public void removeCoverFlow() {

		// Taking the cover flow out of rootLayout leaves only the GL surface visible;
		// removeViewSafely puts it back.
		if (rootLayout != null && coverFlowLayout != null) {
			rootLayout.removeView(coverFlowLayout);
		}
	}

	public String getLanguage() {
		return language;
	}

	public boolean isPushAccepted() {
		return pushAccepted;
	}
	
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// Activity's predefined functions
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// ignore back presses right after resuming
			long curTime = System.currentTimeMillis();
			// For example, a resume at 10 000 ms and a press at 11 200 ms differ by 1200 ms, which
			// is under 1500, so the press is ignored.
			if(curTime - lastResumeTime < 1500){
				return true;
			}
			
			if (currentScene == null) {
				return true;
			}

			// touch dispatcher is disabled, means handling key event, touch
			// event disabled
			if (!CCTouchDispatcher.sharedDispatcher().getDispatchEvents()) {
				return true;
			}

			// if current scene is splash
			if (1001 == currentScene.sceneId) {
				return true;
			}

			// if menu dialog is shown,hide it
			if (MenuDialog.getInstance().isShown()) {
				MenuDialog.getInstance().hide();

				return true;
			}

			if (1007 == currentScene.sceneId) {

				// on the group scene, ask before leaving
				KPShowDialog(1306, null);
				return true;

			}

			// prepare to go back to previous scene
			switch (currentScene.sceneId) {
			case 1009:

				// Before leaving the picture list, re-reads it from the database for the group of
				// its first entry, which picks up the flags cleared by 1530.
				if (refreshedPicList != null && refreshedPicList.size() > 0) {

					int groupId = ((PictureData) refreshedPicList.get(0)).groupId;
					refreshedPicList = RefreshPicturesSql.getInstance()
							.loadLatest(groupId);
				}

				break;

			case 1003:
				PaintScene paintScene = (PaintScene) currentScene;
				// The animation stops before the drawing is saved.
				paintScene.stopFrameAnimation();
				paintScene.saveDrawing();
				break;

			default:
				removeCoverFlow();
				break;
			}

			if (playSceneSound) {
				SoundEngine.sharedEngine().playEffect(CCDirector.theApp,
						R.raw.scenesound);
			} else {
				playSceneSound = true;
			}

			// The top scene is the one being left. The scene under it becomes current, gets fresh
			// data and is linked before the pop.
			previousScene = CCDirector.sharedDirector().getTopScene();
			currentScene = CCDirector.sharedDirector().getBeforeTopScene();
			
			if(currentScene!=null){
				currentScene.setData();
				
				previousScene.setNextSceneList(currentScene);
				
				CCDirector.sharedDirector().popScene();
			}

			// After the pop, returning to 1002 puts the cover flow back on top, and returning to
			// 1007 clears the reflection bitmap cache.
			switch (currentScene.sceneId) {
			case 1002:
				
				removeViewSafely(coverFlowLayout);
				break;

			case 1007:
				ReflectionImage.bitmapCache.clear();
				break;

			default:

				break;
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The static flag stops message 1007 from starting the music while the activity is in the
		// background.
		paused = true;

		// 分享到微博时不停止音乐
		if(!weiboPosting){
			SoundEngine.sharedEngine().pauseSound();
		}

		CCDirector.sharedDirector().pause();
		
		// Only dismissed here; the field still points at the dialog.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		// Coming back ends any share in progress, so the next onPause pauses sound again.
		weiboPosting = false;
		MyDialogUtil.sharePending = false;
		
		if(currentScene != null){
		// Music is restarted only on the group scene; other scenes resume whatever was paused,
		// unless sound is muted.
		if (1007 == currentScene.sceneId) {
			SoundEngine.sharedEngine().playSound(CCDirector.theApp,
					R.raw.music, true);
		}
		}
		if (!SoundEngine.sharedEngine().isMute()) {
			SoundEngine.sharedEngine().resumeSound();
		}
		
		CCDirector.sharedDirector().resume();
		
		// Sets the start of the 1500 ms window in which onKeyDown ignores back presses.
		lastResumeTime = System.currentTimeMillis();
	}
}
