package cn.ralrinor.android.floatad.activity;

import android.app.Activity;

import cn.ralrinor.android.AdListener;

/**
 * Ad callbacks for FloatAdActivity; only dismissal acts, by finishing the activity.
 */
class FloatAdListener implements AdListener {
	final FloatAdActivity activity;

	FloatAdListener(FloatAdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveSuccess() {
	}

	@Override
	public void onReceiveFail(int code) {
	}

	@Override
	public void onPresentScreen() {
	}

	@Override
	public void onDismissScreen() {
		// context is set to the activity itself in onCreate, so this cast holds once onCreate has
		// run.
		((Activity) activity.context).finish();
	}

	@Override
	public void onAdSwitch() {
	}
}
