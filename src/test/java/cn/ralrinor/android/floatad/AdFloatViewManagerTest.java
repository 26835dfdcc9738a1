package cn.ralrinor.android.floatad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import cn.ralrinor.android.AdActivity;
import cn.ralrinor.android.AdListener;
import cn.ralrinor.android.AdManager;
import cn.ralrinor.android.InterstitialSize;
import cn.ralrinor.android.action2.ApiUrls;
import cn.ralrinor.android.ads.AdConfigLoader;
import cn.ralrinor.android.model.AdItem;
import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.FileUtils;
import cn.ralrinor.android.floatad.gif.FloatAdView;
import cn.ralrinor.android.floatad.gif.GifView;
import stubs.adserver.AdServerStub;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdFloatViewManagerTest {

	/**
	 * The final idle flushes work posted during the last round.
	 */
	static void waitUntil(Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (!cond.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the FloatAdView among the window manager's views, or null if none is there.
	 */
	static FloatAdView overlay(Context c) {
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(c.getSystemService(Context.WINDOW_SERVICE))).getViews();
		for (View v : views) if (v instanceof FloatAdView) return (FloatAdView) v;
		return null;
	}

	static MotionEvent touch(int action) {
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 20, 20, 0);
	}

	@After
	public void tearDown() {
		// Removes the overlay so the next test adds its own.
		AdFloatViewManager.getInstance().removeAdFloatView(RuntimeEnvironment.getApplication());
		AdServerStub.reset();
	}

	@Test
	public void floatAdShowsAndOpensWebPageOnTap() throws Exception {
		String base = AdServerStub.start();
		AdServerStub.reset();
		AdServerStub.setKind(6, "icon");
		ApiUrls.baseUrl = base;
		Activity act = Robolectric.setupActivity(Activity.class);
		Application app = RuntimeEnvironment.getApplication();
		// The overlay is added only once this permission is granted.
		shadowOf(app).grantPermissions("android.permission.SYSTEM_ALERT_WINDOW");
		AdManager.init(act, "app", "secret", "channel");
		final StringBuffer calls = new StringBuffer();
		AdFloatViewManager.getInstance().showAdFloatView(act, new AdListener() {
			public void onReceiveSuccess() { calls.append("ok;"); }
			public void onReceiveFail(int e) { calls.append("fail" + e + ";"); }
			public void onAdSwitch() { calls.append("switch;"); }
			public void onPresentScreen() { }
			public void onDismissScreen() { }
		}, InterstitialSize.SIZE_300X250);
		waitUntil(() -> overlay(app) != null);
		FloatAdView view = overlay(app);
		// Success comes before the switch, and each is reported once.
		assertEquals("ok;switch;", calls.toString());
		// The shown image must match static.png inside the served zip, pixel for pixel.
		Bitmap shown = ((BitmapDrawable) ((ImageView) view.getChildAt(0)).getDrawable()).getBitmap();
		assertTrue(shown.sameAs(staticImage(base)));

		// Touch down swaps in the GifView. Touch up opens the landing page, and the url keeps its
		// web: prefix.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
		assertTrue(view.getChildAt(0) instanceof GifView);
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(AdActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("A", started.getAction());
		assertEquals("web:" + base + "res/landing.html", started.getStringExtra("url"));
		waitUntil(() -> !AdServerStub.requests("evt").isEmpty());
		assertEquals("1", AdServerStub.requests("evt").get(0).query.get("type"));

		// the download broadcast starts a download when this app sends it, not when another app does
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.other";
		shadowOf(app.getPackageManager()).installPackage(other);
		Intent dl = new Intent("cn.ralrinor.adsdk.download").putExtra("cn.ralrinor.adsdk.event", base + "res/demo.apk")
				.putExtra("cn.ralrinor.adsdk.download", "cn.ralrinor.demoapp");
		// This broadcast comes from another package's context with adid 9. No evt may carry adid
		// 9.
		app.createPackageContext(other.packageName, 0).sendBroadcast(new Intent(dl).putExtra("cn.ralrinor.adsdk.showad", "9"));
		app.sendBroadcast(new Intent(dl).putExtra("cn.ralrinor.adsdk.showad", "601"));
		// Waits for a type 3 or 4 event, which only the broadcast with adid 601 may cause.
		waitUntil(() -> AdServerStub.requests("evt").stream().anyMatch(r -> r.query.get("type").matches("[34]")));
		for (AdServerStub.Request r : AdServerStub.requests("evt"))
			assertNotEquals("9", r.query.get("adid"));
	}

	@Test
	public void rejectsInstalledAppMissingStaticImageAndShortOpenUrl() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AdFloatViewManager m = AdFloatViewManager.getInstance();
		// The context is set directly, since showAdFloatView is never called here.
		m.context = app;
		AdItem ad = new AdItem();
		ad.setAppPackage("cn.ralrinor.demoapp");
		assertFalse(m.isAppInstalled(ad));
		PackageInfo pi = new PackageInfo();
		pi.packageName = "cn.ralrinor.demoapp";
		pi.versionCode = 3;
		pi.versionName = "1.0";
		shadowOf(app.getPackageManager()).installPackage(pi);
		assertTrue(m.isAppInstalled(ad));
		// With the ad asking for version code 4 and code 3 installed, the app no longer counts as
		// installed.
		ad.setAppVersionCode("4");
		ad.setAppVersionName("1.0");
		assertFalse(m.isAppInstalled(ad));

		// the icon zip as cached and unzipped, first without its static image
		String icon = "http://127.0.0.1:9/res/float_icon.zip";
		// The zip is named by the MD5 of the icon URL. Beside it sits a directory of the same name
		// holding the unzipped files.
		File zip = FileUtils.getCacheFile(app, AduuUtils.md5(icon) + ".zip");
		File dir = new File(zip.getParent(), AduuUtils.md5(icon));
		dir.mkdirs();
		new File(dir, "dyna.gif").createNewFile();
		try (FileOutputStream out = new FileOutputStream(zip)) {
			out.write(1);
		}
		ad.setBaseInfo("r1", "", "web:http://h/", "1", "6", "2", "");
		ad.setDisplayInfo("", "", "", "", "", icon, "", "");
		new AdConfigLoader(app).cacheBannerAd(app, ad);
		// dyna.gif alone is not enough; static.png must be present too.
		assertFalse(ad.checkFloatAd(app));
		new File(dir, "static.png").createNewFile();
		new AdConfigLoader(app).cacheBannerAd(app, ad);
		assertTrue(ad.checkFloatAd(app));
		// An open URL of just "web:" is rejected.
		ad.setBaseInfo("r1", "", "web:", "1", "6", "2", "");
		assertFalse(ad.checkFloatAd(app));
	}

	/**
	 * Returns static.png decoded from the served zip, or null if the zip has no such entry.
	 */
	static Bitmap staticImage(String base) throws Exception {
		try (InputStream in = new URL(base + "res/float_icon.zip").openStream(); ZipInputStream zip = new ZipInputStream(in)) {
			for (ZipEntry e; (e = zip.getNextEntry()) != null;) if (e.getName().equals("static.png")) return BitmapFactory.decodeStream(zip);
		}
		return null;
	}
}
