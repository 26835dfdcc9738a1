package cn.ralrinor.android;

import static cn.ralrinor.android.HostSteps.await;
import static cn.ralrinor.android.HostSteps.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import cn.ralrinor.android.action2.ApiUrls;
import cn.ralrinor.android.ad.loader.SplashAdLoader;
import cn.ralrinor.android.model.AdItemLite;
import cn.ralrinor.android.c.activity.SpotAdActivity;
import cn.ralrinor.android.config.AdConfig;
import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.view.SplashAdView;
import stubs.adserver.AdServerStub;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashAdTest {
	/**
	 * The test thread reads this list while callbacks may add to it from other threads.
	 */
	final List<String> calls = new CopyOnWriteArrayList<>();
	final AdListener listener = new AdListener() {
		public void onReceiveSuccess() { calls.add("success"); }
		public void onReceiveFail(int e) { calls.add("fail" + e); }
		public void onAdSwitch() { calls.add("switch"); }
		public void onPresentScreen() { calls.add("present"); }
		public void onDismissScreen() { calls.add("dismiss"); }
	};
	Activity activity;
	RelativeLayout father;

	@Before
	public void setUp() {
		ApiUrls.baseUrl = AdServerStub.start();
		AdServerStub.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdManager.init(activity, "app", "secret", "channel");
		father = new RelativeLayout(activity);
		activity.setContentView(father);
		visible(activity);
		// splashing is static and outlives a test. It is reset so a guard left set cannot block
		// this one.
		SplashAd.splashing = false;
	}

	@After
	public void tearDown() {
		// showTitle is static. One test turns it off, so it is restored here.
		AdConfig.setShowTitle(true);
	}


	@Test
	public void splashIsCachedShownClickedAndClosed() throws Exception {
		SplashAd splash = new SplashAd(activity, listener);
		await(() -> calls.contains("success"));
		assertEquals(2, AdServerStub.requests("req").get(0).adType);
		// Two numbers joined by S.
		assertTrue(AdServerStub.requests("req").get(0).query.get("possize").matches("\\d+S\\d+"));
		// Caching stored spos "2". Only that value counts as a splash, as the second test shows.
		assertEquals("2", AduuUtils.getSharedPrefs(activity, "SplashAd").getString("spos", ""));
		assertTrue(splash.isSplashAdReady());

		splash.splash(activity, father);
		await(() -> father.getChildCount() == 1 && calls.contains("present"));
		SplashAdView view = (SplashAdView) father.getChildAt(0);
		// The guard is released once the view is shown.
		assertFalse(SplashAd.splashing);
		assertNotNull(((ImageView) ((ViewGroup) view.getChildAt(0)).getChildAt(0)).getDrawable()); // the image
		List<View> dots = new java.util.ArrayList<>();
		collect(view, TableRow.class, dots);
		assertEquals(5, ((ViewGroup) dots.get(0)).getChildCount());
		int before = view.getChildCount();
		// Virtual time only. The exit button is posted with a 3 s delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(before + 1, view.getChildCount()); // the exit button after 3 s

		view.getChildAt(0).performClick();
		Intent open = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals("A", open.getAction());
		assertEquals("web:" + ApiUrls.baseUrl + "res/landing.html", open.getStringExtra("url"));
		assertNotNull(SpotAdActivity.callback);
		await(() -> !AdServerStub.requests("evt").isEmpty());
		// Stands in for the lifecycle of the opened page.
		SpotAdActivity.callback.onCreate(); // the opened page pauses the dots
		Object index = ReflectionHelpers.getField(view, "rotationIndex");
		// Waits in real time, then runs what the looper has due. The rotation index must not have
		// moved.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(index, ReflectionHelpers.getField(view, "rotationIndex"));
		SpotAdActivity.callback.onFinish();
		await(() -> calls.contains("dismiss"));

		splash.closeSplash();
		// The removal runs through the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, father.getChildCount());
	}

	@Test
	public void notReadyAndGuardReleasedWhenNothingShows() throws Exception {
		AdServerStub.setNoAd(2, true);
		SplashAd splash = new SplashAd(activity, listener);
		await(() -> calls.contains("fail0"));
		assertFalse(splash.isSplashAdReady()); // nothing cached
		SplashAdLoader loader = new SplashAdLoader(activity);
		AdItemLite ad = new AdItemLite();
		// Without an image on disk, caching the link alone must not make the splash ready.
		ad.setId("9"); ad.setRsd("r9"); ad.setOpenType("web:x"); ad.setSpos("2");
		ad.setP(ApiUrls.baseUrl + "res/never_fetched_10x10.png");
		loader.cacheLinkAd(activity, ad);
		assertFalse(splash.isSplashAdReady()); // image not cached
		ad.setBp(ApiUrls.baseUrl + "res/fetched_10x10.png");
		loader.cacheAdByType(activity, ad); // fetches bp
		loader.cacheLinkAd(activity, ad);
		assertTrue(splash.isSplashAdReady());
		// commit writes synchronously, so the next check sees "4".
		AduuUtils.getSharedPrefs(activity, "SplashAd").edit().putString("spos", "4").commit();
		assertFalse(splash.isSplashAdReady()); // only spos 2 is a splash

		splash.splash(activity, father); // nothing to show: the guard is released
		await(() -> !SplashAd.splashing);
		AdConfig.setShowTitle(false); // splash switched off: released too
		splash.splash(activity, father);
		await(() -> !SplashAd.splashing);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, father.getChildCount());
	}

	@Test
	public void alternateImageShownAndEachSplashCountsDownAfresh() {
		AdItemLite ad = new AdItemLite();
		ad.setId("9"); ad.setRsd("r9"); ad.setOpenType("web:x"); ad.setSpos("2");
		ad.setBp(ApiUrls.baseUrl + "res/alt_10x10.png"); // no main image
		new SplashAdLoader(activity).cacheAdByType(activity, ad);
		SplashAdView first = new SplashAdView(activity, ad, listener);
		assertNotNull(((ImageView) ((ViewGroup) first.getChildAt(0)).getChildAt(0)).getDrawable());
		Handler dots = ReflectionHelpers.getField(first, "handler");
		// handleMessage is called directly, so each call is one countdown step with no looper or
		// clock involved.
		dots.handleMessage(new Message());
		dots.handleMessage(new Message()); // closed two steps in
		Handler next = ReflectionHelpers.getField(new SplashAdView(activity, ad, listener), "handler");
		// A shared count would already have dismissed after 4 steps (2 + 4 > 5). A fresh count
		// needs 6.
		for (int i = 0; i < 5; i++) next.handleMessage(new Message());
		assertFalse(calls.contains("dismiss"));
		next.handleMessage(new Message());
		assertTrue(calls.contains("dismiss"));
	}

	/**
	 * Collects every match depth first, the root included.
	 */
	static void collect(View v, Class<?> cls, List<View> out) {
		if (cls.isInstance(v)) out.add(v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), cls, out);
	}
}
