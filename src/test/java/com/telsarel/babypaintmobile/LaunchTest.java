/*
 * Tests the launch path of BabyPaintAty. Before the splash gives way, it checks the preset picture
 * groups, the push preferences, the started or stopped PromotionService and the install dialog,
 * then the move to the group scene. It also checks how stored splashes are shown, expired or
 * dropped by their time window and image file, and how a version-1 database is upgraded. The
 * splash and database tests seed KidsColor.db and close it before create(), so the activity reads
 * that data when it starts.
 */
package com.telsarel.babypaintmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.telsarel.babypaintmobile.data.GroupData;
import com.telsarel.babypaintmobile.data.SplashData;
import com.telsarel.babypaintmobile.kpsql.KCPicturesSql;
import com.telsarel.babypaintmobile.kpsql.KCSplashSql;
import com.telsarel.babypaintmobile.kpsql.KPSqlBase;
import com.telsarel.babypaintmobile.message.PromotionService;
import com.telsarel.babypaintmobile.utils.FileUtils;
import com.telsarel.moreapp.DialogInstallBabyTingAsk;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class LaunchTest extends AppTestBase {
	/** Creates the activity; the splash stays until the looper runs on. */
	private void create() {
		controller = Robolectric.buildActivity(BabyPaintAty.class).setup();
		app = controller.get();
	}

	private int splashWidth() {
		// The first child's first child of the top scene is the splash sprite; its texture is 960
		// wide for the built-in image and 7 for the images storeSplash writes.
		return (int) ((CCSprite) scene().getChildren().get(0).getChildren().get(0)).getTexture().getWidth();
	}

	@Test
	public void launchShowsTheSplashThenTheGroupScene() throws Exception {
		create();
		// Straight after setup the activity already reports finishing, and the scene stays the
		// splash (1001) until the looper runs on.
		assertTrue(app.isFinishing());
		assertEquals(1001, app.getSceneId());
		assertEquals(960, splashWidth());
		// Groups 101 to 104 each hold 10 pictures, and pictures -1 and -40 exist before any
		// network work.
		for (int g = 101; g <= 104; g++)
			assertEquals(10, KCPicturesSql.getInstance().getPicturesByGroup(g).size());
		assertTrue(KCPicturesSql.getInstance().existsPicture(-1) && KCPicturesSql.getInstance().existsPicture(-40));
		SharedPreferences push = app.getSharedPreferences("com.telsarel.push", 0);
		assertTrue(push.getBoolean("isAccept", false));
		// format(0) is the epoch in the default zone and pattern, which is the lastTime a first
		// start stores.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(0), push.getString("lastTime", null));
		assertEquals(PromotionService.class.getName(), shadowOf(app).getNextStartedService().getAction());
		assertTrue(ShadowDialog.getLatestDialog() instanceof DialogInstallBabyTingAsk);
		idle(1000);
		assertEquals(1007, app.getSceneId());
		assertEquals(4, app.getGroupList().size());
		assertEquals(101, ((GroupData) app.getGroupList().get(0)).groupId);
		// The cover flow has no items until a group is opened.
		assertEquals(0, app.getCoverFlowAdapter().getCount());
		// The MoreApp configuration arrives from another thread, so this polls until CfgStr is
		// stored instead of asserting at once.
		waitFor(() -> app.getSharedPreferences("MoreApp", 0).contains("CfgStr"));
	}

	@Test
	public void declinedPushStopsTheService() {
		// Prefilled preferences with isAccept false make create stop PromotionService rather than
		// start it.
		RuntimeEnvironment.getApplication().getSharedPreferences("com.telsarel.push", 0).edit()
				.putString("app_version", "1").putString("lastTime", "x").putBoolean("isAccept", false).commit();
		create();
		assertFalse(app.isPushAccepted());
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(PromotionService.class.getName(), shadowOf(app).getNextStoppedService().getAction());
	}

	/** Stores a splash (seconds from now) before the launch, with a 7 px wide image file or none. */
	private void storeSplash(SQLiteDatabase db, int id, long from, long to, boolean file) throws Exception {
		// Times are stored in seconds, so from and to are offsets from now; e.g. from -100 and to
		// 100 give a window that contains now.
		long now = System.currentTimeMillis() / 1000;
		SplashData d = new SplashData();
		d.splashId = id;
		d.name = "http://img.example/splash" + id + ".png";
		d.startTime = now + from;
		d.endTime = now + to;
		// Removes any image folder left by an earlier test, so the file flag alone decides whether
		// an image exists.
		FileUtils.deleteRecursively(new File("/sdcard/KidsColor/MSplash/" + id));
		String path = FileUtils.prepareSplashPath(d);
		// The splash table is written through the caller's database handle, which the caller
		// closes before create().
		KCSplashSql.getInstance().attachDatabase(db);
		KCSplashSql.getInstance().saveOrUpdateSplash(d);
		if (file)
			try (FileOutputStream out = new FileOutputStream(path)) {
				Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
	}

	private SQLiteDatabase db() {
		return RuntimeEnvironment.getApplication().openOrCreateDatabase("KidsColor.db", 0, null);
	}

	private List<Integer> storedSplashIds() {
		List<Integer> ids = new ArrayList<Integer>();
		for (Object o : KCSplashSql.getInstance().getSplashes())
			ids.add(((SplashData) o).splashId);
		return ids;
	}

	@Test
	public void storedSplashShowsInItsWindowAndExpiredOnesAreDeleted() throws Exception {
		SQLiteDatabase db = db();
		// 901 starts in 100 s and is kept but not shown, 902 ended 100 s ago so its row and folder
		// go, and 903 is current and shown at 7 px wide.
		storeSplash(db, 901, 100, 200, true);
		storeSplash(db, 902, -200, -100, true);
		storeSplash(db, 903, -100, 100, true);
		db.close();
		create();
		assertEquals(7, splashWidth());
		assertEquals(List.of(901, 903), storedSplashIds());
		assertFalse(new File("/sdcard/KidsColor/MSplash/902").exists());
	}

	@Test
	public void storedSplashWithoutItsFileIsDropped() throws Exception {
		SQLiteDatabase db = db();
		// 904 is current but has no image file, so its row is removed and 905 is shown instead.
		storeSplash(db, 904, -100, 100, false);
		storeSplash(db, 905, -100, 100, true);
		db.close();
		create();
		assertEquals(7, splashWidth());
		assertEquals(List.of(905), storedSplashIds());
	}

	@Test
	public void versionOneDatabaseGetsTheNewColumns() {
		SQLiteDatabase db = db();
		// Builds the version-1 schema by hand; the two queries below throw unless opening the app
		// added hasNew to RefreshGroup and isNew to RefreshPictures.
		db.execSQL("create table RefreshGroup(groupId INTEGER, name_ch VARCHAR(32), nativeGroupId INTEGER,"
				+ " name_en VARCHAR(32), imgUrl VARCHAR(255), isDel TINYINT, lastTime VARCHAR(32))");
		db.execSQL("create table RefreshPictures(id INTEGER, imgUrl VARCHAR(255), paintPic VARCHAR(255),"
				+ " frontPic VARCHAR(255), showPic VARCHAR(255), blinkPic1 VARCHAR(255), blinkPic2 VARCHAR(255),"
				+ " zipUrl VARCHAR(255), zipSize INTEGER, isDel TINYINT, lastTime VARCHAR(32), groupId INTEGER)");
		db.setVersion(1);
		db.close();
		create();
		KPSqlBase.database.rawQuery("select hasNew from RefreshGroup", null).close();
		KPSqlBase.database.rawQuery("select isNew from RefreshPictures", null).close();
	}
}
