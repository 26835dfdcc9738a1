/*
 * Loads and applies ad configuration on its own thread using the manager's context; showAppWall
 * starts it and does not wait for it to finish.
 */
package cn.ralrinor.android.appwall;

import cn.ralrinor.android.ads.AdConfigLoader;

class AppWallThread extends Thread {
	final AppWallManager manager;
	AppWallThread(AppWallManager manager){
		super();
		this.manager=manager;
	}
	public void run() {
		super.run();
			AdConfigLoader loader = new AdConfigLoader(manager.context);
			loader.applyConfig();
	}
}
