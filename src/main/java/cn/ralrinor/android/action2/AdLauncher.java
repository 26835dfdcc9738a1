/*
 * Fire-and-forget entry points for ad reporting: each static method wraps its arguments in a
 * Runnable task and starts it on a new thread, so the caller never waits on the network, and any
 * exception thrown while creating or starting the thread is swallowed.
 */
package cn.ralrinor.android.action2;

import android.content.Context;

import cn.ralrinor.android.model.BaseAdInfo;

public class AdLauncher {

	public static void reportWallEvent(Context context, String ext,
			String adId, String rsd, int type) {
		try {
			new Thread(new WallEventTask(context, ext, adId, rsd, type))
					.start();
		} catch (Exception e) {
		}

	}

	public static void showAd(Context context, BaseAdInfo adInfo) {
		try {
			new Thread(new AdShowTask(context, adInfo)).start();

		} catch (Exception e) {
		}
	}

	public static void reportEvent(Context context, BaseAdInfo adInfo, int type) {
		try {
			new Thread(new EvtReportTask(adInfo, type, context)).start();
		} catch (Exception e) {
		}
	}

}
