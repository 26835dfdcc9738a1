package cn.ralrinor.example;

import static org.robolectric.Shadows.shadowOf;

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

import cn.ralrinor.android.AdListener;
import stubs.adserver.AdServerStub;

/**
 * Runs the example host app under Robolectric against the stand-in ad server: starts the server,
 * opens ExampleActivity, waits for the ad, prints the AdListener callbacks and writes a picture of
 * the screen to target/example.png. Run it with the README's start command; it is not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleRun {

	static final List<String> callbacks = new ArrayList<String>();

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(ExampleRun.class);
		for (Failure f : result.getFailures()) {
			System.out.println(f.getTrace());
		}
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

	static void waitFor(String line, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			synchronized (callbacks) {
				if (callbacks.contains(line)) {
					break;
				}
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void run() throws Exception {
		String base = AdServerStub.start();
		System.out.println("stand-in ad server: " + base);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleActivity.class)
				.putExtra(ExampleActivity.EXTRA_BASE_URL, base);
		ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class, intent);
		ExampleActivity activity = controller.get();
		activity.listener = printing("banner");
		controller.setup();
		View decor = activity.getWindow().getDecorView();
		ReflectionHelpers.callInstanceMethod(decor.getViewRootImpl(), "dispatchAppVisibility",
				ClassParameter.from(boolean.class, true));

		waitFor("banner.onReceiveSuccess", 30000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		for (AdServerStub.Request r : AdServerStub.requests()) {
			System.out.println("server saw: " + r);
		}
		File png = new File("target/example.png");
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen written to " + png.getAbsolutePath());
		AdServerStub.stop();
	}
}
