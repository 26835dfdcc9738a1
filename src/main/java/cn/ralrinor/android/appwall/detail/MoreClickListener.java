/*
 * Opens the full app wall when the "more" button is tapped, but only while DeviceInfo reports a
 * network. Otherwise, or if AppWallManager throws, the tap does nothing.
 */
package cn.ralrinor.android.appwall.detail;

import android.content.Context;
import android.view.View;

import cn.ralrinor.android.appwall.AppWallManager;
import cn.ralrinor.android.util.DeviceInfo;

class MoreClickListener implements View.OnClickListener {

	private final Context context;
	final MoreView owner;

	MoreClickListener(MoreView owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	public void onClick(View view) {
		if (DeviceInfo.isNetworkAvailable(this.context))
			try {
				new AppWallManager(context).showAppWall(null);
			} catch (Exception exception) {
			}
	}
}
