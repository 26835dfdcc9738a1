/*
 * Handles a download tap for an AdInfo. When the download url is non-empty, it reports event code
 * 73 through AdLauncher and then hands off to ApkUtils to install or download. A null or empty url
 * makes the tap do nothing. Unlike SafeDownloadClickListener, exceptions propagate to the caller.
 */
package cn.ralrinor.android.appwall.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import cn.ralrinor.android.action2.AdLauncher;
import cn.ralrinor.android.model.AdInfo;
import cn.ralrinor.android.util.ApkUtils;

class DownloadClickListener implements OnClickListener {
	final RelatedAppDetailView owner;
	private final AdInfo app;
	private final Context context;

	DownloadClickListener(RelatedAppDetailView owner, AdInfo app, Context context) {
		this.owner = owner;
		this.app = app;
		this.context = context;
	}

	public void onClick(View view) {
		String downUrl = this.app.getDown();
		if (!TextUtils.isEmpty(downUrl)) {
			AdLauncher.reportEvent(this.context, this.app, 73);
			ApkUtils.startInstallOrDownload(this.context, this.app, downUrl);
		}
	}
}
