/*
 * Runnable that asks the interstitial ad's requester to load an ad at the stored width and height
 * for the listener. It does nothing when AdConfig.isShowIcon() is false and swallows any
 * exception.
 */
package cn.ralrinor.android;

import cn.ralrinor.android.config.AdConfig;

/**
 * 插屏广告任务
 */
class InterstitialLoadTask implements Runnable {

	final InterstitialAd ad;
	int width;
	int height;
	AdListener listener;
	
	public InterstitialLoadTask(InterstitialAd ad, int width, int height, AdListener listener) {
		this.ad = ad;
		this.width = width;
		this.height = height;
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			if(!AdConfig.isShowIcon()) {
				return;
			}
			ad.requester.requestInterstitialAd(width, height, listener);
		} catch (Exception e) {
			//SDK不影响应用运行
		}
	}

}
