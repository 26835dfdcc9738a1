/*
 * Advances SplashAdView's dot indicator on each message from RotateTask: dots before rotationIndex
 * get the active bitmap, then the index moves up by one. Once it passes the dot count the timer is
 * cancelled, the index reset to zero and onDismissScreen reported if the splash still has
 * children.
 */
package cn.ralrinor.android.view;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import cn.ralrinor.android.ads.AdEvent;
import cn.ralrinor.android.ads.AdEventDispatcher;

/**
 * 自动轮转
 * 
 */
@SuppressLint("HandlerLeak")
class RotateHandler extends Handler {
	final SplashAdView splashView;

	/**
	 * the limited params constructor
	 * 
	 * @param splashAdView
	 *            SplashAdView
	 */
	RotateHandler(SplashAdView splashAdView) {
		this.splashView = splashAdView;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// With five dots, messages at index 0 to 5 fill 0 to 5 dots; the sixth raises the index to
		// 6 and ends rotation.
		if ((this.splashView.rotationIndex <= this.splashView.dotImages.length)
				&& (this.splashView.activeDot != null)) {
			for (int i = 0; i < this.splashView.rotationIndex; i++) {
				this.splashView.dotImages[i]
						.setImageBitmap(this.splashView.activeDot);
			}
		}
		this.splashView.rotationIndex += 1;
		if (this.splashView.rotationIndex > this.splashView.dotImages.length) {
			if (this.splashView.timer != null) {
				this.splashView.timer.cancel();
			}
			this.splashView.timer = null;
			this.splashView.rotationIndex = 0;
			if (this.splashView.getChildCount() > 0)
				AdEventDispatcher.dispatchEvent(this.splashView.adListener,
						AdEvent.onDismissScreen);
		}
	}
}
