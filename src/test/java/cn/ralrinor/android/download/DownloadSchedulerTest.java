package cn.ralrinor.android.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import cn.ralrinor.android.download.util.StorageUtils;
import stubs.adserver.AdServerStub;

@RunWith(RobolectricTestRunner.class)
public class DownloadSchedulerTest {
	/**
	 * Error codes are keyed by URL, or by "enqueue" for refusals made at enqueue time. The map is
	 * concurrent because reports may come from worker threads.
	 */
	final Map<String, Integer> codes = new ConcurrentHashMap<>();
	final DownloadErrorListener refusals = new DownloadErrorListener() {
		public void onSdCardNotFound(int code, String message) { codes.put("enqueue", code); }
		public void onSdCardNotWritable(int code, String message) { codes.put("enqueue", code); }
		public void onTaskLimitReached(int code, String message) { codes.put("enqueue", code); }
	};
	Context ctx;
	String dir;
	String base;

	@Before
	public void setUp() {
		// Drops the DownloadHandler singleton so each test gets a fresh scheduler.
		ReflectionHelpers.setStaticField(DownloadHandler.class, "instance", null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		dir = StorageUtils.downloadDir = Environment.getExternalStorageDirectory() + "/aduucache/";
		new File(dir).mkdirs();
		// Registers the download directory as 1000 blocks, all free and available.
		// ShadowStatFs.reset later removes these stats.
		ShadowStatFs.registerStats(new File(dir), 1000, 1000, 1000);
		base = AdServerStub.start();
		ctx = RuntimeEnvironment.getApplication();
		DownloadEventDispatcher.getInstance().setEventCallback(null);
		DownloadEventDispatcher.getInstance().setErrorCallback(new DownloadResultListener() {
			public void onDownloadError(String url, int code, String message) { codes.put(url, code); }
		});
	}

	/**
	 * Polls for up to 30 s of real time, then asserts one last time, so a late success still
	 * passes.
	 */
	void until(Callable<Boolean> c) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!c.call() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertTrue(c.call());
	}

	/**
	 * The handler's private scheduler, read by reflection.
	 */
	DownloadScheduler scheduler() {
		return ReflectionHelpers.getField(DownloadHandler.getInstance(ctx), "scheduler");
	}

	@Test
	public void refusesWithoutStorageOrPastTheTaskLimitAndRunsThreeAtOnce() throws Exception {
		// With storage removed, enqueue is refused with code 5.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		DownloadStarter.enqueue(ctx, base + "res/a.apk", refusals);
		until(() -> Integer.valueOf(5).equals(codes.get("enqueue")));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		// paused tasks count toward the limit
		List paused = ReflectionHelpers.getField(scheduler(), "pausedTasks");
		// MAX_TASK_COUNT null placeholders fill the limit, so the next enqueue is refused with 7.
		for (int i = 0; i < FileDownloadTask.MAX_TASK_COUNT; i++)
			paused.add(null);
		DownloadStarter.enqueue(ctx, base + "res/a.apk", refusals);
		until(() -> Integer.valueOf(7).equals(codes.get("enqueue")));
		paused.clear();

		// with every running slot taken a new task waits in the queue
		for (int i = 0; i < FileDownloadTask.MAX_RUNNING_COUNT; i++)
			scheduler().runningTasks.add(new FileDownloadTask(ctx, base + "res/busy.apk", dir, null));
		DownloadStarter.enqueue(ctx, base + "res/a.apk", refusals);
		shadowOf(Looper.getMainLooper()).idle();
		// The sleep gives a started download time to write a.apk. With no free slot, the task
		// stays queued and the file must still be missing.
		Thread.sleep(2500);
		assertEquals(1, scheduler().getQueuedCount());
		assertFalse(new File(dir, "a.apk").exists());
		// Freeing the slots lets the queued task finish, which leaves no tasks at all.
		scheduler().runningTasks.clear();
		until(() -> scheduler().getTotalCount() == 0 && new File(dir, "a.apk").exists());
	}

	@Test
	public void pauseAllPausesEveryTaskAndARefreshReportsThemPaused() throws Exception {
		// A standalone scheduler, separate from the handler's.
		DownloadScheduler s = new DownloadScheduler(ctx);
		for (int i = 0; i < 2; i++) {
			// Two tasks are queued and two running. pauseAll moves all four to paused, and the
			// total still counts them.
			s.requeueTask(new FileDownloadTask(ctx, base + "res/q" + i + ".apk", dir, null));
			s.runningTasks.add(new FileDownloadTask(ctx, base + "res/r" + i + ".apk", dir, null));
		}
		s.pauseAll();
		assertEquals(4, s.getPausedCount());
		assertEquals(4, s.getTotalCount());
		Map<String, Boolean> paused = new ConcurrentHashMap<>();
		DownloadEventDispatcher.getInstance().setEventCallback(new DownloadProgressListener() {
			public void onDownloadStarted(String url, Bundle extras) { }
			public void onDownloadRemoved(String url, Bundle extras) { }
			public void onPauseChanged(String url, Bundle extras, boolean p) { paused.put(url, p); }
		});
		s.notifyAllStates();
		// The pause callbacks are checked after idling the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Map.of(base + "res/q0.apk", true, base + "res/q1.apk", true, base + "res/r0.apk", true, base + "res/r1.apk", true), paused);
	}

	// 0 io (404), 1 no connection, 3 already complete (416 past the end of the part), 4 no space
	@Test
	public void failedDownloadsReportTheirErrorCode() throws Exception {
		// missing swaps the API path for a path the stub does not serve. refused targets port 1 on
		// localhost.
		String missing = base.replace("/adif/m/v2/", "/missing.apk"), refused = "http://127.0.0.1:1/refused.apk";
		String whole = base + "res/whole.apk", big = base + "res/big.apk";
		// whole.apk is already complete on disk before its download starts.
		Files.write(new File(dir, "whole.apk").toPath(), Files.readAllBytes(new File("target/stub-apk/demo.apk").toPath()));
		for (String url : new String[] {missing, refused, whole})
			DownloadStarter.enqueue(ctx, url, refusals);
		until(() -> codes.size() == 3);
		// Without registered stats, the big download meets zero free space.
		ShadowStatFs.reset();
		DownloadStarter.enqueue(ctx, big, refusals);
		until(() -> codes.size() == 4);
		assertEquals(Map.of(missing, 0, refused, 1, whole, 3, big, 4), codes);
		assertEquals(0, scheduler().getRunningCount());
	}
}
