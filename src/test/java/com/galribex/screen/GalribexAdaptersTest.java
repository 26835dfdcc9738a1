package com.galribex.screen;

import static cn.ralrinor.android.HostSteps.find;
import static cn.ralrinor.android.HostSteps.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.ralrinor.android.AdActivity;
import cn.ralrinor.android.action2.ApiUrls;
import cn.ralrinor.android.view.SplashAdView;

import com.galribex.a;
import com.galribex.adapters.AdViewAdapter;
import com.galribex.manager.AdViewManager;
import com.galribex.manager.AdViewSpreadManager;
import com.galribex.screen.interstitial.adapters.AduuAdapter;
import com.galribex.screen.spreadscreen.adapters.AduuSpreadAdapter;
import com.galribex.util.obj.Ration;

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
public class GalribexAdaptersTest {
	/**
	 * Callback labels use the ration key passed in, which equals the slot given to start.
	 */
	private final List<String> calls = new ArrayList<String>();
	private final a registry = new a();
	private final AdViewSpreadManager manager = new AdViewSpreadManager() {
		// The labels spell the callback names as declared ("recieved", "displyed"), and the
		// asserts must match them.
		public void onAdRecieved(String key, Ration r) { calls.add(key + " recieved"); }
		public void onAdFailed(String key, Ration r) { calls.add(key + " failed"); }
		public void onAdDisplyed(String key, Ration r) { calls.add(key + " displyed"); }
		public void onAdClosed(String key, Ration r) { calls.add(key + " closed"); }
	};
	private Activity activity;
	private RelativeLayout container;

	@Before
	public void setUp() {
		AdServerStub.reset();
		ApiUrls.baseUrl = AdServerStub.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		container = new RelativeLayout(activity);
		activity.setContentView(container);
		manager.viewGroup = new ViewGroup[] { container };
		// Both load calls must run before start looks up "21_instl" or "8_spread".
		AduuAdapter.load(registry);
		AduuSpreadAdapter.load(registry);
	}



	private AdViewAdapter start(String type, String slot) throws Exception {
		Ration ration = new Ration();
		ration.key = "galribex-id";
		ration.key2 = "galribex-secret";
		ration.suffixKey = slot;
		// The slot's context must be set before initAdapter, which gets the same slot as
		// suffixKey.
		AdViewManager.setAdRationContext(slot, activity);
		AdViewAdapter adapter = (AdViewAdapter) registry.get(type).newInstance();
		adapter.initAdapter(activity, manager, ration);
		adapter.handle();
		return adapter;
	}

	private boolean waitUntil(String call) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!calls.contains(call) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(20);
		}
		return calls.contains(call);
	}

	@Test
	public void interstitialIsReceivedShownAndClosedOrFailsOnNoAd() throws Exception {
		AdViewAdapter adapter = start("21_instl", "a");
		assertTrue(waitUntil("a recieved"));
		adapter.showInstl(activity);
		Intent started = null;
		for (long end = System.currentTimeMillis() + 30000; started == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertEquals("I", started.getAction());
		ActivityController<AdActivity> shown = Robolectric.buildActivity(AdActivity.class, started).setup();
		visible(shown.get());
		assertTrue(waitUntil("a displyed"));
		shown.get().finish();
		shown.pause().stop().destroy();
		assertTrue(waitUntil("a closed"));

		AdServerStub.setNoAd(4, true);
		start("21_instl", "b");
		assertTrue(waitUntil("b failed"));
		assertEquals(Arrays.asList("a recieved", "a displyed", "a closed", "b failed"), calls);
	}

	@Test
	public void spreadShowsTheSplashInTheContainerUntilClosedOrFailsOnNoAd() throws Exception {
		start("8_spread", "a");
		assertTrue(waitUntil("a displyed"));
		// Up to 50 rounds of 100 ms looper time for the close button to appear.
		for (int i = 0; i < 50 && find(container, Button.class) == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// On failure, the message shows which callbacks did arrive.
		assertNotNull(calls.toString(), find(container, SplashAdView.class));
		find(container, Button.class).performClick();
		assertTrue(waitUntil("a closed"));
		// Idling after "a closed" lets the removal run, so the container no longer holds a
		// SplashAdView.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(find(container, SplashAdView.class));

		// No-ad for type 2 makes the spread adapter report failure.
		AdServerStub.setNoAd(2, true);
		start("8_spread", "b");
		assertTrue(waitUntil("b failed"));
		assertEquals(Arrays.asList("a recieved", "a displyed", "a closed", "b failed"), calls);
	}
}
