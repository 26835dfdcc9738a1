/*
 * Logs the banner size, then has the BannerAd apply its configuration. It runs as a one-shot task
 * on the AdView's scheduler, and any exception is discarded.
 */
package cn.ralrinor.android;

import cn.ralrinor.android.ad.loader.BannerAd;
import cn.ralrinor.android.util.Logger;

/**
 * 初始化AdView Banner模块
 *
 */
class AdInitRunnable implements Runnable{

    private BannerAd request;
	final AdView adView;

	public AdInitRunnable(AdView adView, BannerAd ad)
	{
		this.adView = adView;
		this.request = ad;
	}
	
	@Override
	public void run() {
		try {
			Logger.info("DDDDDDDDDDDDDDDDDDDDDDDDD", new StringBuilder().append("initAdPlatform").append(this.adView.bannerSize).toString());
			this.request.applyConfig();
		} catch (Exception ex){}
	}

}
