package cn.ralrinor.android.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import cn.ralrinor.android.AdActivity;
import cn.ralrinor.android.AdManager;
import cn.ralrinor.android.AdView;
import cn.ralrinor.android.action2.ApiUrls;
import cn.ralrinor.android.ad.view.ImageAdContainer;
import cn.ralrinor.android.download.DownloadHandler;
import cn.ralrinor.android.download.util.StorageUtils;
import cn.ralrinor.android.model.BaseAdInfo;
import stubs.adserver.AdServerStub;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadInstallTest {
	static final String PKG = "cn.ralrinor.demoapp";
	final byte[] apkBytes = read(new File("target/stub-apk/demo.apk"));
	final List<Intent> started = new ArrayList<>();
	Activity host;
	String base;
	File apk;

	static byte[] read(File f) {
		// Any read error gives null, so a missing file shows up as a failed comparison with null,
		// not as an exception.
		try { return Files.readAllBytes(f.toPath()); } catch (Exception e) { return null; }
	}

	// each test gets fresh engine singletons, its own cache folder and the stand-in
	@Before
	public void setUp() {
		ReflectionHelpers.setStaticField(DownloadHandler.class, "instance", null);
		ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The download folder sits under the shadow external storage, so mounting or removing that
		// storage affects the engine's cache.
		StorageUtils.downloadDir = Environment.getExternalStorageDirectory() + "/aduucache/";
		apk = new File(StorageUtils.downloadDir, "demo.apk");
		apk.getParentFile().mkdirs();
		// Registers StatFs figures for the cache folder so space queries on that path get fixed
		// block counts.
		ShadowStatFs.registerStats(apk.getParent(), 1000, 1000, 1000);
		// start() runs the server once per JVM and later calls return the same base URL. reset()
		// must follow, because the server and its recorded requests outlive each test.
		ApiUrls.baseUrl = base = AdServerStub.start();
		AdServerStub.reset();
		host = Robolectric.buildActivity(Activity.class).setup().get();
		AdManager.init(host, "app", "secret", "channel");
	}

	/**
	 * Polls for up to 30 s of wall time. Each round moves the main looper 100 ms of fake time and
	 * sleeps 20 ms so background threads can progress. The condition is checked once more at the
	 * end, so a timeout fails the test.
	 */
	void until(Callable<Boolean> c) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!c.call() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertTrue(c.call());
	}

	Intent started(String action) {
		// getNextStartedActivity removes each intent as it returns it. Keeping them in `started`
		// lets a later lookup for another action still find them.
		for (Intent i; (i = shadowOf(host.getApplication()).getNextStartedActivity()) != null;)
			started.add(i);
		for (Intent i : started)
			if (action.equals(i.getAction()))
				return i;
		return null;
	}

	/**
	 * The "type" values of all evt requests, in the order they arrived.
	 */
	List<String> events() {
		List<String> out = new ArrayList<>();
		for (AdServerStub.Request r : AdServerStub.requests("evt"))
			out.add(r.query.get("type"));
		return out;
	}

	/**
	 * Matches on the title of every posted notification, whether or not it was later updated.
	 */
	boolean notified(String title) {
		for (Notification n : shadowOf((NotificationManager) host.getSystemService("notification")).getAllNotifications())
			if (title.equals(n.extras.getString(Notification.EXTRA_TITLE)))
				return true;
		return false;
	}

	/**
	 * Depth-first search. Returns the first ImageAdContainer found, or null if there is none.
	 */
	static View find(View v) {
		View found = v instanceof ImageAdContainer ? v : null;
		for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			found = find(((ViewGroup) v).getChildAt(i));
		return found;
	}

	@Test
	public void dowClickDownloadsApkThenInstallIsTracked() throws Exception {
		AdServerStub.setKind(1, "image");
		final AdView view = new AdView(host);
		host.setContentView(view);
		// Calls the hidden ViewRootImpl method reflectively so the view tree receives a
		// window-visibility change to visible.
		ReflectionHelpers.callInstanceMethod(view.getViewRootImpl(), "dispatchAppVisibility",
				ClassParameter.from(boolean.class, true));
		until(() -> find(view) != null);
		find(view).performClick();
		// Waits for both an activity started with action "F" and an evt of type "4".
		until(() -> started("F") != null && events().contains("4"));
		assertArrayEquals(apkBytes, read(apk));
		// Exactly one fetch of the apk, with no retry or second download.
		assertEquals(1, AdServerStub.requests("res/demo.apk").size());
		assertTrue(notified("点击安装"));

		// started("F") still returns the intent from the kept list even though the shadow queue
		// was drained earlier.
		AdActivity screen = Robolectric.buildActivity(AdActivity.class, started("F")).setup().get();
		until(() -> events().contains("5"));
		// The install screen must hand the cached file's own Uri to ACTION_VIEW.
		assertEquals(Uri.fromFile(apk), started(Intent.ACTION_VIEW).getData());
		// The package has to be registered before the broadcast below, so whatever handles it
		// finds the app installed.
		install(1);
		// Android hands a receiver the activity that registered it; Robolectric would pass its base context
		for (ShadowApplication.Wrapper w : shadowOf(host.getApplication()).getRegisteredReceivers())
			w.getBroadcastReceiver().onReceive(screen, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
		until(() -> events().containsAll(Arrays.asList("1", "6", "7")));
		assertFalse(events().contains("3"));
		assertTrue(screen.isFinishing());
		assertTrue(notified("安装完成"));
		DatabaseManager.getInstance(host).open();
		assertEquals(102, DatabaseManager.getInstance(host).queryFirst("AdAppStatus", null).getInt(1));
	}

	/**
	 * Registers a MAIN/LAUNCHER activity for the package, so a launch intent for PKG resolves, not
	 * just the PackageInfo.
	 */
	void install(int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = PKG;
		info.versionCode = versionCode;
		info.versionName = "1.0";
		shadowOf(host.getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName(PKG, PKG + ".Main");
		shadowOf(host.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
		f.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(host.getPackageManager()).addIntentFilterForActivity(main, f);
	}

	// what a click does by install state and cache: launch, install screen, or download
	@Test
	public void branchesByInstallStateAndCachedFile() throws Exception {
		BaseAdInfo ad = new BaseAdInfo();
		ad.setId("102");
		ad.setRsd("r102");
		String url = base + "res/demo.apk";
		// The complete file is already cached, so this first call must start "F" without fetching
		// anything (checked below).
		Files.write(apk.toPath(), apkBytes);
		ApkUtils.startInstallOrDownload(host, ad, url);
		until(() -> started("F") != null && events().contains("4"));

		// Installed versions 1 and 2 must lead to a MAIN launch. Version 0 must lead to "F"
		// instead.
		for (int version : new int[] {1, 2, 0}) {
			install(version);
			// Clears earlier rounds' intents so they cannot satisfy this round's asserts.
			started.clear();
			ApkUtils.startInstallOrDownload(host, ad, url);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(version != 0, started(Intent.ACTION_MAIN) != null);
			assertEquals(version == 0, started("F") != null);
		}
		// Nothing in the loop may fetch the apk.
		assertTrue(AdServerStub.requests("res/demo.apk").isEmpty());

		// a partial file is resumed: only the missing bytes are fetched and appended
		shadowOf(host.getPackageManager()).deletePackage(PKG);
		// Example: 100 zero bytes stay on disk and bytes 100 to N-1 arrive through the server's
		// Range answer. The result is the served file with its first 100 bytes zeroed.
		Files.write(apk.toPath(), new byte[100]);
		ApkUtils.startInstallOrDownload(host, ad, url);
		until(() -> apk.length() == apkBytes.length);
		byte[] want = apkBytes.clone();
		Arrays.fill(want, 0, 100, (byte) 0);
		assertArrayEquals(want, read(apk));

		// no storage: event 3, nothing fetched
		apk.delete();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ApkUtils.startInstallOrDownload(host, ad, url);
		until(() -> events().contains("3"));
		// Still only the single fetch from the resume above.
		assertEquals(1, AdServerStub.requests("res/demo.apk").size());
	}

	// the "alog" of ad requests: one entry per stored status whose ad has an AdAppInfo row
	@Test
	public void alogSummaryJoinsStoredStatusWithAppInfo() {
		DatabaseManager db = DatabaseManager.getInstance(host);
		db.open();
		ContentValues app = new ContentValues();
		app.put("adid", 102);
		app.put("appname", "Demo App");
		app.put("pkgname", PKG);
		app.put("versioncode", 1);
		app.put("versionname", "1.0");
		db.insert("AdAppInfo", null, app);
		DownloadRecordUtils.saveTaskRecord(host, 102, 1);
		DownloadRecordUtils.saveTaskRecord(host, 102, 2);
		DownloadRecordUtils.saveTaskRecord(host, 103, 2);
		// Saving ad 102 twice leaves one row, so two rows cover ads 102 and 103.
		assertEquals(2, db.queryFirst("AdAppStatus", null).getCount());
		assertEquals(0, db.find("AdAppStatus", new String[] {"adid"}, new String[] {"103"}, null, null, null).getInt(2));
		db.close();
		// Format per entry: adid,pkgname,versioncode,versionname,status; with 102, PKG, 1 and
		// "1.0" from the AdAppInfo row and the later status 2. Ad 103 is left out because it has
		// no AdAppInfo row.
		assertEquals("102,cn.ralrinor.demoapp,1,1.0,2;", DownloadRecordUtils.getTaskSummary(host));
	}
}
