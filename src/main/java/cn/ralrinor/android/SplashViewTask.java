package cn.ralrinor.android;

import android.view.View;

import cn.ralrinor.android.config.AdConfig;

/**
 * 开机启动屏
 */
class SplashViewTask implements Runnable {

	final SplashAd ad;
	AdListener listener;
	View view;
	public SplashViewTask(SplashAd ad, AdListener listener, View view) {
		this.ad = ad;
		this.listener = listener;
		this.view = view;
	}

	@Override
	public void run() {
		try {
			if(!AdConfig.isShowTitle()) {
				// No show follows, so the guard set by splash() is released here.
				SplashAd.splashing = false;
				return;
			}
			// Unlike the disabled branch, a thrown exception here leaves SplashAd.splashing
			// unchanged.
			ad.requester.showSplashAd(listener, view);
		} catch (Exception e) {
			//SDK不影响应用运行
		}
	}

}
