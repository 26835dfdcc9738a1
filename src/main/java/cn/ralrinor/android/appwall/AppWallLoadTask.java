package cn.ralrinor.android.appwall;

import cn.ralrinor.android.appwall.launcher.AppWallActivityLauncher;
import cn.ralrinor.android.appwall.theme.LayoutMode;

/**
 * Opens the wall with the layout held in LayoutMode.current when run. A later setLayout call before it
 * runs is picked up. Failures are swallowed.
 */
class AppWallLoadTask implements Runnable {	
	private final AppWallActivityLauncher loader;
	private final AppWallListener listener;
	final AppWallManager manager;
	AppWallLoadTask(AppWallManager manager,AppWallActivityLauncher loader,AppWallListener listener){
		this.manager=manager;
		this.loader=loader;
		this.listener=listener;
	}
	public void run() {
		try {
			loader.openWall(listener, LayoutMode.current);
		} catch (Exception e) {
		}
	}
}
