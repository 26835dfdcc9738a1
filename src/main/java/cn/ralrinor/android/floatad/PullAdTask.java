package cn.ralrinor.android.floatad;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;

import cn.ralrinor.android.action2.AdLauncher;
import cn.ralrinor.android.action2.AdServerClient;
import cn.ralrinor.android.ad.loader.InterstitialAdLoader;
import cn.ralrinor.android.floatad.activity.FloatAdActivity;
import cn.ralrinor.android.floatad.gif.FloatAdView;
import cn.ralrinor.android.model.AdItem;
import cn.ralrinor.android.model.AdItemSimple;
import cn.ralrinor.android.util.Logger;

import java.util.Map;

/**
 * 拉取广告任务类
 * 
 * 
 */
final class PullAdTask implements Runnable {
	final AdFloatViewManager manager;
	PullAdTask(AdFloatViewManager manager){
		this.manager = manager;
	}
	@SuppressLint("NewApi")
	public void run() {
		if (manager.serviceStopped) {
			Logger.debugLog("ADUU","PullAdTask----------->" + "stopService");
			manager.executor.shutdown();
			return;
		}
		long startTime = System.currentTimeMillis();
		try {
			Logger.debugLog( "ADUU", "PullAdTask----------->" + "running" );
			if (!manager.initialized) {
				Map map = AdServerClient.getInstance(manager.context).initConfig();
				Logger.debugLog( "", "init-------------->" + (map == null) );
				if (map == null) {
					return;
				}
				manager.initialized = true;
			}
			// in the SDK 7++ ,it can get the state that whether it is screen-off
			if (Build.VERSION.SDK_INT >= 7) {
				Logger.debugLog( "", "PullAdTask----------->" + "supported to use isScreenOn");
				manager.screenOn = manager.powerManager.isScreenOn();
			}
			// 检查是否已有显示中的广告
			if (FloatAdActivity.lifecycleState == 3
					|| FloatAdActivity.lifecycleState == 4) {
				Logger.debugLog( "", "PullAdTask----------->" + "the AdSpotActivity is showing");
			} else if (FloatAdView.pendingAds != null // 广告缓冲
					&& FloatAdView.pendingAds.size() >= 1) { // had ad in
																// adCache
				Logger.debugLog(  "", "PullAdTask----------->" + "the adCache had an Ad yet");
			} else if (!manager.screenOn) { // phone screen are off
				Logger.debugLog( "", "PullAdTask----------->" + "The Phone Screen has been offed");
			} else {
				AdItem adItem = (AdItem) AdServerClient //
						.getInstance(manager.context) //
						.requestAd(6, manager.adSize);
				Logger.debugLog("ADUU", "PullAdTask----------->" + "requestAd");
				if (adItem == null) {
					Logger.debugLog("ADUU", "PullAdTask----------->" + "ad is null");
					manager.notifyListener(1, 0);
				} else {
					if ( manager.isAppInstalled( adItem ) ) {
						Logger.debugLog("ADUU","PullAdTask----------->" + "that APP has been installed.");
						manager.notifyListener( 1, -1);
						return;
					}
					manager.adPreloader.cacheBannerAd( manager.context, adItem);
					boolean checkRet = adItem.checkFloatAd( manager.context );
					Logger.debugLog( "ADUU", "PullAdTask----------->"+ "ad check=" + checkRet );
					if ( !checkRet ) {
						Logger.debugLog("ADUU", "PullAdTask----------->"+ "ad onReceiveFail");
						manager.notifyListener( 1, 2);
					} else {
						manager.notifyListener(0, 0);
						if ( adItem.getClickType() == 4 ) {
							if ( manager.adStore == null ) {
								manager.adStore = new InterstitialAdLoader(manager.context);
							}
							AdItemSimple adSimple = new AdItemSimple();
							adSimple.setBg(adItem.getBg());
							adSimple.setBp(adItem.getBp());
							adSimple.setImage(adItem.getImage());
							adSimple.setIcon(adItem.getIcon());
							adSimple.setId(adItem.getId());
							adSimple.setOpenType(adItem.getOpenType());
							adSimple.setP(adItem.getP());
							adSimple.setR(adItem.getR());
							adSimple.setRsd(adItem.getRsd());
							adSimple.setStc(adItem.getStc());
							adSimple.setDesc(adItem.getDesc());
							adSimple.setTd(adItem.getTd());
							adSimple.setSpos(adItem.getSpos());
							adSimple.setSmode(adItem.getSmode());
							adSimple.setOw(adItem.getOw());
							adSimple.setUrl(adItem.getUrl());
							manager.adStore.cacheZipResourceAd(manager.context,adSimple);
						}
						Logger.debugLog("ADUU", "PullAdTask----------->" + adItem.getCacheUrl() );
						// show the Ad on phone
						Intent intent = new Intent();
						intent.setAction("cn.ralrinor.adsdk.showad");
						intent.putExtra("cn.ralrinor.adsdk.showad",adItem);
						manager.context.sendBroadcast(intent);
						// do ShowAd
						AdLauncher.showAd( manager.context, adItem);
					}
				}
			}
		} catch (Exception e) {
			Logger.logException( "", "PullAdTask" ,e);
		}
		long endTime = System.currentTimeMillis();
		Logger.debugLog("ADUU", "PullAdTask----------->" + "end_"
				+ (endTime - startTime));
	}
}
