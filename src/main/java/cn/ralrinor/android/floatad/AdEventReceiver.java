package cn.ralrinor.android.floatad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ralrinor.android.model.AdItem;
import cn.ralrinor.android.util.Logger;

import java.util.concurrent.TimeUnit;

/**
 * 广告事件接收器
 * 
 */
final class AdEventReceiver extends BroadcastReceiver {
	final AdFloatViewManager manager;
	AdEventReceiver(AdFloatViewManager manager){
		super();
		this.manager = manager;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.error( "", "EventReceiver------->" + action);
		 if (action == null) {
	            return;
	        }
		if ("cn.ralrinor.adsdk.event".equals(action)) {
			if (!manager.eventSynced) {
				if ( manager.syncEventTask == null) {
					manager.syncEventTask = new SyncEventTask( manager );
				}
				if(!manager.serviceStopped){
					manager.executor.schedule(manager.syncEventTask, 0, TimeUnit.SECONDS);
				}
			}
		} else if ( "cn.ralrinor.adsdk.showad".equals(action) ) {

			// showAd
			AdItem ad = (AdItem) intent.getSerializableExtra("cn.ralrinor.adsdk.showad");
			if (ad != null) {
				manager.showAd(ad);
			}
		} else if ( "cn.ralrinor.adsdk.download".equals(action) ) {
			// 下载Apk
			String adId = intent.getStringExtra( "cn.ralrinor.adsdk.showad" );
			String apk = intent.getStringExtra( "cn.ralrinor.adsdk.download" );
			String url = intent.getStringExtra( "cn.ralrinor.adsdk.event" );
			DownloadTask task = new DownloadTask( manager , adId,apk,url );
			task.start();
		} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
			manager.screenOn = true;
		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			manager.screenOn = false;
		}
	}
}
