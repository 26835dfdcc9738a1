/*
 * Requests interstitial ads from the ad server, checks them, caches them in the "InterstitialAd"
 * shared preferences, and later rebuilds the cached ad to launch AdActivity. requestInterstitialAd
 * fills that store: each valid ad goes through cacheAdByType, then spos "4" items are written by
 * cacheZipResourceAd and spos "5" APK ads by cachePlainAd. readInterstitialAd chooses the matching
 * reader from the stored spos, so showInterstitialAd only finds something after a successful
 * request. Results reach the caller as AdEventDispatcher events. The app wall is loaded separately
 * by AppWallLoadTask, which fills appWallData.
 */
package cn.ralrinor.android.ad.loader;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cn.ralrinor.android.AdActivity;
import cn.ralrinor.android.AdListener;
import cn.ralrinor.android.InterstitialAd;
import cn.ralrinor.android.action2.AdServerClient;
import cn.ralrinor.android.c.activity.InterstitialAdActivity;
import cn.ralrinor.android.ads.AdConfigLoader;
import cn.ralrinor.android.ads.AdEvent;
import cn.ralrinor.android.ads.AdEventDispatcher;
import cn.ralrinor.android.model.AdItemGroup;
import cn.ralrinor.android.model.AdItemSimple;
import cn.ralrinor.android.model.ApkAdInfo;
import cn.ralrinor.android.model.BaseAdInfo;
import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.ApkUtils;
import cn.ralrinor.android.util.Logger;

public class InterstitialAdLoader extends AdConfigLoader {
	/**
	 * Written by AppWallLoadTask on its own thread. It is null until the first fetch and becomes
	 * null again when a fetch returns nothing.
	 */
	AdItemGroup appWallData;
	/**
	 * Used for the preference store, for the validity and readiness checks, and for startActivity.
	 * AppWallLoadTask also reads it.
	 */
	Context context;

	/**
	 * 获取应用墙数据
	 * 
	 * @return AdItemGroup
	 */
	public AdItemGroup getAppWallData() {
		return appWallData;
	}

	public InterstitialAdLoader(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 展示插屏广告
	 * 
	 * @param width
	 *            广告位宽度
	 * @param height
	 *            广告位高度
	 * @param adStyle
	 *            广告样式
	 * @param adBorderStyle
	 *            图片边框样式
	 * @param borderResId
	 *            边框图片资源ID
	 * @param closeResId
	 *            关闭按钮图片资源ID
	 * @param adListener
	 *            广告回调接口
	 */
	public void showInterstitialAd(int width, int height, String adStyle,
			String adBorderStyle, int borderResId, int closeResId,
			AdListener adListener) {
		// Any exception is swallowed, so the listener gets no callback when showing fails; every
		// return without a show clears InterstitialAd.showing.
		try {
			BaseAdInfo ad = readInterstitialAd(AduuUtils.getSharedPrefs(
					context, "InterstitialAd"));

			// A cached ad must pass both isValid and isReady against the current context before it
			// is shown. The branch is chosen by runtime type, and readInterstitialAd returns only
			// these two types or null.
			if (ad instanceof ApkAdInfo) {
				if (ad == null
						|| !((ApkAdInfo) ad).isValid(context)
						|| !((ApkAdInfo) ad).isReady(context)) {
					Logger.debugLog("AppAd", ad.toString());
					InterstitialAd.showing = false;
					return;
				}
			}

			if (ad instanceof AdItemSimple) {
				if (ad == null
						|| !((AdItemSimple) ad).isValid(context)
						|| !((AdItemSimple) ad).isReady(context)) {
					Logger.debugLog("InterstitialAd", ad.toString());
					InterstitialAd.showing = false;
					return;
				}
			}

			// Null here means no spos is stored, for example after clearInterstitialAd, or that
			// the reader caught an exception.
			if (ad == null) {
				InterstitialAd.showing = false;
				return;
			}

			cacheAdByType(context, ad);

			// FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
			// Action "I" and the extras below carry the size and border settings to AdActivity.
			Intent intent = new Intent(context, AdActivity.class);

			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction("I");

			Bundle bd = new Bundle();

			bd.putInt("width", width);
			bd.putInt("height", height);

			bd.putInt("borderResId", borderResId);
			bd.putInt("closeResId", closeResId);

			bd.putString("borderType", adBorderStyle);
			bd.putString("size", adStyle);

			intent.putExtras(bd);

			// The listener travels through a static field on InterstitialAdActivity, not through
			// the intent, so each show replaces the listener set by the previous one.
			InterstitialAdActivity.adListener2 = adListener;
			intent.putExtra("AD", ad);

			context.startActivity(intent);
		} catch (Exception ex) {
			InterstitialAd.showing = false;
		}
	}

	/**
	 * 请求插屏广告
	 * 
	 * @param width
	 *            广告位宽度
	 * @param height
	 *            广告位高度
	 * @param adListener
	 *            广告回调接口
	 */
	public void requestInterstitialAd(int width, int height,
			AdListener adListener) {
		// The checks run in a fixed order and each failure returns with one specific event:
		// already-installed package, then isValid, then cacheAdByType, then isReady. Because of
		// that order, an ad that is valid but not ready has still gone through cacheAdByType.
		try {
			// Type 4 with the size string width, "S", then height, e.g. "300S250".
			BaseAdInfo ad = AdServerClient.getInstance(context).requestAd(
					4, width + "S" + height);

			// Clearing the store on an empty reply means a later showInterstitialAd finds no spos
			// and shows nothing.
			if (ad == null) {
				AdEventDispatcher.dispatchEvent(adListener,
						AdEvent.onReceiveFail_isEmpty);
				clearInterstitialAd(context);
				return;
			}

			if (ad instanceof AdItemSimple) {
				// A non-empty pname that is already installed on the device ends the request with
				// onReceiveFail_hadAppad.
				if (!TextUtils.isEmpty(((AdItemSimple) ad).getPname())
						&& ApkUtils.isPackageInstalled(context,
								((AdItemSimple) ad).getPname())) {
					AdEventDispatcher.dispatchEvent(adListener,
							AdEvent.onReceiveFail_hadAppad);
					return;
				}

				if (!((AdItemSimple) ad).isValid(context)) {
					AdEventDispatcher.dispatchEvent(adListener,
							AdEvent.onReceiveFail_mismatch);
					return;
				}

				cacheAdByType(context, ad);

				if (!((AdItemSimple) ad).isReady(context)) {
					AdEventDispatcher.dispatchEvent(adListener,
							AdEvent.onReceiveFail_noResources);
					return;
				}

				// Only spos "4" is written to the store and reported as onReceiveSuccess. Any
				// other spos passes every check but sends no event. A null spos throws here, and
				// the catch reports that as onReceiveFail_isEmpty.
				if (((AdItemSimple) ad).getSpos().equals("4")) {
					if (ad != null
							&& ((AdItemSimple) ad).isValid(context)) {
						cacheZipResourceAd(context, (AdItemSimple) ad);
						AdEventDispatcher.dispatchEvent(adListener,
								AdEvent.onReceiveSuccess);
					}
				}
			}

			// Same sequence for APK ads, but only spos "5" is saved, through cachePlainAd.
			if (ad instanceof ApkAdInfo) {
				if (!TextUtils.isEmpty(((ApkAdInfo) ad).getPname())
						&& ApkUtils.isPackageInstalled(context,
								((ApkAdInfo) ad).getPname())) {
					AdEventDispatcher.dispatchEvent(adListener,
							AdEvent.onReceiveFail_hadAppad);
					return;
				}

				if (!((ApkAdInfo) ad).isValid(context)) {
					AdEventDispatcher.dispatchEvent(adListener,
							AdEvent.onReceiveFail_mismatch);
					return;
				}

				cacheAdByType(context, ad);

				if (!((ApkAdInfo) ad).isReady(context)) {
					AdEventDispatcher.dispatchEvent(adListener,
							AdEvent.onReceiveFail_noResources);
					return;
				}
				if (((ApkAdInfo) ad).getSpos().equals("5")) {
					if (ad != null
							&& ((ApkAdInfo) ad).isValid(context)) {
						Logger.debugLog("AppAd5", ((ApkAdInfo) ad)
								.toString());
						cachePlainAd(context, (ApkAdInfo) ad);
						AdEventDispatcher.dispatchEvent(adListener,
								AdEvent.onReceiveSuccess);
					}
				}

			}
		} catch (Exception ex) {
			// Every exception, whether from the network call or a null field, reaches the listener
			// as onReceiveFail_isEmpty.
			AdEventDispatcher.dispatchEvent(adListener,
					AdEvent.onReceiveFail_isEmpty);
		}
	}

	/**
	 * Writes the ApkAdInfo fields under the exact keys readAppAd reads, so a key renamed on one
	 * side must be renamed on the other. Storing spos "5" makes readInterstitialAd pick readAppAd.
	 * Keys left over from an earlier item ad are not removed. Exceptions are dropped.
	 */
	private void cachePlainAd(Context context, ApkAdInfo apkAd) {
		try {
			SharedPreferences sp = AduuUtils.getSharedPrefs(context,
					"InterstitialAd");
			Logger.debugLog("saveInterstitialAd", apkAd.toString());

			sp.edit()
					.putString("id", apkAd.getId())
					.putString("rsd", apkAd.getRsd())
					.putString("company", apkAd.getCompany())
					.putString("buttonWord",
							apkAd.getButtonWord())
					.putString("image", apkAd.getImage())
					.putString("disTime", apkAd.getDisTime())
					.putString("detail", apkAd.getDetail())
					.putString("pname", apkAd.getPname())
					.putString("vcode", apkAd.getVcode())
					.putString("vname", apkAd.getVname())
					.putString("appName", apkAd.getAppName())
					.putString("icon", apkAd.getIcon())
					.putString("down", apkAd.getDown())
					.putString("simpleMemo",
							apkAd.getSimpleMemo())
					.putString("ver", apkAd.getVer())
					.putString("size", apkAd.getSize())
					.putString("reconfirm",
							apkAd.getReconfirm())
					.putString("spos",
							apkAd.getSpos())
					.putString("smode",
							apkAd.getSmode())
					.putString("userNum",
							apkAd.getUserNum())
					.putString("moreapp",
							apkAd.getMoreApp()).commit();

		} catch (Exception ex) {
		}
	}

	/**
	 * Mirrors the keys cacheZipResourceAd writes, including the short ones: "i" holds the image,
	 * "o" the open type and "t" the description. A missing key comes back as "". Any exception
	 * yields null, which showInterstitialAd treats as nothing to show.
	 */
	protected AdItemSimple readInterstitialAdItem(SharedPreferences sharedPref) {
		try {
			AdItemSimple adSimple = new AdItemSimple();

			adSimple.setBg(sharedPref.getString("bg", ""));
			adSimple.setBp(sharedPref.getString("bp", ""));
			adSimple.setImage(sharedPref.getString("i", ""));

			adSimple.setIcon(sharedPref.getString("icon",
					""));
			adSimple.setId(sharedPref.getString("id", ""));
			adSimple.setOpenType(sharedPref.getString("o", ""));
			adSimple.setP(sharedPref.getString("p", ""));
			adSimple.setR(sharedPref.getString("r", ""));
			adSimple.setRsd(sharedPref
					.getString("rsd", ""));
			adSimple.setStc(sharedPref.getString("stc",
					""));
			adSimple.setDesc(sharedPref.getString("t", ""));
			adSimple.setTd(sharedPref.getString("td", ""));
			adSimple.setUrl(sharedPref.getString("url",
					""));
			adSimple.setSpos(sharedPref.getString("spos",
					""));
			adSimple.setSmode(sharedPref.getString("smode",
					""));
			adSimple.setOw(sharedPref.getString("ow", ""));
			return adSimple;
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * 缓存资源包广告
	 * 
	 * @param adContext
	 *            上下文
	 * @param adItemSimple
	 *            广告对象
	 */
	public void cacheZipResourceAd(Context adContext,
			AdItemSimple adItemSimple) {
		// Writes the item fields for readInterstitialAdItem. Any stored spos other than "5",
		// including "4", routes later reads to that reader.
		try {
			SharedPreferences sp = AduuUtils.getSharedPrefs(adContext,
					"InterstitialAd");
			Logger.debugLog("saveInterstitialAd", adItemSimple.toString());

			sp.edit()
					.putString("bg", adItemSimple.getBg())
					.putString("bp", adItemSimple.getBp())
					.putString("i", adItemSimple.getImage())
					.putString("icon",
							adItemSimple.getIcon())
					.putString("id", adItemSimple.getId())
					.putString("o", adItemSimple.getOpenType())
					.putString("p", adItemSimple.getP())
					.putString("r", adItemSimple.getR())
					.putString("rsd",
							adItemSimple.getRsd())
					.putString("stc",
							adItemSimple.getStc())
					.putString("t", adItemSimple.getDesc())
					.putString("td", adItemSimple.getTd())
					.putString("spos",
							adItemSimple.getSpos())
					.putString("smode",
							adItemSimple.getSmode())
					.putString("ow", adItemSimple.getOw())
					.putString("url", adItemSimple.getUrl())

					.commit();

		} catch (Exception ex) {
		}
	}

	/**
	 * 清除插屏广告缓存对象
	 * 
	 * @param context
	 *            上下文
	 */
	public void clearInterstitialAd(Context context) {
		try {
			SharedPreferences sp = AduuUtils.getSharedPrefs(context,
					"InterstitialAd");
			// Removes every key, spos included, so readInterstitialAd returns null until the next
			// successful request.
			sp.edit().clear().commit();
		} catch (Exception ex) {
		}
	}

	/**
	 * The ad kind is decided by spos, read from a fresh lookup of the "InterstitialAd" store,
	 * while the fields come from sharedPref; showInterstitialAd passes that same store. Example:
	 * "5" gives ApkAdInfo, "4" or any other non-empty value gives AdItemSimple, and an empty or
	 * missing value gives null.
	 */
	public BaseAdInfo readInterstitialAd(SharedPreferences sharedPref) {
		String adtype = AduuUtils
				.getSharedPrefs(context,
						"InterstitialAd")
				.getString("spos", "");

		if (TextUtils.isEmpty(adtype)) {
			return null;
		}

		if (adtype.equals("5")) {
			return readAppAd(sharedPref);
		} else {
			return readInterstitialAdItem(sharedPref);
		}

	}

	/**
	 * Key-for-key mirror of cachePlainAd. Missing keys become "", and any exception yields null.
	 */
	private ApkAdInfo readAppAd(SharedPreferences sharedPref) {
		try {
			ApkAdInfo apkAd = new ApkAdInfo();

			apkAd.setId(sharedPref.getString("id", ""));
			apkAd.setRsd(sharedPref.getString("rsd", ""));
			apkAd.setCompany(sharedPref.getString("company",
					""));
			apkAd.setButtonWord(sharedPref.getString(
					"buttonWord", ""));
			apkAd.setImage(sharedPref.getString("image", ""));
			apkAd.setDisTime(sharedPref.getString("disTime",
					""));
			apkAd.setDetail(sharedPref.getString("detail", ""));
			apkAd.setPname(sharedPref.getString("pname", ""));
			apkAd.setVcode(sharedPref.getString("vcode", ""));
			apkAd.setVname(sharedPref.getString("vname", ""));
			apkAd.setAppName(sharedPref.getString("appName",
					""));
			apkAd.setIcon(sharedPref.getString("icon", ""));
			apkAd.setDown(sharedPref.getString("down", ""));
			apkAd.setSimpleMemo(sharedPref.getString(
					"simpleMemo", ""));
			apkAd.setVer(sharedPref.getString("ver", ""));
			apkAd.setSize(sharedPref.getString("size", ""));
			apkAd.setReconfirm(sharedPref.getString(
					"reconfirm", ""));
			apkAd.setSpos(sharedPref.getString("spos",
					""));
			apkAd.setSmode(sharedPref.getString("smode",
					""));

			apkAd.setUserNum(sharedPref.getString("userNum",
					""));
			apkAd.setMoreApp(sharedPref.getString(
					"moreapp", ""));

			return apkAd;
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * 获取应用墙数据
	 */
	public void fetchAppWall(final Handler handler, final AdListener listener,
			final int pageNum) {
		// Each call starts a new thread. pageNum becomes the showcase type passed to getShowCase,
		// and results arrive on the handler's thread as message what 0.
		new Thread(new AppWallLoadTask(this, pageNum, handler)).start();
	}
}
