/*
 * Starts the app wall. showAppWall checks the SDK and guards with the static isShowing flag. It
 * then starts an AppWallThread to apply config, settles a layout in LayoutMode.current and queues
 * an AppWallLoadTask on a one-shot executor. The task opens the wall with whatever
 * LayoutMode.current holds when it runs, so a setLayout call before then takes effect.
 */
package cn.ralrinor.android.appwall;

import android.content.Context;

import cn.ralrinor.android.AdActivity;
import cn.ralrinor.android.appwall.launcher.AppWallActivityLauncher;
import cn.ralrinor.android.appwall.theme.LayoutMode;
import cn.ralrinor.android.config.AdConfig;
import cn.ralrinor.android.util.Logger;
import cn.ralrinor.android.util.SdkChecker;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class AppWallManager {
	/**
	 * Static, so every manager sees the same flag; AppWallActivity.finish clears it for the wall
	 * action, and showAppWall clears it when progress is off.
	 */
	public static boolean isShowing = false;
	Context context;
	
	public AppWallManager(Context context) {
		try {
			this.context = context;
		} catch (Exception e) {
		}
	}

	public void showAppWall(AppWallListener listener) {
		try {
			// 检测Aduu SDK
			if (!SdkChecker.checkSdk(context))
				return;
			if (isShowing)
				return;
			// Set before any work starts, so a second call during this one returns at the check
			// above.
			isShowing = true;
			// A currently shown AdActivity of type "O" is finished before the wall starts.
			if(AdActivity.getInstance()!=null&&AdActivity.getInstance().getAdType().equals("O")) AdActivity.getInstance().finish();
			AppWallThread thread = new AppWallThread(this);
			thread.start();

			// With progress display off, the flag is reset and no wall opens, though the config
			// thread already started still runs.
			if (!AdConfig.isShowProgress()) {
				isShowing = false;
				return;
			}
			Logger.debugLog("init", LayoutMode.current+"APPWALL");
			// 0 means no layout chosen yet; a value from setLayout or an earlier call is kept, and
			// a failing config read falls back to 1.
			if(LayoutMode.current==0){
				try{
					LayoutMode.current=AdConfig.getLayoutMode(context);
					Logger.debugLog("init", AdConfig.getLayoutMode(context)+"");
				}catch(Exception e){
					LayoutMode.current=1;
				}
			}
			AppWallActivityLauncher loader = new AppWallActivityLauncher(context);
			ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
			executor.execute(new AppWallLoadTask(this,loader,listener));
			// shutdown lets the already queued task run, after which the executor's thread ends.
			executor.shutdown();
		} catch (Exception e) {
		}
	}

	/**
	 * 1 selects grid, 2 selects list, and any other value falls back to grid.
	 */
	public void setLayout(int layout) {
		try {
			if (layout == 1)
				LayoutMode.current = LayoutMode.grid;
			else if (layout == 2)
				LayoutMode.current = LayoutMode.list;
			else
				LayoutMode.current = LayoutMode.grid;
		} catch (Exception e) {
		}
	}

	
}
