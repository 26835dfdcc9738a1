package cn.ralrinor.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
import cn.ralrinor.android.AdListener;
import cn.ralrinor.android.appwall.AppWallListener;
import stubs.adserver.AdServerStub;

/**
 * Runs the example host app under Robolectric against the stand-in ad server: starts the server,
 * opens ExampleActivity, waits for its ads, prints the listeners' callbacks and writes pictures of
 * the screens to target/example*.png. Run it with the README's start command; it is not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleRun {

	/**
	 * Filled by say() from whatever thread calls back; every read and write holds the list's own
	 * lock.
	 */
	static final List<String> callbacks = new ArrayList<String>();

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(ExampleRun.class);
		for (Failure f : result.getFailures()) {
			System.out.println(f.getTrace());
		}
		// Exit code 0 only when every test passed, so a shell can check the run.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	static AdListener printing(final String who) {
		return new AdListener() {
			public void onReceiveSuccess() { say(who + ".onReceiveSuccess"); }
			public void onReceiveFail(int errCode) { say(who + ".onReceiveFail " + errCode); }
			public void onAdSwitch() { say(who + ".onAdSwitch"); }
			public void onPresentScreen() { say(who + ".onPresentScreen"); }
			public void onDismissScreen() { say(who + ".onDismissScreen"); }
		};
	}

	static void say(String line) {
		synchronized (callbacks) {
			callbacks.add(line);
		}
		System.out.println("callback: " + line);
	}

	/**
	 * Polls until the line has been said or millis run out; a timeout throws nothing and the run
	 * goes on. The final idle runs what the callback posted.
	 */
	static void waitFor(String line, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			synchronized (callbacks) {
				if (callbacks.contains(line)) {
					break;
				}
			}
			// Advance the paused main looper by 100 ms so delayed tasks fire, then sleep so the
			// SDK's own threads get real time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static AppWallListener printingWall(final String who) {
		return new AppWallListener() {
			public void onReceiveSuccess(int type, int size) { say(who + ".onReceiveSuccess " + type + " " + size); }
			public void onReceiveFail(int type, int size) { say(who + ".onReceiveFail " + type + " " + size); }
			public void onAppWallPresentScreen() { say(who + ".onAppWallPresentScreen"); }
			public void onAppWallDismissScreen() { say(who + ".onAppWallDismissScreen"); }
			public void onAppAdsPresentScreen(int num) { say(who + ".onAppAdsPresentScreen " + num); }
			public void onAppAdsDismissScreen(int num) { say(who + ".onAppAdsDismissScreen " + num); }
			public void onAdPresentScreen() { say(who + ".onAdPresentScreen"); }
			public void onAdDismissScreen() { say(who + ".onAdDismissScreen"); }
		};
	}

	/** Shows the window's views to the SDK, as a phone does when the activity comes to front. */
	static View visible(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		// ViewRootImpl is not public SDK API, so this goes through reflection.
		ReflectionHelpers.callInstanceMethod(decor.getViewRootImpl(), "dispatchAppVisibility",
				ClassParameter.from(boolean.class, true));
		return decor;
	}

	/** The phone's part when the SDK starts its AdActivity: open it and show it. */
	static AdActivity openStartedAdActivity() throws InterruptedException {
		Intent started = null;
		// Idling each pass runs a start posted to the main looper; after 30 s without one, started
		// stays null and is used as is.
		for (long end = System.currentTimeMillis() + 30000; started == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		System.out.println("started: " + started);
		AdActivity ad = Robolectric.buildActivity(AdActivity.class, started).setup().get();
		visible(ad);
		return ad;
	}

	static void picture(View decor, String name) throws Exception {
		// Relative to the working directory; FileOutputStream fails if target/ does not exist.
		File png = new File("target/" + name);
		// The decor must be laid out: createBitmap throws on a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen written to " + png.getAbsolutePath());
	}

	@Test
	public void run() throws Exception {
		String base = AdServerStub.start();
		System.out.println("stand-in ad server: " + base);
		// Granted before setup() runs onCreate, where the float view and RecordButton are made.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.SYSTEM_ALERT_WINDOW",
				"android.permission.RECORD_AUDIO");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleActivity.class)
				.putExtra(ExampleActivity.EXTRA_BASE_URL, base);
		ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class, intent);
		// get() builds the activity without running onCreate, so the listeners are in place before
		// onCreate reads them.
		ExampleActivity activity = controller.get();
		activity.listener = printing("banner");
		activity.splashListener = printing("splash");
		activity.interstitialListener = printing("interstitial");
		activity.floatListener = printing("float");
		activity.wallListener = printingWall("wall");
		controller.setup();
		View decor = visible(activity);

		waitFor("banner.onReceiveSuccess", 30000);
		waitFor("splash.onReceiveSuccess", 30000);
		activity.showSplash();
		waitFor("splash.onPresentScreen", 10000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		picture(decor, "example.png");

		waitFor("interstitial.onReceiveSuccess", 30000);
		activity.showInterstitial();
		AdActivity interstitial = openStartedAdActivity();
		waitFor("interstitial.onPresentScreen", 10000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		picture(interstitial.getWindow().getDecorView(), "example-interstitial.png");
		interstitial.finish();

		activity.showWall();
		AdActivity wall = openStartedAdActivity();
		// The 3 is the num argument; the line must match exactly.
		waitFor("wall.onAppAdsPresentScreen 3", 30000);
		picture(wall.getWindow().getDecorView(), "example-wall.png");

		waitFor("float.onReceiveSuccess", 30000);
		for (AdServerStub.Request r : AdServerStub.requests()) {
			System.out.println("server saw: " + r);
		}
		// destroy() runs onDestroy, which removes the float view, before the server is stopped.
		controller.pause().stop().destroy();
		AdServerStub.stop();
	}
}
