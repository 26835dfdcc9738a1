/*
 * Delivers loader results to FullScreenAppView on the handler's thread: what 0 passes a gallery
 * list to populateBanner, and what 1 passes an app list to populateGrid.
 */
package cn.ralrinor.android.ad.view;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class FullScreenAppHandler extends Handler {

	final FullScreenAppView owner;

	FullScreenAppHandler(FullScreenAppView view) {
		super();
		owner = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		// gallery images loaded
		case 0: {
			// A failed cast or a failure while populating is swallowed, leaving the view
			// unchanged.
			try {
				if (msg.obj != null) {
					final ArrayList list = (ArrayList) msg.obj;
					owner.populateBanner(list);
				}
			} catch (Exception e) {

			}
			break;
		}
		// related app list loaded
		case 1: {
			try {
				if (msg.obj != null) {
					final ArrayList list = (ArrayList) msg.obj;
					owner.populateGrid(list);
				}
			} catch (Exception e) {

			}
			break;
		}

		default:
			break;
		}
	}

}
