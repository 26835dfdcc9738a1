/*
 * Runnable that asks the interstitial ad's requester to show an ad with the stored dimensions,
 * count and style, passing size and border as their enum constant names.
 */
package cn.ralrinor.android;

import cn.ralrinor.android.config.AdConfig;

/**
 * 插屏广告任务
 */
class InterstitialShowTask implements Runnable {

	final InterstitialAd ad;
	int width = 300;
	int height = 250;
	BorderType border;
	int style;
	int count;
	AdListener listener;
	InterstitialSize size;
	
	public InterstitialShowTask(InterstitialAd ad, 
			int width, int height, InterstitialSize size, BorderType border, int count, int style,
			AdListener listener) {
		this.ad = ad;
		this.width = width;
		this.height = height;
		this.border = border;
		this.count = count;
		this.style = style;
		this.listener = listener;
		this.size = size;
	}

	@Override
	public void run() {
		try {
			if(!AdConfig.isShowIcon()) {
				// No show is requested here, so the shared InterstitialAd.showing flag is cleared,
				// as it is on any exception below (a null size or border included); a completed
				// show call leaves it untouched.
				InterstitialAd.showing = false;
				return;
			}
			ad.requester.showInterstitialAd(width, height, size.name(), border.name(), count, style, listener);
		} catch (Exception e) {
			InterstitialAd.showing = false;
			//SDK不影响应用运行
		}
	}

}
