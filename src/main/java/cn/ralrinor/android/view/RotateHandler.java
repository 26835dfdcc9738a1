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
	final BannerAdView bannerView;

	/**
	 * the limited params constructor
	 * 
	 * @param bannerAdView
	 *            BannerAdView
	 */
	RotateHandler(BannerAdView bannerAdView) {
		this.bannerView = bannerAdView;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		if ((this.bannerView.rotationIndex <= this.bannerView.dotImages.length)
				&& (this.bannerView.activeDot != null)) {
			for (int i = 0; i < this.bannerView.rotationIndex; i++) {
				this.bannerView.dotImages[i]
						.setImageBitmap(this.bannerView.activeDot);
			}
		}
		this.bannerView.rotationIndex += 1;
		if (this.bannerView.rotationIndex > this.bannerView.dotImages.length) {
			if (this.bannerView.timer != null) {
				this.bannerView.timer.cancel();
			}
			this.bannerView.timer = null;
			this.bannerView.rotationIndex = 0;
			if (this.bannerView.getChildCount() > 0)
				AdEventDispatcher.dispatchEvent(this.bannerView.adListener,
						AdEvent.onDismissScreen);
		}
	}
}
