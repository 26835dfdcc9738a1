package cn.ralrinor.android;

import cn.ralrinor.android.config.AdConfig;

/**
 * 插屏广告任务
 */
class InterstitialLoadTask implements Runnable {

	final InterstitialAd ad;
	int type;
	int index;
	AdListener listener;
	
	public InterstitialLoadTask(InterstitialAd ad, int type, int index, AdListener listener) {
		this.ad = ad;
		this.type = type;
		this.index = index;
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			if(!AdConfig.isShowIcon()) {
				return;
			}
			ad.requester.requestInterstitialAd(type, index, listener);
		} catch (Exception e) {
			//SDK不影响应用运行
		}
	}

}
