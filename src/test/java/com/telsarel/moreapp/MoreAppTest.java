/*
 * Tests the more-app feature against the local content server, which serves the config and APK
 * from stubs/contentserver/data/MoreApp. It covers the config fetch and its reload interval, the
 * list dialog, the install prompt with its stored answer and pinned shortcut, and the resumable
 * APK download. MoreAppDataManager and InstallBabyTingHelper are singletons, so the tests reach
 * into their fields (prefs, service, downloader). The tests wait on asynchronous results with
 * waitFor, and they fetch the config before using the list or the download.
 */
package com.telsarel.moreapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.argt.ertongyouxile.R;
import com.telsarel.babypaintmobile.AppTestBase;
import com.telsarel.moreapp.downloadapk.BabyTingApkDownLoad;
import com.telsarel.moreapp.resloader.ResLoadNotifier;
import com.telsarel.moreapp.resloader.ResLoader;
import com.telsarel.moreapp.resloader.ResTask;

import contentserver.ContentServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

public class MoreAppTest extends AppTestBase {
	private final Context ctx = RuntimeEnvironment.getApplication();


	private static byte[] served(String name) throws Exception {
		// Reads the bytes the server hands out for a MoreApp file, so they can be compared with
		// what the app received.
		return Files.readAllBytes(new File("stubs/contentserver/data/MoreApp", name).toPath());
	}

	/** The config as the app gets it on a first start. */
	private MoreAppDataManager fetchConfig() throws Exception {
		// The time is taken before the reload, so the wait ends only on a LastReloadTime written
		// by this fetch.
		long start = System.currentTimeMillis();
		MoreAppDataManager manager = MoreAppDataManager.getInstance().init(ctx);
		manager.checkReload();
		waitFor(() -> manager.prefs.getLong("LastReloadTime", 0) >= start);
		return manager;
	}

	private void install(String pkg) throws Exception {
		// Registers pkg.Main as a launcher activity, so the package manager reports the package as
		// installed and launchable.
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		ShadowPackageManager pm = shadowOf(ctx.getPackageManager());
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
	}

	private void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle(10);
	}

	@Test
	public void staleConfigIsFetchedIntoPrefs() throws Exception {
		MoreAppDataManager manager = fetchConfig();
		assertEquals(new String(served("moreappandroid.txt"), "utf-8"), manager.prefs.getString("CfgStr", null));
	}

	@Test
	public void configReloadsOnlyAfterItsInterval() throws Exception {
		MoreAppDataManager manager = MoreAppDataManager.getInstance().init(ctx);
		long now = System.currentTimeMillis();
		// LastReloadTime is put 60 s inside the interval, so checkReload must not fetch, and
		// CfgStr keeps the "{}" written here.
		manager.prefs.edit().putString("CfgStr", "{}").putLong("LastReloadTime", now - MoreAppDataManager.RELOAD_INTERVAL + 60000).commit();
		manager.checkReload();
		// A fixed sleep is used because no change is expected, so there is nothing to wait for.
		Thread.sleep(500);
		assertEquals("{}", manager.prefs.getString("CfgStr", null));
		// Now 60 s past the interval, the reload runs and replaces "{}" with the served config of
		// two apps.
		manager.prefs.edit().putLong("LastReloadTime", now - MoreAppDataManager.RELOAD_INTERVAL - 60000).commit();
		manager.checkReload();
		waitFor(() -> manager.prefs.getLong("LastReloadTime", 0) >= now);
		assertEquals(2, manager.getApps().size());
	}

	@Test
	public void moreAppListShowsAppsAndOpensAppOrPage() throws Exception {
		fetchConfig();
		install("com.example.kidsmath");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DialogMoreApp dialog = new DialogMoreApp(activity);
		dialog.show();
		idle(100);
		ListView list = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		View first = list.getChildAt(0);
		assertEquals(2, list.getChildCount());
		assertEquals("宝贝听听", ((TextView) first.findViewById(R.id.itemName)).getText().toString());
		assertEquals("儿歌和故事，随时听。", ((TextView) first.findViewById(R.id.itemIntro)).getText().toString());
		// The icon loads asynchronously; a width of 16 shows the served image is in place.
		waitFor(() -> ((BitmapDrawable) ((ImageView) list.getChildAt(0).findViewById(R.id.itemImg)).getDrawable())
				.getBitmap().getWidth() == 16);
		list.performItemClick(first, 0, 0);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		// The first row's app is not installed here, and its click starts a view intent for the
		// APK URL.
		assertEquals("http://cdn.example/MoreApp/BabyTing.apk", page.getDataString());
		list.performItemClick(list.getChildAt(1), 1, 1);
		// The second row's package was installed above, so its click launches that package.
		assertEquals("com.example.kidsmath", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

		// Each row leaves the loader when it hears a result; the next one still hears it.
		ResLoader loader = ResLoader.getInstance();
		List<String> heard = new ArrayList<String>();
		for (String name : new String[] { "a", "b" })
			loader.addListener(new ResLoadNotifier() {
				public void onTaskLoaded(ResTask task) {
					heard.add(name);
					loader.removeListener(this);
				}

				public void onTaskFailed(ResTask task, String message) {
				}
			});
		// Both listeners remove themselves while being notified, yet both hear this one result, in
		// the order they were added.
		loader.onTaskLoaded(new ResTask("http://cdn.example/x.png"));
		assertEquals(List.of("a", "b"), heard);
	}

	@Test
	public void yesDownloadsAndInstallsBabyTing() throws Exception {
		// The property is cleared in finally, so real service binding does not carry into other
		// tests.
		System.setProperty("robolectric.bindRealServices", "true");
		try {
			String host = System.getProperty("http.proxyHost"), port = System.getProperty("http.proxyPort");
			// stop clears the proxy properties. Putting the old values back keeps the app pointed
			// at a port that nothing answers.
			ContentServer.stop(); // no config yet when the first Install is tapped
			System.setProperty("http.proxyHost", host);
			System.setProperty("http.proxyPort", port);
			launch();
			click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
			// The helper drops its service once that failed attempt ends.
			waitFor(() -> InstallBabyTingHelper.getInstance().service == null);
			ContentServer.startAsProxy(new File("stubs/contentserver/data"));
			MoreAppDataManager.getInstance().checkReload();
			waitFor(() -> MoreAppDataManager.getInstance().getBabyTingApkUrl() != null);
			InstallBabyTingHelper.getInstance().checkInstall(app);
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("安装宝贝听，听儿歌和故事？", shadowOf(ask).getMessage().toString());
			click(ask, AlertDialog.BUTTON_POSITIVE);
			ShadowApplication shadowApp = shadowOf(app.getApplication());
			waitFor(() -> shadowApp.peekNextStartedActivity() != null);
			Intent install = shadowApp.getNextStartedActivity();
			// The installer intent carries the APK MIME type and a file whose bytes equal the
			// served APK.
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertArrayEquals(served("BabyTing.apk"), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
			// Notification 1000, the download progress, is gone once the install starts.
			assertNull(shadowOf(app.getSystemService(android.app.NotificationManager.class)).getNotification(1000));
			assertTrue(app.getSharedPreferences("MoreApp", 0).getBoolean("WantToInstall", false));
			assertEquals("BabyTing", app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getId());
		} finally {
			System.clearProperty("robolectric.bindRealServices");
		}
	}

	@Test
	public void noIsStoredAndShortCutAsksOrOpensBabyTing() throws Exception {
		launch();
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		SharedPreferences prefs = app.getSharedPreferences("MoreApp", 0);
		// Reading with a default of true shows that No was stored as false rather than the key
		// being left unset.
		assertFalse(prefs.getBoolean("WantToInstall", true));
		Intent shortcut = app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getIntent();
		assertEquals(ShortCutActivity.class.getName(), shortcut.getComponent().getClassName());
		int shown = ShadowDialog.getShownDialogs().size();
		InstallBabyTingHelper.getInstance().checkInstall(app);
		// After No, checkInstall shows no further dialog.
		assertEquals(shown, ShadowDialog.getShownDialogs().size());

		ShortCutActivity asking = Robolectric.buildActivity(ShortCutActivity.class, shortcut).setup().get();
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		// Without the package, the shortcut asks again, and No finishes the activity.
		assertTrue(asking.isFinishing());
		install(InstallBabyTingHelper.BABYTING_PACKAGE);
		ShortCutActivity opening = Robolectric.buildActivity(ShortCutActivity.class, shortcut).setup().get();
		assertTrue(opening.isFinishing());
		// Once the package is installed, the shortcut finishes at once and launches it.
		assertEquals(InstallBabyTingHelper.BABYTING_PACKAGE, shadowOf(opening).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void downloadResumesWithRangeAndStopsWhenCancelled() throws Exception {
		fetchConfig();
		byte[] whole = served("BabyTing.apk");
		String apk = BabyTingApkDownLoad.apkPathFor("BabyTing");
		File tmp = new File(apk + "tmp");
		// A 500-byte partial file makes the next download ask for the rest from byte 500.
		Files.write(tmp.toPath(), new byte[500]);
		MoreAppService service = Robolectric.buildService(MoreAppService.class).create().get();
		InstallBabyTingHelper.getInstance().service = service;
		service.downloader = new BabyTingApkDownLoad(service);
		// stopDownload runs before download, so download returns without growing the partial file
		// or producing an APK.
		InstallBabyTingHelper.getInstance().stopDownload();
		service.downloader.download();
		assertEquals(500, tmp.length());
		assertNull(BabyTingApkDownLoad.findDownloadedApk());

		new BabyTingApkDownLoad(service).download();
		byte[] got = Files.readAllBytes(new File(apk).toPath());
		assertEquals(whole.length, got.length);
		// Only bytes from 500 on are compared, because the first 500 are the zeros of the partial
		// file that the resumed download keeps.
		assertArrayEquals(Arrays.copyOfRange(whole, 500, whole.length), Arrays.copyOfRange(got, 500, got.length));
		Notification progress = shadowOf(service.notificationManager).getNotification(1000);
		// The progress maximum is the whole APK size, not the remainder that is 500 bytes shorter.
		assertEquals(whole.length, progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
	}
}
