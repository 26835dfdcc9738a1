/*
 * Confirm button for a first-time download. It starts a new thread running DownloadRunnable with
 * the ad and URL, then dismisses at once. The dialog therefore closes without waiting for the
 * download to start or finish.
 */
package cn.ralrinor.android.ad.view;

import android.content.Context;
import android.content.DialogInterface;

import cn.ralrinor.android.model.BaseAdInfo;

class DownloadStartListener implements android.content.DialogInterface.OnClickListener {     
	final DownloadConfirmDialog dialog;
	private final Context context;
	private final BaseAdInfo  adInfo;
	private final String adUrl;
	DownloadStartListener(DownloadConfirmDialog dialog,final Context context,final BaseAdInfo  adInfo,final String adUrl) {         
		this.dialog = dialog;    
		this.context = context;
		this.adInfo = adInfo;
		this.adUrl = adUrl;
	}     
	public void onClick(DialogInterface d, int i) {         
		new Thread(new DownloadRunnable(this,context, adInfo, adUrl)).start();
						d.dismiss();
	} 
}
