/*
 * Runnable that finishes the AdWebView's context when it is an Activity that is not already
 * finishing. Any other context is left alone.
 */
package cn.ralrinor.android.floatad.webview;

import android.app.Activity;

class ActivityCloser implements Runnable {
	final AdWebView adView;

	ActivityCloser(AdWebView adView) {
		this.adView = adView;
	}

	@Override
	public void run() {
		if (this.adView.context instanceof Activity) {
			Activity activity = (Activity) adView.context;
			if (!activity.isFinishing()) {
				activity.finish();
			}
			activity = null;
		}
	}
}
