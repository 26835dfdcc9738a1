/*
 * Close-button handler for SplashAdView: a click reports onDismissScreen to the ad listener, but
 * only while the splash view still holds at least one child.
 */
package cn.ralrinor.android.view;

import android.view.View;

import cn.ralrinor.android.AdListener;
import cn.ralrinor.android.ads.AdEvent;
import cn.ralrinor.android.ads.AdEventDispatcher;

/**
 * 关闭按钮点击监听器
 * 
 */
class DismissClickListener implements View.OnClickListener {
	final SplashAdView splashView;
	private final AdListener listener;

	/**
	 * the limited params constructor
	 * 
	 * @param splashView
	 *            SplashAdView
	 * @param listener
	 *            AdListener
	 */
	DismissClickListener(SplashAdView splashView, AdListener listener) {
		this.splashView = splashView;
		this.listener = listener;
	}

	public void onClick(View v) {
		// A splash view with no children sends nothing on click.
		if (this.splashView.getChildCount() > 0) {
			AdEventDispatcher.dispatchEvent(this.listener,
					AdEvent.onDismissScreen);
		}
	}
}
