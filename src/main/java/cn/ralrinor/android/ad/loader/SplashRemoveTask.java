/*
 * Runs on the main thread to detach the loader's current splashView. The given view must be a
 * RelativeLayout.
 */
package cn.ralrinor.android.ad.loader;

import android.view.View;
import android.widget.RelativeLayout;

class SplashRemoveTask implements Runnable {
	final SplashAdLoader owner;
	private final View view;

	SplashRemoveTask(SplashAdLoader owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void run() {
		((RelativeLayout) view).removeView(owner.splashView);
	}
}
