/*
 * Runnable that calls applyConfig() on the given AdConfigLoader for the splash ad, swallowing any
 * exception it throws.
 */
package cn.ralrinor.android;

import cn.ralrinor.android.ads.AdConfigLoader;

/**
 * 开机启动屏
 */
class SplashStartTask implements Runnable {

	final SplashAd ad;
	private AdConfigLoader task;
	
	public SplashStartTask(SplashAd ad, AdConfigLoader task) {
		this.ad = ad;
		this.task = task;
	}

	@Override
	public void run() {
		try {
			task.applyConfig();
		} catch (Exception e) {
			//SDK不影响应用运行
		}
	}

}
