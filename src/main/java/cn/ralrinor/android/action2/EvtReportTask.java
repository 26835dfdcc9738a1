/*
 * Runnable that sends one ad event report of a given type through the AdServerClient singleton,
 * started on its own thread by AdLauncher.reportEvent.
 */
package cn.ralrinor.android.action2;

import android.content.Context;
import android.text.TextUtils;

import cn.ralrinor.android.model.BaseAdInfo;
import cn.ralrinor.android.util.Logger;

class EvtReportTask implements Runnable {
	private final Context context;
	private final BaseAdInfo ad;
	private final int eventType;

	EvtReportTask(BaseAdInfo ad, int type, Context context) {
		this.ad = ad;
		this.eventType = type;
		this.context = context;
	}

	@Override
	public void run() {
		// A null ad, or one whose rsd value is empty, produces no log line and no request at all.
		if (this.ad == null || TextUtils.isEmpty(this.ad.getRsd())) {
			return;
		}

		Logger.info("EvtManager.evtAd", this.eventType + "-----"
				+ ad.toString());
		// retry once if the first report fails
		if (!AdServerClient.getInstance(context).reportEvent(ad, eventType)) {
			AdServerClient.getInstance(context).reportEvent(ad, eventType);
		}

	}

}
