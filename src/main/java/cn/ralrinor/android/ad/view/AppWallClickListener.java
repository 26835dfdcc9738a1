/*
 * Opens the app wall when the view is clicked, building a new AppWallManager from the container's
 * context on every click and passing null to showAppWall.
 */
package cn.ralrinor.android.ad.view;

import android.view.View;

import cn.ralrinor.android.appwall.AppWallManager;

class AppWallClickListener implements View.OnClickListener {
	final InterstitialAppContainer container;

	AppWallClickListener(InterstitialAppContainer container) {
		this.container = container;
	}

	public void onClick(View v) {
				AppWallManager manager = new AppWallManager(container.context);
				manager.showAppWall(null);
			
	}
}
