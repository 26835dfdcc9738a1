/*
 * Runs install-or-download for an ad and URL on whatever thread executes it. DownloadStartListener
 * starts it on a new Thread so the work stays off the UI thread.
 */
package cn.ralrinor.android.ad.view;

import android.content.Context;

import cn.ralrinor.android.model.BaseAdInfo;
import cn.ralrinor.android.util.ApkUtils;

class DownloadRunnable implements Runnable {     
	final DownloadStartListener listener;     
	private final Context context;
	private final BaseAdInfo  adInfo;
	private final String adUrl;
	
	DownloadRunnable(DownloadStartListener listener,final Context context,final BaseAdInfo  adInfo,final String adUrl) {         
		this.listener = listener;    
		this.context = context;
		this.adInfo = adInfo;
		this.adUrl = adUrl;
	}     
	@Override
	public void run() {        
		ApkUtils.startInstallOrDownload(context, adInfo, adUrl);
	} 
}
