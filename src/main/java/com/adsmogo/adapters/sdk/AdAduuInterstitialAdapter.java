/*
 * Loads an Aduu SDK interstitial ad and shows it on demand. handle() resolves the config
 * interface, activity and config center, reads "appid" and "appsecret" from the ration key and
 * initializes the SDK. For ad type 128 it starts a timer, picks a size from the screen array, then
 * creates and loads an InterstitialAd with this adapter as its listener. onReceiveSuccess checks
 * readiness before reporting. showInterstitialAd later displays the ad, and onDismissScreen
 * reports the close. showInterstitialAd reads fields that handle() sets, so it must be called
 * after handle().
 */
package com.adsmogo.adapters.sdk;

import android.app.Activity;
import android.text.TextUtils;

import cn.ralrinor.android.AdLoader;
import cn.ralrinor.android.AdListener;
import cn.ralrinor.android.AdManager;
import cn.ralrinor.android.InterstitialAd;
import cn.ralrinor.android.InterstitialSize;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoScreenCalc;
import com.adsmogo.util.L;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Interstitial adapter for the Aduu SDK.
 */
public class AdAduuInterstitialAdapter extends AdsMogoAdapter implements AdListener {
	/**
	 * Created in handle(); read by showInterstitialAd and onReceiveSuccess, and nulled by
	 * clearCache().
	 */
	private InterstitialAd mInterstitialAd;	
	private AdsMogoConfigCenter configCenter;
	/**
	 * Kept from handle() because showInterstitialAd later fetches the activity through it.
	 */
	private AdsMogoConfigInterface adsMogoConfigInterface;

	public AdAduuInterstitialAdapter(AdsMogoConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface,ration);
		L.d("AdsMOGO SDK", "start AdAduuInterstitialAdapter SDK");
	}
	
	public void handle(){
		adsMogoConfigInterface = adsMogoConfigInterfaceReference.get();
		if(adsMogoConfigInterface == null){
			return;
		}
		WeakReference<Activity> weakReference = adsMogoConfigInterface.getActivityReference();
		if(weakReference == null){
			return;
		}
		Activity activity = weakReference.get();
		if(activity == null){
			return;
		}
		configCenter = adsMogoConfigInterface.getAdsMogoConfigCenter();
		if(configCenter == null){
			return;
		}
		
		try {
			// These empty defaults are always overwritten, since getString either returns a value
			// or throws into the catch.
			String appid = "";
			String appsecret = "";
			JSONObject keyJson = new JSONObject(getRation().key);
			appid = keyJson.getString("appid");
			appsecret = keyJson.getString("appsecret");
			if(TextUtils.isEmpty(appid) || TextUtils.isEmpty(appsecret)){
				sendInterstitialRequestResult(false);
				return;
			}
			AdLoader.load(activity, "adsmogo_sdk");  
			AdManager.init(activity, appid, appsecret, "62");
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "aduu getKey err:" + e);
			sendInterstitialRequestResult(false);
			return;
		}
		// Only the first element of the returned array is used, and the length check protects
		// against a short array. For example, {800, 1280} selects 600x500, while {480, 800} keeps
		// 300x250.
		int [] wh = AdsMogoScreenCalc.getWidthAndHeight(activity); 
		if(configCenter.getAdType() == 128){
			try{
				// If startFullTimer throws, the plain timer is used instead, so a timeout is still
				// armed.
				startFullTimer();
			}catch(Exception e){
				startTimer();
			}
			try {
				InterstitialSize interstitialSize = InterstitialSize.SIZE_300X250;
				if(wh.length > 1 && wh[0] >= 728){
					interstitialSize = InterstitialSize.SIZE_600X500;
				}
				mInterstitialAd = new InterstitialAd(activity, interstitialSize);
				mInterstitialAd.setInterstitialAdListener(this);  
				mInterstitialAd.loadInterstitialAd();
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "aduu full err:" + e);
				sendInterstitialRequestResult(false);
			}
		}else{
			L.e("AdsMOGO SDK", "nonsupport type");
			sendInterstitialRequestResult(false);
		}
	}
	
	public Ration click() {
		return getRation();
	}
	
	/**
	 * Clearing the listener here means no result reaches the core after finish().
	 */
	public void finish(){
		L.d("AdsMOGO SDK", "aduu finish");
		if(adsMogoCoreListener != null){
			adsMogoCoreListener = null;
		}
	}

	public void clearCache() {
		super.clearCache();
		L.d("AdsMOGO SDK", "aduu clearCache");
		if (mInterstitialAd != null) {
			mInterstitialAd = null; 
		}
	}

	public void requestTimeOut() {
		L.e("AdsMOGO SDK", " aduu time out");
		sendInterstitialRequestResult(false);
	}
	
	/**
	 * This must be called after handle() has set adsMogoConfigInterface and mInterstitialAd,
	 * because both are dereferenced directly.
	 */
	public void showInterstitialAd(){
		WeakReference<Activity> weakReference = adsMogoConfigInterface.getActivityReference();
		if(weakReference == null){
			return;
		}
		Activity activity = weakReference.get();
		if(activity == null){
			return;
		}
		super.showInterstitialAd();
		// Show success is reported before the SDK shows the ad, and only when the activity is
		// alive and the ad is ready; otherwise nothing is reported at all.
		if (!activity.isFinishing() && mInterstitialAd.isInterstitialAdReady()) {
			sendInterstitialShowSucceed();
			mInterstitialAd.showInterstitialAd();
		}
	}
	
	private void sendReadyed(){
		sendInterstitialRequestResult(true);
	}
	
	@Override
	public void onAdSwitch() {
	}

	@Override
	public void onDismissScreen() {
		// Only type 128 reports a close; it passes false to sendInterstitialCloseed.
		if(configCenter.getAdType() == 128){
			L.v("AdsMOGO SDK", " aduu FULLSCREEN close! ");
			sendInterstitialCloseed(false);
		}
	}

	@Override
	public void onPresentScreen() {
		L.d_developer("AdsMOGO SDK", "aduu onPresentScreen");
	}

	@Override
	public void onReceiveFail(int arg0) {
		// For types other than 128 the failure is ignored, so only the timer can end the request.
		if(configCenter.getAdType() == 128){
			L.v("AdsMOGO SDK", " aduu FULLSCREEN request Fail! ");
			sendInterstitialRequestResult(false);
		}
	}

	@Override
	public void onReceiveSuccess() {
		// The success callback alone is not trusted: a load that reports success without a ready
		// ad is reported to the core as a failure.
		if(mInterstitialAd == null){
			sendInterstitialRequestResult(false);
			return;
		}
		if(mInterstitialAd.isInterstitialAdReady()){
			sendReadyed();
			L.v("AdsMOGO SDK", "===== aduu full request OK! =====");
		}else{
			L.v("AdsMOGO SDK", " aduu FULLSCREEN request Fail! ");
			sendInterstitialRequestResult(false);
		}
	}
}
