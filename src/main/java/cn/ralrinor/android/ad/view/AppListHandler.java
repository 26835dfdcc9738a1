/*
 * Forwards the list in each what-0 message to the container's showAppList; a message with a null
 * obj, or with any other what, is ignored.
 */
package cn.ralrinor.android.ad.view;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.List;

/** Passes the loaded app list to the container. */
@SuppressLint("HandlerLeak")
public class AppListHandler extends Handler {
	final InterstitialAppContainer container;
	
	public AppListHandler(InterstitialAppContainer container) {
		// The no-argument super() ties this handler to the Looper of the thread that constructs
		// it, so handleMessage runs on that thread.
		super();
		this.container = container;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj == null) {
			return;
		}
		switch (msg.what) {
		case 0:
			List list =(List) msg.obj;
			container.showAppList(list);
			break;
		}
	}
}
