/*
 * Handles the install button of the app-wall variant: it reports event 1 for the container's ad,
 * passes the MD5 of the ad id to any registered click callback, and starts install or download
 * when getDown() is non-empty.
 */
package cn.ralrinor.android.ad.view;

import android.text.TextUtils;
import android.view.View;

import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.ApkUtils;
import cn.ralrinor.android.action2.AdLauncher;
import cn.ralrinor.android.ad.click.ClickCallbackManager;

class SecondaryInstallClickListener implements View.OnClickListener {
	final InterstitialAppContainer container;
	SecondaryInstallClickListener(InterstitialAppContainer container) {
		this.container = container;
	}

	public void onClick(View v) {
		  // No exception is caught here, so a failure in any step propagates out of onClick.
		  AdLauncher.reportEvent(container.context, container.adItem, 1);
			if (ClickCallbackManager.getInstance().getCallback() != null) {
				ClickCallbackManager.getInstance().getCallback().onClickUrl(AduuUtils.md5(container.adItem.getId()));
			}
	    String adUrl = container.adItem.getDown();
	    if (!TextUtils.isEmpty(adUrl)) {
		    ApkUtils.startInstallOrDownload(container.appContext, container.adItem, adUrl);
	    }
	}
}
