package cn.ralrinor.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The host's steps the tests share: show a window to the SDK, find a view, wait for the workers. */
public class HostSteps {

	/** The window becomes visible to its views, as when the activity comes to front. */
	public static void visible(Activity a) {
		// Called by reflection because this ViewRootImpl method is not public. Views that wait for
		// a visible window stay idle until it runs.
		ReflectionHelpers.callInstanceMethod(a.getWindow().getDecorView().getViewRootImpl(), "dispatchAppVisibility",
				ClassParameter.from(boolean.class, true));
	}

	/** The first view of the type in the tree, depth first, or null. */
	public static <T> T find(View v, Class<T> type) {
		// The root is tested before its children, so a match at v itself wins.
		if (type.isInstance(v)) return type.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), type);
			if (t != null) return t;
		}
		return null;
	}

	/** Steps the main looper's clock 100 ms at a time while the workers run, until cond holds. */
	public static void await(Callable<Boolean> cond) throws Exception {
		// The 20 s limit is wall time. The looper's virtual time does not count toward it.
		long end = System.currentTimeMillis() + 20000;
		while (!cond.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// idleFor only moves the looper's clock, so this real sleep is what gives the worker
			// threads time to run.
			Thread.sleep(20);
		}
	}
}
