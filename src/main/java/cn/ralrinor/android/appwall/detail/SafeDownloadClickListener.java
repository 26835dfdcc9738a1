/*
 * Runs the same download tap flow as DownloadClickListener: an empty url is ignored, event 73 is
 * reported, and the install or download is handed to ApkUtils. Any exception is swallowed instead,
 * so if ApkUtils fails after the report, the event has already been sent and nothing else happens.
 */
package cn.ralrinor.android.appwall.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import cn.ralrinor.android.action2.AdLauncher;
import cn.ralrinor.android.model.AdInfo;
import cn.ralrinor.android.util.ApkUtils;

class SafeDownloadClickListener implements OnClickListener {
	final RelatedAppDetailView owner;
	private final AdInfo app;
	private final Context context;

	SafeDownloadClickListener(RelatedAppDetailView owner, AdInfo app, Context context) {
		this.owner = owner;
		this.app = app;
		this.context = context;
	}

	public void onClick(View view) {
		try {
			String downUrl = this.app.getDown();
			if (!TextUtils.isEmpty(downUrl)) {
				AdLauncher.reportEvent(this.context, this.app, 73);
				ApkUtils.startInstallOrDownload(this.context, this.app, downUrl);
			}
		} catch (Exception ex) {
		}
	}
}
