/*
 * Handles taps on the header button when the ad's package is already installed. It reports event
 * 73 for the constructor's ad and then launches the app by the package name of the view's ad.
 */
package cn.ralrinor.android.ad.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.ralrinor.android.action2.AdLauncher;
import cn.ralrinor.android.model.ApkAdInfo;
import cn.ralrinor.android.util.ApkUtils;

class AppWallOpenClickListener implements View.OnClickListener {     
	final AppWallView view;     
	private final Context context;
	private final ApkAdInfo appInfo;
	AppWallOpenClickListener(AppWallView view,Context context,ApkAdInfo appInfo) {         
		this.view = view;    
		this.context = context;
		this.appInfo = appInfo;
	}     
	public void onClick(View v) {         
		// An ad with no package name does nothing when tapped.
		if(!TextUtils.isEmpty(view.appInfo.getPname())){
			// Reporting comes first, so if reportEvent throws, the app isn't launched.
			AdLauncher.reportEvent(context, appInfo, 73);
			ApkUtils.launchApp(context, view.appInfo.getPname());
		}
	} 
}
