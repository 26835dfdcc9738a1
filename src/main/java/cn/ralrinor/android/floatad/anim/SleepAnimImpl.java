package cn.ralrinor.android.floatad.anim;

import cn.ralrinor.android.util.Logger;

/**
 * Sleep step whose run does nothing; AnimEngine counts its duration before the next group starts.
 */
public class SleepAnimImpl implements AnimTask {

	private long duration;

	public SleepAnimImpl(long duration) {
		this.duration = duration;
	}

	@Override
	public void run() {
		Logger.debugLog("", "FloatViewSleepAnimImpl------------>running");
		// 立即执行
		Logger.debugLog("", "FloatViewSleepAnimImpl------------>ended");
	}

	@Override
	public long getDuration() {
		return duration;
	}

}
