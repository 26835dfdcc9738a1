/*
 * Runnable that calls applyConfig() on the given AdConfigLoader, swallowing any exception so a
 * failure there never reaches the thread running it.
 */
package cn.ralrinor.android;

import cn.ralrinor.android.ads.AdConfigLoader;

/**
 * 插屏广告任务
 */
class InterstitialStartTask implements Runnable {

	final InterstitialAd ad;
	private AdConfigLoader task;
	
	public InterstitialStartTask(InterstitialAd ad, AdConfigLoader task) {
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
