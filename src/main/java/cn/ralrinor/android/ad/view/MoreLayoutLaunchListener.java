/*
 * On tap, starts the ad activity with action "U" and the banner's ad in the extra
 * "ShowBannerAppAd". It sets no FLAG_ACTIVITY_NEW_TASK, so it launches from the banner's own
 * context. Same as BannerAdLaunchListener.
 */
package cn.ralrinor.android.ad.view;

import android.content.Intent;
import android.view.View;

import cn.ralrinor.android.config.AdActivityLocator;

class MoreLayoutLaunchListener implements View.OnClickListener {     
	final BannerAdView adView;     
	MoreLayoutLaunchListener(BannerAdView adView) {         
		this.adView = adView;     
	}     
	public void onClick(View v) {         
		Intent intent = new Intent(adView.context, AdActivityLocator.getAdActivity());         
		intent.setAction("U");         
		intent.putExtra("ShowBannerAppAd", adView.ad);         
		adView.context.startActivity(intent);     
	} 
}
