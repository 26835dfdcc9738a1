/*
 * Shows a splash ad from the Aduu SDK inside the view supplied by the config center. handle()
 * resolves the config interface, activity, config center and splash core, starts the splash timer,
 * reads "appid" and "appsecret" from the ration key and initializes the SDK. It creates a SplashAd
 * whose listener maps success and failure to sendResult and dismissal to sendPlayEnd. A posted
 * runnable then either places the ad into a new RelativeLayout or reports failure. The isSend flag
 * limits request results to one, and a success keeps the listener so that a later end of play can
 * still be reported.
 */
package com.adsmogo.adapters.sdk;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.ralrinor.android.AdLoader;
import cn.ralrinor.android.AdListener;
import cn.ralrinor.android.AdManager;
import cn.ralrinor.android.SplashAd;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.splash.AdsMogoSplashCore;
import com.adsmogo.util.L;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Splash adapter for the Aduu SDK.
 */
public class AdAduuSplashAdapter extends AdsMogoAdapter {
	private AdsMogoConfigInterface adsMogoConfigInterface;
	private SplashAd splashAd;
	private AdsMogoConfigCenter configCenter;
	/**
	 * Set by the first result sendResult delivers; any later success or failure report is then
	 * dropped.
	 */
	private boolean isSend = false;
	/**
	 * Only checked for presence: handle() stops before any work if the splash core is gone.
	 */
	private AdsMogoSplashCore core;
    private Activity activity;

	public AdAduuSplashAdapter(AdsMogoConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface,ration);
	}
	
	public void handle(){
		L.d("AdsMOGO SDK", "aduu splash handle");
		try {
			adsMogoConfigInterface = adsMogoConfigInterfaceReference.get();
			if(adsMogoConfigInterface == null){
				return;
			}
			WeakReference<Activity> weakReference = adsMogoConfigInterface.getActivityReference();
			if(weakReference == null){
				return;
			}
			activity = weakReference.get();
			if(activity == null){
				return;
			}
			configCenter = adsMogoConfigInterface.getAdsMogoConfigCenter();
			if(configCenter == null){
				return;
			}
			core = adsmogosplashCoreReference.get();
			if(core == null){
				return;
			}
			// Started before key parsing, so the timeout also covers SDK initialization.
			startSplashTimer();
			try {
				JSONObject keyJson = new JSONObject(getRation().key);
				String appid = keyJson.getString("appid");
				String appsecret = keyJson.getString("appsecret");
				if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appsecret)) {
					sendResult(false);
					return;
				}
				AdLoader.load(activity, "adsmogo_sdk");   
				AdManager.init(activity, appid, appsecret, "62");
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "aduu getKey err:" + e);
				sendResult(false);
				return;
			}
			splashAd = new SplashAd(activity, new AdListener() {
				public void onPresentScreen() {
				}
				public void onReceiveSuccess() {					
					sendResult(true);
				}
				public void onReceiveFail(int arg0) {					
					sendResult(false);
				}
				public void onDismissScreen() {					
					sendPlayEnd();
				}
				public void onAdSwitch() {	
				}
			});	
			
			// The Handler binds to the calling thread's Looper, and the 1 ms delay defers the
			// readiness check until after handle() has returned.
			Handler handler = new Handler();
			Runnable worker = new Runnable() { 
				public void run() { 
					if(splashAd.isSplashAdReady()){
							FrameLayout.LayoutParams fll = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
							// The config center's view is the splash container; it is stretched to
							// MATCH_PARENT and given a fresh RelativeLayout for the SDK to draw
							// into.
							ViewGroup vg = configCenter.getView();
							if (vg != null) {
								vg.setLayoutParams(fll);
								RelativeLayout rl = new RelativeLayout(activity);
								vg.addView(rl);
								splashAd.splash(activity, rl);
							} else {
								L.e("AdsMOGO SDK", "aduu no splash ad");
								// A missing container is handled exactly like an ad that is not
								// ready: finish() runs, then failure is reported.
								finish();
								sendResult(false);
							}
					}
					else{
						L.e("AdsMOGO SDK", "aduu no splash ad");
						finish();
						sendResult(false);
					}
				}
			};
			handler.postDelayed(worker, 1);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "aduu splash err" + e);
			sendResult(false);
		}
	}

	/**
	 * After the base timeout handling, the core is told the play ended in error, and then the
	 * splash is closed.
	 */
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "aduu splash Time out");
		sendErrorPlayEnd();
		splashAd.closeSplash();
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {
		L.d("AdsMOGO SDK", "aduu finish");
	}

	/**
	 * A failure clears the listener, but a success keeps it so that sendPlayEnd can report the end
	 * later. For example, success followed by dismissal produces requestAdSuccess(null, 107) and
	 * then playEnd, while two failures produce only one requestAdFail.
	 */
	public void sendResult(final boolean isSuccess) {
		shoutdownTimer();
		if (adsMogoCoreListener != null && !isSend) {
			if (isSuccess) {
				adsMogoCoreListener.requestAdSuccess(null, 107);
			} else {
				adsMogoCoreListener.requestAdFail(null);
				adsMogoCoreListener = null;
			}
			isSend = true;
		}
	}
	
	public void sendPlayEnd() {
		shoutdownTimer();
		if (adsMogoCoreListener != null) {
			adsMogoCoreListener.playEnd();
			adsMogoCoreListener = null;
		}
	}
	
	/**
	 * The listener is cleared even when ErrorPlayEnd throws, so no further end of play is
	 * reported.
	 */
	public void sendErrorPlayEnd(){
		//容错处理
		try{
			if (adsMogoCoreListener != null) {
				adsMogoCoreListener.ErrorPlayEnd();
			}
		}catch(Exception e){
			L.e("AdsMOGO SDK", "aduu splash "+e.getMessage());
		}
		adsMogoCoreListener = null;
	}
}
