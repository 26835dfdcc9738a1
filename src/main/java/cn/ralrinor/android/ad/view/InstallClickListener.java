/*
 * On click, reports event 1 for the container's ad and passes the MD5 of the ad id to the
 * registered click callback, if there is one. It then starts install or download through
 * appContext when the ad has a non-empty download URL.
 */
package cn.ralrinor.android.ad.view;

import android.text.TextUtils;
import android.view.View;

import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.ApkUtils;
import cn.ralrinor.android.action2.AdLauncher;
import cn.ralrinor.android.ad.click.ClickCallbackManager;

class InstallClickListener implements View.OnClickListener {
	final InterstitialAppContainer container;
	InstallClickListener(InterstitialAppContainer container) {
		this.container = container;
	}

	public void onClick(View v) {
		// Any exception from these steps is swallowed, so a failing report or callback silently
		// skips the remaining steps.
		try {
			AdLauncher.reportEvent(container.context, container.adItem, 1);
			if (ClickCallbackManager.getInstance().getCallback() != null) {
				ClickCallbackManager.getInstance().getCallback().onClickUrl(AduuUtils.md5(container.adItem.getId()));
			}
			String adUrl = container.adItem.getDown();
			if (!TextUtils.isEmpty(adUrl)) {
				ApkUtils.startInstallOrDownload(container.appContext, container.adItem, adUrl);
			}
		} catch (Exception e) {
			// Do nothing
		}
	}
}
