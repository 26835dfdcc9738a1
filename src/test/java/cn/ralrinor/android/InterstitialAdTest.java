package cn.ralrinor.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import cn.ralrinor.android.action2.ApiUrls;
import cn.ralrinor.android.ad.view.FullScreenAppView;
import cn.ralrinor.android.ad.view.RichAdView;
import cn.ralrinor.android.ad.view.ImageAdContainer;
import cn.ralrinor.android.ad.view.InterstitialAppContainer;
import cn.ralrinor.android.appwall.view.HorizontalListView;
import cn.ralrinor.android.download.util.StorageUtils;
import cn.ralrinor.android.view.InterstitialAdView;
import stubs.adserver.AdServerStub;

/**
 * Native graphics gives real bitmaps, which the nine-patch and image checks rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InterstitialAdTest {
	/**
	 * Filled by the listener set in load and cleared at each load.
	 */
	final List<String> events = new ArrayList<String>();
	Application app;

	@Before
	public void setUp() {
		// The stub's URL is set before init, and reset drops the requests and kinds left by the
		// previous test.
		ApiUrls.baseUrl = AdServerStub.start();
		AdServerStub.reset();
		app = RuntimeEnvironment.getApplication();
		AdManager.init(app, "app", "secret", "ch");
	}

	/**
	 * Unlike HostSteps.await, idle() only runs tasks already due and never moves the clock, so
	 * delayed posts do not fire while this waits.
	 */
	static void await(Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!cond.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	InterstitialAd load(String kind, InterstitialSize size) throws Exception {
		return load(kind, new InterstitialAd(app, size));
	}

	InterstitialAd load(String kind, InterstitialAd ad) throws Exception {
		// Cleared so the wait below stops on this load's first callback, not on one from an
		// earlier load.
		events.clear();
		// Interstitial requests carry ad type 4, as the first test asserts.
		AdServerStub.setKind(4, kind);
		ad.setInterstitialAdListener(new AdListener() {
			public void onReceiveSuccess() { events.add("success"); }
			public void onReceiveFail(int code) { events.add("fail " + code); }
			public void onAdSwitch() { }
			public void onPresentScreen() { events.add("present"); }
			public void onDismissScreen() { events.add("dismiss"); }
		});
		ad.loadInterstitialAd();
		// Ends on either success or fail. Callers check which one came.
		await(() -> !events.isEmpty());
		return ad;
	}

	/** Shows and returns the intent that starts AdActivity, or null when the show did not happen. */
	Intent show(InterstitialAd ad) throws Exception {
		ad.showInterstitialAd();
		// Ends when the show is refused (showing is reset) or a start is recorded. Peeking leaves
		// the start queued for the line below.
		await(() -> !InterstitialAd.showing || shadowOf(app).peekNextStartedActivity() != null);
		// Null when nothing was started, which is what a refused show gives.
		return shadowOf(app).getNextStartedActivity();
	}

	static ViewGroup open(ActivityController<AdActivity> c) {
		c.setup();
		View decor = c.get().getWindow().getDecorView();
		// Same step as HostSteps.visible.
		ReflectionHelpers.callInstanceMethod(decor.getViewRootImpl(), "dispatchAppVisibility",
				ClassParameter.from(boolean.class, true));
		shadowOf(Looper.getMainLooper()).idle();
		// content -> ExitAdView's layout -> the framed box
		return (ViewGroup) ((ViewGroup) ((ViewGroup) decor.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
	}

	/**
	 * value.equals keeps a request that lacks the key from throwing.
	 */
	static boolean saw(String path, String key, String value) {
		return count(path, key, value) > 0;
	}

	static int count(String path, String key, String value) {
		int n = 0;
		for (AdServerStub.Request r : AdServerStub.requests(path)) if (value.equals(r.query.get(key))) n++;
		return n;
	}

	@Test
	public void loadShowClickCloseAndShowAgain() throws Exception {
		InterstitialAd ad = load("image", InterstitialSize.SIZE_300X250);
		assertEquals("[success]", events.toString());
		assertEquals(4, AdServerStub.requests("req").get(0).adType);
		assertTrue(ad.isInterstitialAdReady());

		Intent intent = show(ad);
		assertEquals("I", intent.getAction());
		ActivityController<AdActivity> c = Robolectric.buildActivity(AdActivity.class, intent);
		ViewGroup frame = open(c);
		assertTrue(events.contains("present"));
		assertTrue(frame.getBackground() instanceof NinePatchDrawable);
		assertEquals(316, frame.getWidth());
		InterstitialAdView adView = (InterstitialAdView) frame.getChildAt(0);
		assertTrue(adView.getChildAt(0) instanceof ImageAdContainer);
		assertEquals(1, frame.getChildCount());
		// Moves the virtual clock 3 s so the delayed exit button is added.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("exit button after 3 s", 2, frame.getChildCount());
		await(() -> saw("shw", "adid", "401"));

		adView.getChildAt(0).performClick();
		// The click starts the landing page at once, so no wait is needed before reading it.
		Intent landing = shadowOf(app).getNextStartedActivity();
		assertEquals("A", landing.getAction());
		assertTrue(landing.getStringExtra("url").endsWith("res/landing.html"));
		await(() -> saw("evt", "adid", "401"));

		// Child 1 is the exit button added after 3 s.
		frame.getChildAt(1).performClick();
		assertTrue(c.get().isFinishing());
		assertFalse(InterstitialAd.showing);
		c.pause().stop().destroy();
		// dismiss is only checked once the activity is destroyed.
		assertTrue(events.contains("dismiss"));
		// The same ad object is reloaded with another kind. This works only because closing
		// cleared showing.
		c = Robolectric.buildActivity(AdActivity.class, show(load("web", ad)));
		WebView web = (WebView) ((ViewGroup) open(c).getChildAt(0)).getChildAt(0);
		assertTrue(shadowOf(web).getLastLoadedUrl().matches("file://.*\\.html"));
		c.get().finish();
		c.pause().stop().destroy();
		c = Robolectric.buildActivity(AdActivity.class, show(load("rich", ad)));
		assertTrue(((ViewGroup) open(c).getChildAt(0)).getChildAt(0) instanceof RichAdView);
		await(() -> saw("shw", "adid", "404"));
		c.get().finish();
		c.pause().stop().destroy();
		// Reopening must not report a second impression for either ad.
		assertEquals("one impression each", "1 1", count("shw", "adid", "401") + " " + count("shw", "adid", "404"));
	}

	@Test
	public void sizeStringForEachSizeAndScreen() throws Exception {
		// Robolectric's default screen is 320x470 dp.
		String[][] cases = {{"", "SIZE_300X250", "300x250"}, {"", "SIZE_600X500", "300x250"},
				{"", "FULL_SCREEN", "288x407"}, {"w1024dp-h768dp", "SIZE_600X500", "600x500"},
				{"w1024dp-h768dp", "FULL_SCREEN", "992x728"}, {"w1024dp-h768dp", "SIZE_300X250", "300x250"}};
		for (String[] cs : cases) {
			// Qualifiers stay set for the rest of the test, so the default-screen cases must come
			// first.
			if (!cs[0].isEmpty()) RuntimeEnvironment.setQualifiers(cs[0]);
			Intent intent = show(load("image", InterstitialSize.valueOf(cs[1])));
			assertEquals(cs[1], cs[2], intent.getIntExtra("width", 0) + "x" + intent.getIntExtra("height", 0));
			assertEquals(cs[1], intent.getStringExtra("size"));
			InterstitialAd.showing = false; // the activity is not started here
		}
		// The offsets do not reach the frame's border and close images.
		ActivityController<AdActivity> c = Robolectric.buildActivity(AdActivity.class,
				show(load("image", new InterstitialAd(app, InterstitialSize.SIZE_300X250, 10, 20))));
		assertTrue(open(c).getBackground() instanceof NinePatchDrawable);
		c.get().finish();
		c.pause().stop().destroy();
	}

	@Test
	public void readyOnlyWithTheCreativeAndShowOnlyWhenReady() throws Exception {
		InterstitialAd none = new InterstitialAd(app, InterstitialSize.SIZE_300X250);
		assertFalse(none.isInterstitialAdReady());
		assertNull("nothing cached: no show, and showing is reset", show(none));
		for (String kind : new String[] {"image", "rich", "web", "app", "app-list"}) {
			InterstitialAd ad = load(kind, InterstitialSize.SIZE_300X250);
			assertEquals(kind, "[success]", events.toString());
			assertTrue(kind, ad.isInterstitialAdReady());
			// Readiness looks at the files on disk on every call, so a loaded ad whose files are
			// deleted is no longer ready.
			for (File f : new File(StorageUtils.downloadDir).listFiles()) delete(f);
			assertFalse(kind, ad.isInterstitialAdReady());
			assertNull(kind, show(ad));
		}
		// This ad is stored first, so the no-ad answer below shows that an empty answer clears it.
		InterstitialAd ad = load("image", InterstitialSize.SIZE_300X250);
		AdServerStub.setNoAd(4, true);
		ad = load("image", InterstitialSize.SIZE_300X250);
		assertEquals("[fail 0]", events.toString());
		assertFalse("an empty answer clears the stored ad", ad.isInterstitialAdReady());
	}

	@Test
	public void aBadIntentOrAnAdNoLongerReadyClosesTheActivity() throws Exception {
		Intent intent = show(load("image", InterstitialSize.SIZE_300X250));
		// A copy without size, so the original intent stays intact for the second case.
		closedAtOnce(new Intent(intent).putExtra("size", (String) null));
		for (File f : new File(StorageUtils.downloadDir).listFiles()) delete(f); // gone before the activity opens
		closedAtOnce(intent);
	}

	/**
	 * The activity must finish during setup, release showing and add no content.
	 */
	static void closedAtOnce(Intent i) {
		ActivityController<AdActivity> c = Robolectric.buildActivity(AdActivity.class, i).setup();
		assertTrue(c.get().isFinishing());
		assertFalse(InterstitialAd.showing);
		assertEquals("nothing shown", 0, ((ViewGroup) c.get().findViewById(android.R.id.content)).getChildCount());
		c.pause().stop().destroy();
	}

	static void delete(File f) {
		// Children go first because File.delete fails on a directory that is not empty.
		if (f.isDirectory()) for (File g : f.listFiles()) delete(g);
		f.delete();
	}

	@Test
	public void appAdShowsRelatedListOrFullScreenWall() throws Exception {
		ActivityController<AdActivity> c = Robolectric.buildActivity(AdActivity.class,
				show(load("app-list", InterstitialSize.SIZE_300X250)));
		ViewGroup app1 = (ViewGroup) ((ViewGroup) open(c).getChildAt(0)).getChildAt(0);
		assertTrue(app1 instanceof InterstitialAppContainer);
		HorizontalListView list = (HorizontalListView) ((ViewGroup) app1.getChildAt(2)).getChildAt(0);
		// The list is filled asynchronously. Three children appear only after the adapter is set
		// and the list has laid out.
		await(() -> list.getAdapter() != null && list.getChildCount() == 3);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(1, AdServerStub.requests("showcaselist").size());

		int[] at = new int[2];
		View second = list.getChildAt(1);
		second.getLocationOnScreen(at);
		long t = SystemClock.uptimeMillis();
		// The centre of the second item. The touch is sent through the decor view so the list's
		// own touch handling decides the click.
		float x = at[0] + second.getWidth() / 2f, y = at[1] + second.getHeight() / 2f;
		View decor = c.get().getWindow().getDecorView();
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Up at the same point 50 ms later makes a tap.
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Moves the clock so the click callbacks that follow the tap run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		await(() -> saw("evt", "adid", "502"));
		c.get().finish();
		c.pause().stop().destroy();

		c = Robolectric.buildActivity(AdActivity.class, show(load("app", InterstitialSize.FULL_SCREEN)));
		ViewGroup full = (ViewGroup) open(c).getChildAt(0);
		assertTrue(full.getChildAt(0) instanceof FullScreenAppView);
		c.get().finish();
		c.pause().stop().destroy();
	}
}
