/*
 * Plays a parsed animation script on a floating ad view. The constructor parses the script into
 * groups of AnimData. play then stores the window params and view, turns each group into tasks and
 * posts them on a Handler, so groups run one after another while the tasks inside a group start
 * together. A ShowTask is posted after the last group, and stop removes every pending post.
 */
package cn.ralrinor.android.floatad.anim;

import android.os.Handler;
import android.view.WindowManager.LayoutParams;

import cn.ralrinor.android.floatad.gif.FloatAdView;
import cn.ralrinor.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class AnimEngine {
	private List groups;
	private List tasks;
	private LayoutParams params;
	FloatAdView view;
	private Handler handler;
	private ShowTask showTask;

	public AnimEngine(String animations) {
		groups = parseAnimation(animations);
	}

	public void play(LayoutParams params, FloatAdView view) {
		// new Handler() binds to the calling thread's Looper, so play needs a thread that has one;
		// stop does nothing until play has run.
		handler = new Handler();
		this.params = params;
		this.view = view;

		Logger.debugLog("", "Engine-------------->play");
		// params and view are set before this call because buildTasks hands them to each
		// PositionAnimTask and AnimSetTask it creates.
		List result = buildTasks();
		int length = result.size();
		tasks = null;
		tasks = new ArrayList(length);
		Logger.debugLog("", "Engine-------------->play_" + length);
		List list = null;
		long preDelay = 0;
		for (int i = 0; i < length; i++) {
			Logger.debugLog("", "Engine-------------->play_i " + i);
			list = (List) result.get(i);
			if (list == null)
				continue;
			int groupSize = list.size();
			Logger.debugLog("", "Engine-------------->play_length " + groupSize);
			long delay = 0;
			AnimTask task = null;
			for (int j = 0; j < groupSize; j++) {
				task = (AnimTask) list.get(j);
				if (task == null)
					continue;
				Logger.debugLog("", "Engine-------------->play_" + task.getDuration());
				// Every task in a group gets the same start delay, and the group's longest
				// getDuration pushes back the next group. Example: a move of 1000 ms × 2 and a set
				// of 500 ms × 1 both start at 0, and the next group starts at 2000.
				handler.postDelayed(task, preDelay);
				tasks.add(task);
				if (delay < task.getDuration())
					delay = task.getDuration();
				task = null;
			}
			preDelay += delay;
			delay = 0;
			list = null;
		}
		if (preDelay > 0) {
			// Runs 500 ms after the last group's expected end; it is skipped when no group adds
			// any delay.
			handler.postDelayed(showTask = new ShowTask(this), preDelay + 500);
		}
	}

	public void stop() {
		Logger.debugLog("", "Engine-------------->stop:running");
		if (tasks == null || handler == null)
			return;
		// Removing callbacks cancels only posts that have not run yet; tasks already started keep
		// going.
		handler.removeCallbacks(showTask);
		try {
			int length = tasks.size();
			AnimTask task;
			for (int i = 0; (i < length && (tasks != null)); i++) {
				task = (AnimTask) tasks.get(i);
				if (task != null) {
					handler.removeCallbacks(task);
					task = null;
				}
			}
		} catch (Exception ex) {
			Logger.logException("", "Engine#stop", ex);
		}
		Logger.debugLog("", "Engine-------------->stop:ended");
	}

	private List parseAnimation(String animations) {
		AnimParser parser = new AnimParser();
		List result = parser.parseGroups(animations);
		if (result == null)
			result = new ArrayList();
		Logger.debugLog("", "perser-------------->" + result.size());
		return result;
	}

	private List buildTasks() {
		Logger.debugLog("", "change-------------->");
		int length = groups.size();
		Logger.debugLog("", "change-------------->" + length);
		List result = new ArrayList(length);
		List list = null;
		List tasks = null;
		AnimTask task = null;
		List animLists = null;
		for (int i = 0; i < length; i++) {
			list = (List) groups.get(i);
			if (list == null)
				continue;
			int groupSize = list.size();
			Logger.debugLog("", i + "<--------change-------->" + groupSize);
			tasks = new ArrayList(groupSize);
			AnimData data;
			animLists = new ArrayList(groupSize);
			for (int j = 0; j < groupSize; j++) {
				data = (AnimData) list.get(j);
				if (data == null)
					continue;
				// move and sleep steps run as their own tasks; the rest are merged into one animation set
				if (10 == data.getType() || 12 == data.getType()) {
					task = createTask(data);
					if (task == null)
						continue;
					tasks.add(task);
					task = null;
				} else {
					animLists.add(data);
				}
				data = null;
			}
			if (animLists.size() > 0) {
				task = new AnimSetTask(view, animLists);
				tasks.add(task);
				task = null;
			}
			// Groups that yield no task are dropped, so the result can hold fewer groups than were
			// parsed.
			if (tasks.size() > 0)
				result.add(tasks);

			tasks = null;
			list = null;
		}
		return result;
	}

	private AnimTask createTask(AnimData data) {
		Logger.debugLog("", "getFloatViewAnimation-------------->" + data.getType());
		AnimTask result = null;
		switch (data.getType()) {
		case 10:
			result = new PositionAnimTask(params, view, data);
			break;

		case 12:
			result = new SleepAnimImpl(data.getDuration());
			break;
		}
		return result;
	}

}
