package cn.ralrinor.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import cn.ralrinor.android.AdActivity;
import cn.ralrinor.android.util.AduuUtils;
import stubs.adserver.AdServerStub;

/**
 * Runs MogoExample and GalribexExample under Robolectric against the stand-in ad server and prints
 * the callbacks each mediation host gets. Where the phone would act (start the interstitial's
 * activity, let a splash be closed) this runner does it. Run it with the README's command; it is
 * not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediationExampleRun {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(MediationExampleRun.class);
		for (Failure f : result.getFailures()) {
			System.out.println(f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	static <T extends Activity> T open(Class<T> type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
				.putExtra(ExampleActivity.EXTRA_BASE_URL, AdServerStub.start());
		return visible(Robolectric.buildActivity(type, intent).setup());
	}

	static <T extends Activity> T visible(ActivityController<T> controller) {
		// Same reflective visibility call as ExampleRun.visible, applied to a controller's
		// activity.
		ReflectionHelpers.callInstanceMethod(controller.get().getWindow().getDecorView().getViewRootImpl(),
				"dispatchAppVisibility", ClassParameter.from(boolean.class, true));
		return controller.get();
	}

	/** The phone's part for an interstitial: start the activity the SDK asked for, then close it. */
	static void openAndCloseStartedActivity() throws InterruptedException {
		Intent started = null;
		for (long end = System.currentTimeMillis() + 30000; started == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		System.out.println("started: " + started);
		ActivityController<AdActivity> ad = Robolectric.buildActivity(AdActivity.class, started).setup();
		visible(ad);
		// No one says "never", so this just pumps the main looper for about a second while the ad
		// shows.
		ExampleRun.waitFor("never", 1000);
		ad.get().finish();
		// Driving pause, stop and destroy runs the activity's close callbacks; the idle then runs
		// what they posted.
		ad.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The user's part for a splash: wait for the close button and press it. */
	static void pressClose(ViewGroup group) {
		// Depth first; every Button found is clicked, not only a close button.
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof Button) {
				child.performClick();
			} else if (child instanceof ViewGroup) {
				pressClose((ViewGroup) child);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void printRequests() {
		for (AdServerStub.Request r : AdServerStub.requests()) {
			System.out.println("server saw: " + r);
		}
	}

	@Test
	public void mogo() throws Exception {
		MogoExample host = open(MogoExample.class);
		host.banner();
		// The 60 is the printed adType; the line must match exactly.
		ExampleRun.waitFor("banner.requestAdSuccess 60", 30000);
		host.interstitial();
		ExampleRun.waitFor("interstitial.requestResult true", 30000);
		host.showInterstitial();
		openAndCloseStartedActivity();
		// The first splash finds nothing cached and fails while its request caches an ad; the
		// second shows it.
		host.splash();
		ExampleRun.waitFor("splash.requestAdFail", 30000);
		// Waits up to 30 s for the "spos" pref in "SplashAd" to read "2" before the second splash;
		// on timeout it goes on anyway.
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end
				&& !"2".equals(AduuUtils.getSharedPrefs(host, "SplashAd").getString("spos", "")); Thread.sleep(50)) {
		}
		host.splash();
		ExampleRun.waitFor("splash.requestAdSuccess 107", 30000);
		// Gives the splash 4 s on the clock before the close button is pressed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		pressClose(host.splashLayout);
	}

	@Test
	public void galribex() throws Exception {
		GalribexExample host = open(GalribexExample.class);
		host.interstitial();
		ExampleRun.waitFor("instl.onAdRecieved", 30000);
		host.showInstl();
		openAndCloseStartedActivity();
		host.spread();
		ExampleRun.waitFor("spread.onAdDisplyed", 30000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		pressClose(host.splashLayout);
	}
}
