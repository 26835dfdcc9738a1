/*
 * Handles a grid row's download button. When the url is non-empty, it reports event 72 for the ad
 * at position and starts install or download of that ad. The ad is taken from the games list or
 * the apps list, whichever tab is showing at click time, not when the row was built.
 */
package cn.ralrinor.android.appwall.adapter;

import android.text.TextUtils;
import android.view.View;

import cn.ralrinor.android.action2.AdLauncher;
import cn.ralrinor.android.util.ApkUtils;
import cn.ralrinor.android.util.Logger;

/**
 * position indexes the games while the games tab shows, otherwise the apps. It must match the
 * order of those lists.
 */
class DownloadClickListener implements View.OnClickListener {
	final GridAdapter grid;
	private final String url;
	private final int position;	
	DownloadClickListener(GridAdapter grid,String url,int position){
		this.grid=grid;
		this.url=url;
		this.position=position;
	}
	public void onClick(View v) {
		Logger.debugLog("btnDownLoad", position+url);
		Logger.debugLog("btnDownLoad", grid.dataSource.isGameTab()+"");
		if (grid.dataSource.isGameTab()) {			
			// A null or empty url makes the click do nothing.
			if (!TextUtils.isEmpty(url)) {
				AdLauncher.reportEvent(grid.context, grid.dataSource.getGames().getAds().get(position),
						72);
				ApkUtils.startInstallOrDownload(grid.context, grid.dataSource.getGames()
						.getAds().get(position), url);
			}
		} else {
			if (!TextUtils.isEmpty(url)) {
				AdLauncher.reportEvent(grid.context, grid.dataSource.getApps().getAds()
						.get(position), 72);
				ApkUtils.startInstallOrDownload(grid.context, grid.dataSource.getApps()
						.getAds().get(position), url);
			}
		}
	
	}
}
