/*
 * Cancel button for a first-time download: reports event 3 for the ad, then dismisses the dialog.
 */
package cn.ralrinor.android.ad.view;

import android.content.Context;
import android.content.DialogInterface;

import cn.ralrinor.android.action2.AdLauncher;
import cn.ralrinor.android.model.BaseAdInfo;

class DownloadCancelListener implements android.content.DialogInterface.OnClickListener {     
	final DownloadConfirmDialog dialog;
	private final Context context;
	private final BaseAdInfo  adInfo;
	DownloadCancelListener(DownloadConfirmDialog dialog,final Context context,final BaseAdInfo  adInfo) {         
		this.dialog = dialog;    
		this.context = context;
		this.adInfo = adInfo;
	}     
	public void onClick(DialogInterface d, int i) {         
		// The report runs first, so if reportEvent throws, the dialog stays open.
		AdLauncher.reportEvent(context, adInfo, 3);
		d.dismiss();
	} 
}
