/*
 * Manages a splash ad. The constructor queues a SplashStartTask and then a SplashListenerTask on
 * one single-thread scheduler, so they run in that order. splash queues a SplashViewTask for the
 * given parent view, and closeSplash asks the loader to remove it. Readiness is read from the ad
 * stored in the "SplashAd" shared preferences. The static splashing flag and a live AdActivity of
 * type "G" stop overlapping splashes.
 */
package cn.ralrinor.android;

import android.content.Context;
import android.view.View;

import cn.ralrinor.android.ad.loader.SplashAdLoader;
import cn.ralrinor.android.model.AdItemLite;
import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.Logger;
import cn.ralrinor.android.util.SdkChecker;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 开屏广告(闪屏广告)
 * 
 */
public class SplashAd {

	/**
	 * Shared across instances, so at most one splash shows; reset once the show task has run.
	 */
	public static boolean splashing = false;

	private Context context;
	private AdListener listener;
	SplashAdLoader requester;
	private ScheduledExecutorService scheduler;
	private View splashView;

	/**
	 * 创建Splash广告
	 */
	public SplashAd(Context context, AdListener listener)
	{
		this.context = context;
		this.listener = listener;
		requester = new SplashAdLoader(context);
		scheduler = Executors.newSingleThreadScheduledExecutor();
		scheduler.schedule(new SplashStartTask(this, requester), 0, TimeUnit.SECONDS);
		// Called after the start task is queued, so the listener task always runs second on the
		// same thread.
		loadSplashAd();
	}
	
	/**
	 * Request splash ads
	 */
	private void loadSplashAd()
	{
		try {
			boolean check = SdkChecker.checkSdk(context);
			if( check == false ){
				// Shutting down leaves the already queued start task to run, but no listener task
				// is added.
				scheduler.shutdown();
				scheduler = null;
				return;
			}

			if(scheduler == null){
				scheduler = Executors.newSingleThreadScheduledExecutor();
			}

			scheduler.schedule(new SplashListenerTask(this, listener), 0, TimeUnit.SECONDS);
			scheduler.shutdown();
			scheduler = null;
		} catch (Exception ex){}
	}
	
	/**
	 * 检测广告是否已经准备好
	 * @return true if the ad is ready, false if the ad is not ready
	 */
	public boolean isSplashAdReady()
	{
		try{
			boolean check = SdkChecker.checkSdk(context);
			if( check == false ){
				return false;
			}

			Context context = this.context;
			final String name = "SplashAd";

			// A null result makes data.toString() throw. That exception, or a failed cast, is
			// caught and gives false.
			AdItemLite data = (AdItemLite)requester.readSplashAd(AduuUtils.getSharedPrefs(context, name));
			Logger.debugLog(name, data.toString());

			if(data == null || data.isValid(context) != true || data.isReady(context) != true)
				return false;

			return true;
		} catch (Exception ex){}

		return false;
	}

	/**
	 * 展现广告
	 */
	public void splash(Context context, View fatherView)
	{
		try {
			boolean check = SdkChecker.checkSdk(this.context);
			if( check == false ){
				return;
			}

			if(fatherView == null)
				return;

			Logger.debugLog("AdSpotActivity", new StringBuilder().append("AdSpotActivity.getInstance()==").append(AdActivity.getInstance()).toString());
			if(AdActivity.getInstance() != null && AdActivity.getInstance().getAdType().equals("G"))
				return;
			if(splashing == true)
				return;
			splashing = true;

			if(scheduler == null){
				scheduler = Executors.newSingleThreadScheduledExecutor();
			}

			// Kept so closeSplash can later remove the ad from this view.
			this.splashView = fatherView;
			scheduler.schedule(new SplashViewTask(this, listener, fatherView), 0, TimeUnit.SECONDS);
			scheduler.shutdown();
			scheduler = null;
		} catch (Exception ex){}
	}

	/**
	 * 手动关闭广告
	 */
	public void closeSplash()
	{
		// Does nothing until splash has stored a parent view.
		if (splashView == null)
			return;

		if (splashView != null)
			requester.removeSplashAd(listener, splashView);
	}

}
