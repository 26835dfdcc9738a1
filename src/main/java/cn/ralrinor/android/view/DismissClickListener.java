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
	final BannerAdView bannerView;
	private final AdListener listener;

	/**
	 * the limited params constructor
	 * 
	 * @param bannerView
	 *            BannerAdView
	 * @param listener
	 *            AdListener
	 */
	DismissClickListener(BannerAdView bannerView, AdListener listener) {
		this.bannerView = bannerView;
		this.listener = listener;
	}

	public void onClick(View v) {
		if (this.bannerView.getChildCount() > 0) {
			AdEventDispatcher.dispatchEvent(this.listener,
					AdEvent.onDismissScreen);
		}
	}
}
