/*
 * Click handler for the header button while the app is not installed. If the ad has a non-empty
 * download URL, it reports event 73 through AdLauncher and then passes the URL to
 * ApkUtils.startInstallOrDownload. An empty or null URL makes the click do nothing.
 */
package cn.ralrinor.android.appwall.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import cn.ralrinor.android.action2.AdLauncher;
import cn.ralrinor.android.model.AdDetailInfo;
import cn.ralrinor.android.util.ApkUtils;

class DownloadListener implements OnClickListener {

	final AppDetailView owner;
	private final AdDetailInfo appInfo;
	private final Context context;

	DownloadListener(AppDetailView owner, AdDetailInfo appInfo, Context context) {
		this.owner = owner;
		this.appInfo = appInfo;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		String realDownloadUrl = appInfo.getDown();
		if (!TextUtils.isEmpty(realDownloadUrl)) {
			AdLauncher.reportEvent(context, appInfo, 73);
			ApkUtils.startInstallOrDownload(context, appInfo, realDownloadUrl);
		}
	}

}
