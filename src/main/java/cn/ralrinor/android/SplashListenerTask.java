/*
 * Runnable that asks the splash ad's requester to request a splash ad for the listener, doing
 * nothing when AdConfig.isShowIcon() is false and swallowing any exception.
 */
package cn.ralrinor.android;

import cn.ralrinor.android.config.AdConfig;

/**
 * 开机启动屏
 */
class SplashListenerTask implements Runnable {

	final SplashAd ad;
	AdListener listener;
	
	public SplashListenerTask(SplashAd ad, AdListener listener) {
		this.ad = ad;
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			if(!AdConfig.isShowIcon()) {
				return;
			}
			ad.requester.requestSplashAd(listener);
		} catch (Exception e) {
			//SDK不影响应用运行
		}
	}

}
