package cn.ralrinor.android.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.ralrinor.android.AdManager;
import cn.ralrinor.android.action2.AdServerClient;
import cn.ralrinor.android.action2.ApiUrls;
import stubs.adserver.AdServerStub;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordButtonTest {
	RecordButton button;

	/**
	 * Fails with "timed out" after 60 s of wall time. A last idle runs whatever was posted once
	 * the condition became true.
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

	void touch(int action, float y) {
		// Every event lands at x = 10. Only y changes, which decides whether the release counts as
		// inside the button.
		button.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0));
	}

	/** Presses, holds past a second when asked (the stand-in recorder writes nothing: the file is made here), releases. */
	void record(boolean hold, float releaseY) throws Exception {
		touch(MotionEvent.ACTION_DOWN, 10);
		if (hold) {
			new File(button.recorder.getFilePath()).createNewFile();
			// Holding past 1.1 s of recorder time keeps the take from being too short. A take
			// without this wait gets the "too short" toast.
			waitUntil(() -> button.recorder.getElapsedTime() > 1100);
		}
		// A move to a negative y before releasing makes the take a cancelled one (see the -50 case
		// below).
		if (releaseY < 0) touch(MotionEvent.ACTION_MOVE, releaseY);
		touch(MotionEvent.ACTION_UP, releaseY);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Before
	public void setUp() throws Exception {
		ApiUrls.baseUrl = AdServerStub.start();
		AdServerStub.reset();
		AdServerStub.setKind(6, "icon");
		Activity act = Robolectric.setupActivity(Activity.class);
		shadowOf(act.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
		AdManager.init(act, "app", "secret", "channel");
		button = new RecordButton(act);
		// Type 6 answers with the "icon" entry set just above, so this info must be fetched after
		// setKind.
		button.setInfo(AdServerClient.getInstance(act).requestAd(6, "300S250"));
		act.setContentView(button);
	}

	@Test
	public void holdAndReleaseUploadsTheRecording() throws Exception {
		record(true, 10);
		waitUntil(() -> "您的留言已经传送成功。".equals(ShadowToast.getTextOfLatestToast()));
		List<AdServerStub.Request> up = AdServerStub.requests("up");
		assertEquals(1, up.size());
		System.out.println(up);
		assertEquals("601", up.get(0).query.get("adId"));
		assertEquals("content", up.get(0).parts.get(0)[0]);
		// After a successful upload the recording file must be gone.
		assertFalse(new File(button.recorder.getFilePath()).exists());
	}

	@Test
	public void takeEndsWithoutTheMicImageAndOnACancelledGesture() throws Exception {
		// the host's assets lack aduu_res/mic.png
		button.context = new ContextWrapper(button.getContext()) {
			public AssetManager getAssets() { return Resources.getSystem().getAssets(); }
		};
		record(false, 10);
		assertEquals("录制时间太短!", ShadowToast.getTextOfLatestToast());
		touch(MotionEvent.ACTION_DOWN, 10);
		touch(MotionEvent.ACTION_CANCEL, 10);
		assertEquals("已经取消", ShadowToast.getTextOfLatestToast());
		// After the cancelled gesture the recorder must be back in state 0.
		assertEquals(0, button.recorder.getState());
	}

	@Test
	public void shortCancelledAndFailedTakes() throws Exception {
		record(false, 10);
		assertEquals("录制时间太短!", ShadowToast.getTextOfLatestToast());
		record(true, -50);
		assertEquals("已经取消", ShadowToast.getTextOfLatestToast());
		assertTrue(AdServerStub.requests("up").isEmpty());

		// The failure has to be switched off before the dialog's positive button is clicked, so
		// the retry succeeds and two up requests are seen.
		AdServerStub.setFail("up", true);
		record(true, 10);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AdServerStub.setFail("up", false);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> AdServerStub.requests("up").size() == 2 && "您的留言已经传送成功。".equals(ShadowToast.getTextOfLatestToast()));
	}
}
