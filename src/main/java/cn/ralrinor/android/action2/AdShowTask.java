/*
 * Runnable that reports one ad show through the AdServerClient singleton, run on the background
 * thread that AdLauncher.showAd starts.
 */
package cn.ralrinor.android.action2;

import android.content.Context;

import cn.ralrinor.android.model.BaseAdInfo;
import cn.ralrinor.android.util.Logger;

class AdShowTask implements Runnable {

	private final Context context;
	private final BaseAdInfo ad;

	AdShowTask(Context context, BaseAdInfo ad) {
		this.context = context;
		this.ad = ad;
	}

	@Override
	public void run() {
		// retry once if the first report fails
		if (!AdServerClient.getInstance(context).showAd(ad)) {
			// Logged only after a failed first attempt; the result of the second attempt is
			// discarded.
			Logger.info("EvtManager.evtShowAd", "-----" + ad.toString());
			AdServerClient.getInstance(context).showAd(ad);
		}

	}

}
