/*
 * Fetches and delivers one banner round for an AdView. The round is skipped when the view is off
 * screen or the display is off. Otherwise delivery goes to BannerAd with the view's handler and
 * listener.
 */
package cn.ralrinor.android;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import cn.ralrinor.android.ad.loader.BannerAd;
import cn.ralrinor.android.util.Logger;

/**
 * 展示AdView Banner广告
 *
 */
class AdShowRunnable implements Runnable{
	private AdViewHandler handler;
	private BannerAd request;
	final AdView adView;

	public AdShowRunnable(AdView adView, BannerAd ad, AdViewHandler handler)
	{
		this.adView = adView;
		this.handler = handler;
		this.request = ad;
	}

	@TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
	@Override
	public void run() {
		try {
			Logger.info("DDDDDDDDDDDDDDDDDDDDDDDD", new StringBuilder().append("startShowAd").append(this.adView.bannerSize).toString());

			if(adView.isOffScreen()) {
				Logger.debugLog("ShowAdRunnable", "The Banner view is outside the screen.");
				return;
			}

			// isScreenOn only exists from API 7 (ECLAIR_MR1), so older devices skip the screen
			// check. The PowerManager is cached on the AdView, so repeated runs reuse it.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
				if(adView.powerManager == null) {
					adView.powerManager = (PowerManager)adView.context.getSystemService(Context.POWER_SERVICE);
				}

				if (!adView.powerManager.isScreenOn()) {
					Logger.debugLog("ShowAdRunnable", "The Phone Screen has been offed.");
					return;
				}
			}

			this.request.deliverAd(this.handler, this.adView.listener);
		} catch (Exception ex){
		}
	}

}
