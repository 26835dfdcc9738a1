/*
 * Runs on a worker thread started by fetchAppWall. It fetches the app-wall showcase for adType,
 * stores it in the owning loader's appWallData, and sends the handler a message with what 0 that
 * carries a list of icon and app-name pairs. When the server returns null, appWallData becomes
 * null and no message is sent.
 */
package cn.ralrinor.android.ad.loader;

import android.os.Handler;
import android.os.Message;

import cn.ralrinor.android.action2.AdServerClient;
import cn.ralrinor.android.appwall.model.StringPair;

import java.util.ArrayList;
import java.util.List;

class AppWallLoadTask implements Runnable {
	final InterstitialAdLoader owner;
	private final int adType;
	private final Handler handler;

	AppWallLoadTask(InterstitialAdLoader owner, int adType, Handler handler) {
		this.owner = owner;
		this.adType = adType;
		this.handler = handler;
	}

	@Override
	public void run() {
		// adType is the pageNum that fetchAppWall passed in.
		owner.appWallData = AdServerClient.getInstance(owner.context).getShowCase(
				adType);

		if (owner.appWallData != null) {

			List<StringPair> stringList = new ArrayList<StringPair>();

			for (int i = 0; i < owner.appWallData.getItems().size(); i++) {

				// The pairs keep the same order as the items.
				stringList.add(new StringPair(owner.appWallData
						.getItems().get(i).getIcon(),
						owner.appWallData.getItems().get(i)
								.getAppName()));
			}

			Message msg = handler.obtainMessage(0, stringList);
			handler.sendMessage(msg);
		}
	}
}
