/*
 * Handles taps on the app wall's bottom download bar. When the view's ad has a non-empty download
 * URL, it reports event 73 for the constructor's ad and passes that URL to ApkUtils to install or
 * download the APK.
 */
package cn.ralrinor.android.ad.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.ralrinor.android.action2.AdLauncher;
import cn.ralrinor.android.model.ApkAdInfo;
import cn.ralrinor.android.util.ApkUtils;

class AppWallActionClickListener implements View.OnClickListener {     
	final AppWallView view;     
	private final Context context;
	private final ApkAdInfo appInfo;
	AppWallActionClickListener(AppWallView view,Context context,ApkAdInfo appInfo) {         
		this.view = view;    
		this.context = context;
		this.appInfo = appInfo;
	}     
	public void onClick(View v) {         
		try{
		String adUrl = view.appInfo.getDown();
		if (!TextUtils.isEmpty(adUrl)) {
			AdLauncher.reportEvent(context, appInfo, 73);
			ApkUtils.startInstallOrDownload(context, view.appInfo, adUrl);
		}
		}catch(Exception e){}
	} 
}
