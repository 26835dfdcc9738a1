/*
 * Requests splash ads sized to the screen and caches a valid spos "2" ad in the "SplashAd" shared
 * preferences. Showing reads that cache and posts a SplashShowTask to the main thread, which adds
 * a SplashAdView to the caller's RelativeLayout. removeSplashAd posts a SplashRemoveTask that
 * detaches it. The two tasks share splashView: show sets it and remove uses it, so remove should
 * follow show on the same loader. The static idle flag keeps overlapping showSplashAd calls from
 * both reading and posting.
 */
package cn.ralrinor.android.ad.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import cn.ralrinor.android.AdListener;
import cn.ralrinor.android.SplashAd;
import cn.ralrinor.android.action2.AdServerClient;
import cn.ralrinor.android.view.SplashAdView;
import cn.ralrinor.android.ads.AdConfigLoader;
import cn.ralrinor.android.ads.AdEvent;
import cn.ralrinor.android.ads.AdEventDispatcher;
import cn.ralrinor.android.model.AdItemLite;
import cn.ralrinor.android.model.BaseAdInfo;
import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.ApkUtils;
import cn.ralrinor.android.util.DeviceInfo;
import cn.ralrinor.android.util.Logger;

public class SplashAdLoader extends AdConfigLoader {
	/**
	 * Static, so it is shared by every SplashAdLoader instance. It is false only while a
	 * showSplashAd call is reading the cache.
	 */
	private static boolean idle = true;
	
	Context context;

	/**
	 * Bound to the main looper, so the view tasks run on the UI thread whichever thread calls show
	 * or remove.
	 */
	private Handler mainHandler;

	public SplashAdLoader(Context context) {
		super(context);

		this.context = context;
		mainHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Set on the main thread by SplashShowTask and read by SplashRemoveTask.
	 */
	protected SplashAdView splashView;

	/**
	 * Only spos "2" is recognised; any other value, or none, gives null.
	 */
	public BaseAdInfo readSplashAd(SharedPreferences sharedPref) {
		String adtype = AduuUtils
				.getSharedPrefs(context, "SplashAd")
				.getString("spos", "");

		if (TextUtils.isEmpty(adtype)) {
			return null;
		}

		if (adtype.equals("2")) {
			return readSplashAdItem(sharedPref);
		}

		return null;
	}

	/**
	 * Mirrors the keys cacheLinkAd writes, including pname. Missing keys become "", and any
	 * exception yields null.
	 */
	private AdItemLite readSplashAdItem(SharedPreferences sharedPref) {
		try {
			AdItemLite splashAdItem = new AdItemLite();
			splashAdItem.setBg(sharedPref.getString("bg",
					""));
			splashAdItem.setBp(sharedPref.getString("bp",
					""));
			splashAdItem.setImage(sharedPref.getString("i", ""));
			splashAdItem.setIcon(sharedPref.getString(
					"icon", ""));
			splashAdItem.setId(sharedPref.getString("id",
					""));
			splashAdItem.setOpenType(sharedPref.getString("o", ""));
			splashAdItem.setP(sharedPref.getString("p", ""));
			splashAdItem.setR(sharedPref.getString("r", ""));
			splashAdItem.setRsd(sharedPref.getString("rsd",
					""));
			splashAdItem.setStc(sharedPref.getString("stc",
					""));
			splashAdItem
					.setDesc(sharedPref.getString("t", ""));
			splashAdItem.setTd(sharedPref
					.getString("td", ""));
			splashAdItem.setUrl(sharedPref.getString("url",
					""));

			splashAdItem.setSpos(sharedPref.getString(
					"spos", ""));
			splashAdItem.setSmode(sharedPref.getString(
					"smode", ""));
			splashAdItem.setOw(sharedPref.getString("ow",
					""));
			splashAdItem.setPname(sharedPref.getString(
					"pname", ""));

			return splashAdItem;
		} catch (Exception ex) {
			return null;
		}
	}

	public void showSplashAd(AdListener adListener,
			View view) {
		try {
			if(idle){
				idle = false;
				
				// The cast holds because readSplashAd returns only AdItemLite or null.
				AdItemLite splashAd = (AdItemLite) readSplashAd(AduuUtils
						.getSharedPrefs(context,
								"SplashAd"));
				
				// If any condition fails, nothing is posted and the listener receives no event.
				// When it is posted, the view is added later on the main thread, after this method
				// has returned.
				if (splashAd != null && splashAd.isValid(context) && splashAd.isReady(context)) {
					mainHandler.post(new SplashShowTask(this, splashAd, adListener, view));
					idle = true;
				}
			}
		} catch (Exception ex) {
			return;
		} finally {
			// 无论是否展示，都复位展示状态和空闲标志
			SplashAd.splashing = false;
			idle = true;
		}
	}

	public void cacheLinkAd(Context context,
			AdItemLite splashAd) {
		try {
			SharedPreferences sp = AduuUtils.getSharedPrefs(context,
					"SplashAd");
			Logger.debugLog("SAVE_splashAd", splashAd.toString());
			// Writes the keys that readSplashAdItem reads back. Storing spos "2" is what lets
			// readSplashAd return the ad.
			sp.edit()
					.putString("bg", splashAd.getBg())
					.putString("bp", splashAd.getBp())
					.putString("i", splashAd.getImage())
					.putString("icon",
							splashAd.getIcon())
					.putString("id", splashAd.getId())
					.putString("o", splashAd.getOpenType())
					.putString("p", splashAd.getP())
					.putString("r", splashAd.getR())
					.putString("rsd",
							splashAd.getRsd())
					.putString("stc",
							splashAd.getStc())
					.putString("t", splashAd.getDesc())
					.putString("td", splashAd.getTd())
					.putString("spos",
							splashAd.getSpos())
					.putString("smode",
							splashAd.getSmode())
					.putString("ow", splashAd.getOw())
					.putString("url", splashAd.getUrl())
					.putString("pname",
							splashAd.getPname()).commit();

		} catch (Exception ex) {
		}
	}

	public void clearSplashAd(Context context) {
		try {
			SharedPreferences sp = AduuUtils.getSharedPrefs(context,
					"SplashAd");
			// Removes spos with everything else, so readSplashAd returns null until the next
			// successful request.
			sp.edit().clear().commit();
		} catch (Exception ex) {
		}
	}

	/**
	 * Requests type 2 sized to the screen; a 1080 by 1920 screen sends "1080S1920". The checks run
	 * in the same order as the interstitial request, and a null reply clears the cache.
	 */
	public void requestSplashAd(AdListener listener) {
		try {
			BaseAdInfo splash = AdServerClient.getInstance(context).requestAd(
					2,
					String.valueOf(DeviceInfo.getScreenWidth(context)) + "S"
							+ String.valueOf(DeviceInfo.getScreenHeight(context)));

			if (splash == null) {
				AdEventDispatcher.dispatchEvent(listener,
						AdEvent.onReceiveFail_isEmpty);
				clearSplashAd(context);
				return;
			}

			if (splash instanceof AdItemLite) {
				Logger.debugLog("SplashAd", ((AdItemLite) splash).toString());

				if (!TextUtils.isEmpty(((AdItemLite) splash).getPname())
						&& ApkUtils.isPackageInstalled(context,
								((AdItemLite) splash).getPname())) {
					AdEventDispatcher.dispatchEvent(listener,
							AdEvent.onReceiveFail_hadAppad);
					return;
				}

				if (!((AdItemLite) splash).isValid(context)) {
					AdEventDispatcher.dispatchEvent(listener,
							AdEvent.onReceiveFail_mismatch);
					return;
				}

				cacheAdByType(context, splash);

				if (!((AdItemLite) splash).isReady(context)) {
					AdEventDispatcher.dispatchEvent(listener,
							AdEvent.onReceiveFail_noResources);
					return;
				}

				// Only spos "2" is saved and reported as onReceiveSuccess. Another spos sends no
				// event, and a null spos ends in the catch as onReceiveFail_isEmpty.
				if (((AdItemLite) splash).getSpos().equals("2")) {
					if (splash != null
							&& ((AdItemLite) splash).isValid(context)) {
						cacheLinkAd(context, (AdItemLite) splash);
						AdEventDispatcher.dispatchEvent(listener,
								AdEvent.onReceiveSuccess);
					}
				}
			}
		} catch (Exception ex) {
			AdEventDispatcher.dispatchEvent(listener,
					AdEvent.onReceiveFail_isEmpty);
		}
	}

	public void removeSplashAd(AdListener adListener, View view) {
		try {
			// If no show has run yet, splashView is still null when the task runs.
			mainHandler.post(new SplashRemoveTask(this, view));
		} catch (Exception ex) {
		}
	}

}
