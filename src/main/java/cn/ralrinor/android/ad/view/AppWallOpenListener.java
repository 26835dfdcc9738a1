/*
 * Opens the app wall from a banner: each tap builds a new AppWallManager on the banner's context
 * and calls showAppWall with null.
 */
package cn.ralrinor.android.ad.view;

import android.view.View;

import cn.ralrinor.android.appwall.AppWallManager;

class AppWallOpenListener implements View.OnClickListener {     
	final BannerAdView adView;     
	AppWallOpenListener(BannerAdView adView) {         
		this.adView = adView;     
	}     
	public void onClick(View v) { 
		AppWallManager manager = new AppWallManager(adView.context);
		manager.showAppWall(null);         
	} 
}
