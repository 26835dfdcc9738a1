/*
 * Click handler used when the package is already installed: it asks ApkUtils.launchApp to start
 * the app by its package name. The launch happens only when the download URL is non-empty,
 * although the URL itself is not used.
 */
package cn.ralrinor.android.appwall.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import cn.ralrinor.android.model.AdDetailInfo;
import cn.ralrinor.android.util.ApkUtils;

class OpenAppListener implements OnClickListener {

	final AppDetailView owner;
	private final AdDetailInfo appInfo;
	private final Context context;

	OpenAppListener(AppDetailView owner, AdDetailInfo appInfo, Context context) {
		this.owner = owner;
		this.appInfo = appInfo;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		String realDownloadUrl = appInfo.getDown();
		if (!TextUtils.isEmpty(realDownloadUrl)) {
			ApkUtils.launchApp(context, appInfo.getPname());
		}
	}

}
