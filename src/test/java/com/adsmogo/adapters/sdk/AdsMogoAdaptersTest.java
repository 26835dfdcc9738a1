package com.adsmogo.adapters.sdk;

import static cn.ralrinor.android.HostSteps.find;
import static cn.ralrinor.android.HostSteps.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.ralrinor.android.AdActivity;
import cn.ralrinor.android.AdManager;
import cn.ralrinor.android.AdView;
import cn.ralrinor.android.action2.ApiUrls;
import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.view.SplashAdView;
import cn.ralrinor.android.view.InterstitialAdView;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.controller.listener.AdsMogoCoreListener;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Extra;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.splash.AdsMogoSplashCore;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubs.adserver.AdServerStub;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsMogoAdaptersTest {
	/**
	 * Listener callbacks in arrival order, each prefixed by the label given to start, so asserts
	 * compare exact sequences.
	 */
	private final List<String> calls = new ArrayList<String>();
	private final List<Object> views = new ArrayList<Object>();
	private final List<AdsMogoConfigInterface> configs = new ArrayList<AdsMogoConfigInterface>();
	/**
	 * One core is shared by every adapter in a test.
	 */
	private final AdsMogoSplashCore core = new AdsMogoSplashCore();
	private Activity activity;
	private RelativeLayout layout;

	@Before
	public void setUp() {
		AdServerStub.reset();
		ApiUrls.baseUrl = AdServerStub.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		layout = new RelativeLayout(activity);
		activity.setContentView(layout);
	}



	/**
	 * Core and listener are set before handle(), which starts the request.
	 */
	private <T extends AdsMogoAdapter> T start(T adapter, final String who) {
		adapter.setAdsMogoSplashCore(core);
		adapter.setAdsMogoCoreListener(new AdsMogoCoreListener() {
			public void requestAdSuccess(ViewGroup v, int type) { views.add(v); calls.add(who + " success " + type); }
			public void requestAdFail(ViewGroup v) { calls.add(who + " fail"); }
			public void playEnd() { calls.add(who + " playEnd"); }
			public void ErrorPlayEnd() { calls.add(who + " errorPlayEnd"); }
			public void interstitialRequestResult(boolean ok) { calls.add(who + " result " + ok); }
			public void interstitialShowSucceed() { calls.add(who + " showSucceed"); }
			public void interstitialClosed(boolean arg) { calls.add(who + " closed"); }
		});
		adapter.handle();
		return adapter;
	}

	private AdsMogoConfigInterface config(int adType) {
		Extra extra = new Extra();
		extra.bgColor = "000000";
		extra.textColor = "FFFFFF";
		final AdsMogoConfigCenter center = new AdsMogoConfigCenter(adType, 0, layout, extra);
		AdsMogoConfigInterface config = new AdsMogoConfigInterface() {
			public WeakReference<Activity> getActivityReference() { return new WeakReference<Activity>(activity); }
			public AdsMogoConfigCenter getAdsMogoConfigCenter() { return center; }
			// Shown views land in `layout`, so its child count tells whether anything was
			// displayed.
			public void addMogoView(ViewGroup view, RelativeLayout.LayoutParams params) { layout.addView(view, params); }
		};
		configs.add(config);
		return config;
	}

	/**
	 * A key with both appid and appsecret. The tests' bad key leaves out appsecret.
	 */
	private static Ration ration() {
		Ration ration = new Ration();
		ration.key = "{\"appid\":\"mogo-id\",\"appsecret\":\"mogo-secret\"}";
		return ration;
	}

	/**
	 * Gives up after 30 s of wall time and returns false. Callers assert on the result.
	 */
	private boolean waitUntil(String call) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!calls.contains(call) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(20);
		}
		return calls.contains(call);
	}

	@Test
	public void aKeyWithoutAppsecretOnlyReportsTheFailure() throws Exception {
		AdManager.init(activity, "mogo-id", "mogo-secret", "62"); // as an earlier adapter left it
		visible(activity);
		Ration bad = new Ration();
		bad.key = "{\"appid\":\"some-app\"}";
		start(new AdAduuAdapter(config(2), bad), "banner");
		start(new AdAduuInterstitialAdapter(config(128), bad), "interstitial");
		start(new AdAduuSplashAdapter(config(2), bad), "splash");
		// Gives background threads about 2.5 s of real time and 5 s of looper time before checking
		// that nothing else arrives.
		for (int i = 0; i < 50; i++, Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// Idling past TIMEOUT_MILLIS would let any timeout callback fire, so the exact list below
		// also rules out a second report per adapter.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdsMogoAdapter.TIMEOUT_MILLIS + 1000));
		assertEquals(Arrays.asList("banner fail", "interstitial result false", "splash fail"), calls);
		assertEquals(0, layout.getChildCount());
		assertTrue(AdServerStub.requests("req").isEmpty());
	}

	@Test
	public void bannerReportsTheShownAdOnceOrAFailureOnNoAdAndTimeout() throws Exception {
		// This start comes before visible(activity) and must end in a single "a fail" once the
		// timeout passes.
		start(new AdAduuAdapter(config(2), ration()), "a");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdsMogoAdapter.TIMEOUT_MILLIS + 1000));
		assertEquals(Arrays.asList("a fail"), calls);

		visible(activity);
		start(new AdAduuAdapter(config(2), ration()), "b");
		assertTrue(waitUntil("b success 60"));
		AdView adView = (AdView) views.get(0);
		assertTrue(adView.getParent() == layout && adView.getChildCount() > 0);

		AdServerStub.setNoAd(1, true);
		start(new AdAduuAdapter(config(2), ration()), "c");
		assertTrue(waitUntil("c fail"));
		// Idling past the timeout after "c fail" checks that no second callback follows the no-ad
		// answer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdsMogoAdapter.TIMEOUT_MILLIS + 1000));
		assertEquals(Arrays.asList("a fail", "b success 60", "c fail"), calls);
	}

	@Test
	public void interstitialLoadsShowsAndClosesOrFailsOnNoAd() throws Exception {
		AdAduuInterstitialAdapter adapter = start(new AdAduuInterstitialAdapter(config(128), ration()), "a");
		assertTrue(waitUntil("a result true"));
		adapter.showInterstitialAd();
		Intent started = null;
		// Polls in real time. The start can arrive from another thread, and idling the main looper
		// is not needed for it.
		for (long end = System.currentTimeMillis() + 30000; started == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertEquals("I", started.getAction());
		ActivityController<AdActivity> shown = Robolectric.buildActivity(AdActivity.class, started).setup();
		visible(shown.get());
		assertNotNull(find(shown.get().getWindow().getDecorView(), InterstitialAdView.class));
		// finish() followed by pause/stop/destroy must produce "a closed".
		shown.get().finish();
		shown.pause().stop().destroy();
		assertTrue(waitUntil("a closed"));

		AdServerStub.setNoAd(4, true);
		start(new AdAduuInterstitialAdapter(config(128), ration()), "b");
		assertTrue(waitUntil("b result false"));
		assertEquals(Arrays.asList("a result true", "a showSucceed", "a closed", "b result false"), calls);
	}

	@Test
	public void splashFailsWithNothingCachedThenShowsTheCachedAdUntilClosed() throws Exception {
		start(new AdAduuSplashAdapter(config(2), ration()), "a");
		assertTrue(waitUntil("a fail"));
		// Empty-bodied poll for up to 30 s until SplashAd/spos reads "2". Running out of time does
		// not fail here, but the second start is meant to run after it.
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end
				&& !"2".equals(AduuUtils.getSharedPrefs(activity, "SplashAd").getString("spos", "")); Thread.sleep(20)) {
		}

		start(new AdAduuSplashAdapter(config(2), ration()), "b");
		assertTrue(waitUntil("b success 107"));
		// Three seconds of looper time pass before the splash view is looked up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNotNull(find(layout, SplashAdView.class));
		find(layout, Button.class).performClick();
		assertTrue(waitUntil("b playEnd"));
		assertEquals(Arrays.asList("a fail", "b success 107", "b playEnd"), calls);
	}
}
