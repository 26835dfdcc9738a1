/*
 * Confirm button for the download-again case, used when the APK is already cached. It runs
 * install-or-download for the URL directly on the thread delivering the dialog click, which is the
 * UI thread, then dismisses. Unlike DownloadStartListener, it starts no background thread.
 */
package cn.ralrinor.android.ad.view;

import android.content.Context;
import android.content.DialogInterface;

import cn.ralrinor.android.model.BaseAdInfo;
import cn.ralrinor.android.util.ApkUtils;

class DownloadAgainListener implements android.content.DialogInterface.OnClickListener {     
	final DownloadConfirmDialog dialog;
	private final Context context;
	private final BaseAdInfo  adInfo;
	private final String adUrl;
	DownloadAgainListener(DownloadConfirmDialog dialog,final Context context,final BaseAdInfo  adInfo,final String adUrl) {         
		this.dialog = dialog;    
		this.context = context;
		this.adInfo = adInfo;
		this.adUrl = adUrl;
	}     
	public void onClick(DialogInterface d, int i) {         
		ApkUtils.startInstallOrDownload(context, adInfo, adUrl);
		d.dismiss();
	} 
}
