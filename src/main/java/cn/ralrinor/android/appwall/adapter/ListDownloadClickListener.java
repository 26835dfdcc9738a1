/*
 * Handles a list row's download button. When the url is non-empty, it reports event 72 for the ad
 * at position and starts install or download of that ad. The ad is taken from games or apps
 * according to the tab showing at click time.
 */
package cn.ralrinor.android.appwall.adapter;

import android.text.TextUtils;
import android.view.View;

import cn.ralrinor.android.action2.AdLauncher;
import cn.ralrinor.android.util.ApkUtils;
import cn.ralrinor.android.util.Logger;

/**
 * Same rule as the grid. position picks from the games while that tab shows, else the apps.
 */
class ListDownloadClickListener implements View.OnClickListener {
	final ListAdapter list;
	private final String url;
	private final int position;
	ListDownloadClickListener(ListAdapter list,String url,int position){
		this.list=list;
		this.url=url;
		this.position=position;		
	}
	public void onClick(View v) {

		Logger.debugLog("btnDownLoad", position+url);
		Logger.debugLog("btnDownLoad", list.dataSource.isGameTab()+"");
		// A null or empty url makes the click do nothing, in either tab.
		if (!TextUtils.isEmpty(url)) {
			if (list.dataSource.isGameTab()) {			
				AdLauncher.reportEvent(list.context, list.dataSource.getGames().getAds().get(position),
						72);
				ApkUtils.startInstallOrDownload(list.context, list.dataSource.getGames()
						.getAds().get(position), url);
			} else {
					AdLauncher.reportEvent(list.context, list.dataSource.getApps().getAds()
							.get(position), 72);
					ApkUtils.startInstallOrDownload(list.context, list.dataSource.getApps()
							.getAds().get(position), url);
			}
		}
	
	}
}
