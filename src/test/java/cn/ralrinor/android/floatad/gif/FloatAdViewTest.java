package cn.ralrinor.android.floatad.gif;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import cn.ralrinor.android.model.AdItem;
import cn.ralrinor.android.model.AdItemLite;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloatAdViewTest {
	final Application app = RuntimeEnvironment.getApplication();
	FloatAdView view;

	/**
	 * Writes a 30x30 static.png and points the cache URL at it as "dir/,static.png,dyna.gif". The
	 * view is built once, from the first ad, and later calls reuse it.
	 */
	AdItem ad(int vcode, String smode, String open, String script) throws Exception {
		File dir = new File(app.getCacheDir(), "icon");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "static.png"))) {
			Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		AdItem ad = new AdItem();
		ad.setBaseInfo("r7", "", open, "7", "6", smode, "");
		ad.setDisplayInfo("", "", "", "", "", "", "p.png", "");
		ad.setClickAndMove(vcode, 2000, script);
		ad.setDesc("desc");
		ad.setAppPackage("cn.ralrinor.demoapp");
		ad.setCacheUrl(dir + "/,static.png,dyna.gif");
		if (view == null) view = FloatAdView.getInstance(app, ad, null, 300, 250, 0, 0);
		return ad;
	}

	/**
	 * Returns the activity the tap started, or null if none.
	 */
	Intent tap(AdItem ad) {
		view.refreshAdView(ad, false);
		view.handleTap();
		return shadowOf(app).getNextStartedActivity();
	}

	@After
	public void tearDown() {
		view.destroy();
	}

	@Test
	public void tapActsByClickType() throws Exception {
		// "wal:" opens action E with the text after the prefix as url.
		Intent i = tap(ad(-1, "2", "wal:3", null));
		assertEquals("E", i.getAction());
		assertEquals("3", i.getStringExtra("url"));
		assertEquals(Intent.ACTION_DIAL, tap(ad(-1, "2", "tel:123", null)).getAction());
		// "dow:" starts no activity. It broadcasts a download of the URL after the prefix instead.
		assertNull(tap(ad(-1, "2", "dow:http://h/demo.apk", null)));
		Intent b = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("cn.ralrinor.adsdk.download", b.getAction());
		assertEquals("http://h/demo.apk", b.getStringExtra("cn.ralrinor.adsdk.event"));

		i = tap(ad(4, "2", "web:http://h/", null));
		assertEquals("I", i.getAction());
		assertEquals("300S250", i.getStringExtra("size"));
		i = tap(ad(2, "2", "web:http://h/", null));
		assertEquals("OPEN_SCREEN_MODE_OK_FLOATAD", i.getAction());
		AdItemLite lite = (AdItemLite) i.getSerializableExtra("AD");
		assertEquals("desc", lite.getDesc());
		assertEquals("cn.ralrinor.demoapp", lite.getPname());

		// An ad with a launcher entry broadcasts an install-shortcut request named after it.
		AdItem shortcut = ad(-1, "2", "web:http://h/", null);
		shortcut.setLauncher(1, "Demo");
		tap(shortcut);
		b = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", b.getAction());
		assertEquals("Demo", b.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
	}

	@Test
	public void playsTheAnimationScriptAndSkipsABadOne() throws Exception {
		for (String bad : new String[] {" ", "x,bogus:1,1,1"}) {
			// On the first pass no view exists yet, so ad() builds it with the blank script.
			if (view != null) view.refreshAdView(ad(-1, "2", "web:http://h/", bad), false); else ad(-1, "2", "web:http://h/", bad);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
			assertTrue(shadowOf(view.getChildAt(0)).getAnimations().isEmpty());
		}
		// The first group has two steps and plays as one AnimationSet.
		view.refreshAdView(ad(-1, "2", "web:http://h/", "o,opacity:0.5,300,1+z,zoom:2,300,2;;m,move:(10#20),100,1;;s,sleep,400,1"), false);
		List<Animation> played = shadowOf(view.getChildAt(0)).getAnimations();
		for (int n = 0; n < 30 && played.isEmpty(); n++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			played = shadowOf(view.getChildAt(0)).getAnimations();
		}
		assertEquals(2, ((AnimationSet) played.get(0)).getAnimations().size());
		WindowManager.LayoutParams lp = view.layoutParams;
		int w = app.getResources().getDisplayMetrics().widthPixels, h = app.getResources().getDisplayMetrics().heightPixels;
		long end = System.currentTimeMillis() + 10000;
		// move (10#20) ends at 10% of the width and 20% of the height; on a 480 px wide screen, x
		// is 48. The loop waits in real time without idling the looper.
		while (lp.x != (int) (w * 0.1) || lp.y != (int) (h * 0.2)) {
			assertTrue("moved", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
		// Touch down swaps in the GifView, and 2 s later the ImageView is back.
		view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertTrue(view.getChildAt(0) instanceof GifView);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertTrue(view.getChildAt(0) instanceof ImageView);
	}
}
