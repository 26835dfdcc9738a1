/*
 * Loads and shows one interstitial ad through three stages, each run on a single-thread scheduler.
 * Construction schedules an InterstitialStartTask. loadInterstitialAd parses the resolved size and
 * schedules an InterstitialLoadTask. showInterstitialAd schedules an InterstitialShowTask.
 * Readiness is read from the ad stored in the "InterstitialAd" shared preferences. The static
 * showing flag and a live AdActivity of type "I" stop a second interstitial from starting.
 */
package cn.ralrinor.android;

import android.content.Context;

import cn.ralrinor.android.ad.loader.InterstitialAdLoader;
import cn.ralrinor.android.model.AdItemSimple;
import cn.ralrinor.android.model.ApkAdInfo;
import cn.ralrinor.android.model.BaseAdInfo;
import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.DeviceInfo;
import cn.ralrinor.android.util.Logger;
import cn.ralrinor.android.util.SdkChecker;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 插播广告（插屏广告）
 */
public class InterstitialAd {
	private BorderType borderType;
	/**
	 * Replaced in every constructor by resolveSizeString. It is parsed into width and height only
	 * by loadInterstitialAd.
	 */
	private String sizeString = "300S250";
	private ScheduledExecutorService scheduler;
	private Context context;
	/**
	 * Shared across all instances, so only one interstitial shows at a time; cleared when
	 * InterstitialAdActivity finishes or when the show does not happen.
	 */
	public static boolean showing = false;

	/**
	 * These stay 300x250 until loadInterstitialAd runs. showInterstitialAd passes their current
	 * values, so showing before loading uses 300x250.
	 */
	private int width = 300;
	private int height = 250;
	private InterstitialSize size;
	private int offsetX = 0;
	private int offsetY = 0;
	private AdListener listener;
	InterstitialAdLoader requester;

	/**
	 * 插屏广告获取
	 * @param context 上下文
	 * @param interstitialSize 插屏广告尺寸
	 */
	public InterstitialAd(Context context, InterstitialSize interstitialSize)
	{
		try {
			this.context = context;
			// resolveSizeString reads this.context, so context must be assigned first as it is
			// here.
			this.sizeString = resolveSizeString(interstitialSize);
			this.borderType = BorderType.Black;
			this.size = interstitialSize;
			requester = new InterstitialAdLoader(context);
			scheduler = Executors.newSingleThreadScheduledExecutor();
			scheduler.schedule(new InterstitialStartTask(this, requester), 0, TimeUnit.SECONDS);
		} catch (Exception ex){}
	}

	/**
	 * 插屏广告获取
	 * @param context 上下文
	 * @param interstitialSize 插屏广告尺寸
	 * @param borderType 插屏广告边框类型
	 * {@link cn.ralrinor.android.BorderType}
	 */
	public InterstitialAd(Context context, InterstitialSize interstitialSize, BorderType borderType)
	{
		try {
			this.context = context;
			this.sizeString = resolveSizeString(interstitialSize);
			this.borderType = borderType;
			this.size = interstitialSize;
			requester = new InterstitialAdLoader(context);
			scheduler = Executors.newSingleThreadScheduledExecutor();
			scheduler.schedule(new InterstitialStartTask(this, requester), 0, TimeUnit.SECONDS);
		} catch (Exception ex){}
	}

	/**
	 * 插屏广告获取
	 * @param context 上下文
	 * @param interstitialSize 插屏广告尺寸
	 * @param offsetX 插屏广告x轴偏移量
	 * @param offsetY 插屏广告y轴偏移量
	 */
	public InterstitialAd(Context context, InterstitialSize interstitialSize, int offsetX, int offsetY)
	{
		try {
			this.context = context;
			this.sizeString = resolveSizeString(interstitialSize);
			this.borderType = BorderType.Black;
			this.size = interstitialSize;
			this.offsetX = offsetX;
			this.offsetY = offsetY;
			requester = new InterstitialAdLoader(context);
			scheduler = Executors.newSingleThreadScheduledExecutor();
			scheduler.schedule(new InterstitialStartTask(this, requester), 0, TimeUnit.SECONDS);
		} catch (Exception ex){}
	}

	/**
	 * FULL_SCREEN keeps a 32dp horizontal margin and scales the height by the screen's aspect
	 * ratio, minus 16. For example, a 360x640dp screen gives width 328 and height 640*328/360 - 16
	 * = 567, so "328S567". SIZE_600X500 falls back to "300S250" unless the screen is at least
	 * 600x500dp. A null size throws and falls through to "300S250".
	 */
	private String resolveSizeString(InterstitialSize adViewSize){
		try {
			final int screenWidth = AduuUtils.pxToDp(context, DeviceInfo.getScreenWidth(context));
			final int screenHeight = AduuUtils.pxToDp(context, DeviceInfo.getScreenHeight(context));

			Logger.debugLog("getSize", new StringBuilder().append(screenWidth).append("----").append(screenHeight).toString());
			switch (adViewSize) {
				case FULL_SCREEN: {
					int adWidth = screenWidth - 32;
					int adHeight = (screenHeight * adWidth)/screenWidth -16;

					return new StringBuilder().append(adWidth).append("S").append(adHeight).toString();
				}
				case SIZE_300X250: {
					return "300S250";
				}
				case SIZE_600X500: {
					if(screenWidth < 600 || screenHeight < 500) {
						return "300S250";
					}

					return "600S500";
				}
			}
		} catch (Exception ex){}

		return "300S250";
	}

	/**
	 * 设置并读取插播广告
	 */
	public void loadInterstitialAd()
	{
		try {
			boolean check = SdkChecker.checkSdk(context);
			if( check == false ){
				return;
			}

			// For example, "328S567" splits into 328 and 567.
			String[] size = sizeString.split("S");
			String width = size[0];
			String height = size[1];
			this.width = Integer.parseInt(width);
			this.height = Integer.parseInt(height);
			if(scheduler == null){
				scheduler = Executors.newSingleThreadScheduledExecutor();
			}

			scheduler.schedule(new InterstitialLoadTask(this, this.width, this.height, listener), 0, TimeUnit.SECONDS);
			// shutdown still lets the queued task run. The executor can take no more tasks, so it
			// is set to null and the next call creates a new one.
			scheduler.shutdown();
			scheduler = null;
		} catch (Exception ex){}
	}

	/**
	 * 设置回调接口
	 * @param listener {@link cn.ralrinor.android.AdListener}
	 */
	public void setInterstitialAdListener(AdListener listener)
	{
		try {
			this.listener = listener;
		} catch (Exception ex){}
	}

	/**
	 * 检测广告是否已经准备好
	 * @return true if the ad is ready, false if the ad is not ready
	 */
	public boolean isInterstitialAdReady()
	{
		// The ad is ready when a stored ad exists and, if it is an ApkAdInfo or an AdItemSimple,
		// passes both isValid and isReady. Any other BaseAdInfo subtype counts as ready without
		// these checks.
		try {
			boolean check = SdkChecker.checkSdk(context);
			if( check == false ){
				return false;
			}

			final String name = "InterstitialAd";

			BaseAdInfo data = requester.readInterstitialAd(AduuUtils.getSharedPrefs(context, name));
			if(data == null){
				return false;
			}

			if(data instanceof ApkAdInfo && (data == null || ((ApkAdInfo) data).isValid(context) != true ||
				((ApkAdInfo)data).isReady(context) != true)) {
				return false;
			}

			if(data instanceof AdItemSimple && (data == null || ((AdItemSimple) data).isValid(context) != true ||
					((AdItemSimple)data).isReady(context) != true)) {
				return false;
			}

			//如果已经准备好
			return true;
		} catch (Exception ex){}

		return false;
	}

	/**
	 * 展现广告
	 */
	public void showInterstitialAd()
	{
		try {
			boolean check = SdkChecker.checkSdk(context);
			if( check == false ){
				return;
			}

			Logger.debugLog("AdSpotActivity", new StringBuilder().append("AdSpotActivity.getInstance()==").append(AdActivity.getInstance()).toString());
			// A live AdActivity whose ad type is "I" means an interstitial is already on screen.
			if(AdActivity.getInstance() != null && AdActivity.getInstance().getAdType().equals("I")) {
				return;
			}

			if (showing == true) {
				return;
			}

			// The flag is set before the task is scheduled, so a second call made meanwhile
			// returns early.
			showing = true;
			if (scheduler == null) {
				scheduler = Executors.newSingleThreadScheduledExecutor();
			}

			// The task's two ints are the host's border and close image resource ids (0: the SDK's own);
			// offsetX and offsetY are no resource ids, so they are not passed.
			scheduler.schedule(new InterstitialShowTask(this, width, height, size, borderType, 0, 0, listener),
					0, TimeUnit.SECONDS);
			scheduler.shutdown();
			scheduler = null;
		} catch (Exception ex){}
	}
}
