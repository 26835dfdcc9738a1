/*
 * Handles taps on the header button when the ad's package isn't installed. A non-empty download
 * URL makes it report event 73 and start install-or-download, and an empty URL does nothing.
 */
package cn.ralrinor.android.ad.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.ralrinor.android.action2.AdLauncher;
import cn.ralrinor.android.model.ApkAdInfo;
import cn.ralrinor.android.util.ApkUtils;

class AppWallDownloadClickListener implements View.OnClickListener {     
	final AppWallView view;     
	private final Context context;
	private final ApkAdInfo appInfo;
	AppWallDownloadClickListener(AppWallView view,Context context,ApkAdInfo appInfo) {         
		this.view = view;    
		this.context = context;
		this.appInfo = appInfo;
	}     
	public void onClick(View v) {         
		// The URL and the ad passed to ApkUtils are read from the view's appInfo at tap time.
		// Unlike the bottom bar listener, exceptions here propagate.
		String adUrl = view.appInfo.getDown();
		if (!TextUtils.isEmpty(adUrl)) {
			AdLauncher.reportEvent(context, appInfo, 73);
			ApkUtils.startInstallOrDownload(context, view.appInfo, adUrl);
		}
	} 
}
