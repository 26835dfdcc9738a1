/*
 * Runs the download behind an overlay's button. A tap reports event 1 and then passes the URL
 * without its "dow:" prefix to ApkUtils.startInstallOrDownload, using the handler's context. The
 * overlay stays in place, so each tap repeats both steps.
 */
package cn.ralrinor.android.ad.click;

import android.view.View;
import android.view.View.OnClickListener;

import cn.ralrinor.android.action2.AdLauncher;
import cn.ralrinor.android.model.SlotAdInfo;
import cn.ralrinor.android.util.ApkUtils;

class DownloadClickListener implements OnClickListener {
	final AdClickHandler outer;
	private final SlotAdInfo ad;
	private final String url;

	DownloadClickListener(AdClickHandler outer, SlotAdInfo ad, String durl) {
		super();
		this.outer = outer;
		this.ad = ad;
		this.url = durl;
	}

	@Override
	public void onClick(View v) {
		AdLauncher.reportEvent(outer.context, ad, 1);
		ApkUtils.startInstallOrDownload(outer.context, ad, url);
	}
}
