/*
 * Click handler for the bottom bar, with the same body as DownloadListener. A non-empty download
 * URL triggers the event 73 report through AdLauncher and then ApkUtils.startInstallOrDownload; an
 * empty one is ignored. Whether the package is installed is not checked here.
 */
package cn.ralrinor.android.appwall.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import cn.ralrinor.android.action2.AdLauncher;
import cn.ralrinor.android.model.AdDetailInfo;
import cn.ralrinor.android.util.ApkUtils;

class InstallListener implements OnClickListener {

	final AppDetailView owner;
	private final AdDetailInfo appInfo;
	private final Context context;

	InstallListener(AppDetailView owner, AdDetailInfo appInfo, Context context) {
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
