/*
 * Serves a banner ad from the Aduu SDK. handle() first resolves the config interface, activity and
 * config center through weak references, and silently returns if any of them is gone. It then
 * reads "appid" and "appsecret" from the ration key and initializes the SDK. For ad type 2 it
 * builds an AdView, sizes and colors it from the config, registers this adapter as its listener
 * and adds it to the host view. Outcomes from SDK callbacks, the timeout or errors all pass
 * through sendResult, which clears the listener after reporting. The activity and configCenter
 * fields set by handle() are read by the callbacks, so handle() must run first.
 */
package com.adsmogo.adapters.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.ralrinor.android.AdLoader;
import cn.ralrinor.android.AdListener;
import cn.ralrinor.android.AdManager;
import cn.ralrinor.android.AdView;
import cn.ralrinor.android.AdViewSize;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Extra;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.L;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Banner adapter for the Aduu SDK.
 */
public class AdAduuAdapter extends AdsMogoAdapter implements AdListener {
	/**
	 * Created in handle(), handed to the core listener with every banner result, and dropped by
	 * clearCache().
	 */
	private AdView adView;
	private AdsMogoConfigCenter configCenter;
	private AdsMogoConfigInterface adsMogoConfigInterface;
	/**
	 * Held after handle() so sendResult can check isFinishing; if handle() returned before setting
	 * it, sendResult reports nothing.
	 */
	private Activity activity;

	public AdAduuAdapter(AdsMogoConfigInterface adsMogoConfigInterface,Ration ration) {
		super(adsMogoConfigInterface,ration);
		L.d("AdsMOGO SDK", "start AdAduuAdapter SDK");
	}

	public void handle() {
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
		// Supplies the banner background and text colors as hex strings without the leading '#'.
		Extra extra = configCenter.adsMogoConfigDataList.getCurConfigData().getExtra();
		String appid = null;
		String appsecret = null;
		try {
			// The ration key must be a JSON object holding both "appid" and "appsecret"; getString
			// throws when either is absent, and the catch below reports failure.
			JSONObject keyJson = new JSONObject(getRation().key);
			appid = keyJson.getString("appid");
			appsecret = keyJson.getString("appsecret");
			if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appsecret)) {
				sendResult(false, null);
				return;
			}
			AdLoader.load(activity, "adsmogo_sdk");   
			AdManager.init(activity, appid, appsecret, "62");
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "aduu getKey err:" + e);
			sendResult(false, null);
			return;
		}
		// For example, an extra.bgColor of "FFFFFF" becomes "#FFFFFF", which parses to opaque
		// white.
		int bgColor = Color.parseColor("#"+extra.bgColor);
		int fgColor = Color.parseColor("#"+extra.textColor);
		// Only ad type 2 is served here; any other type falls through to the failure report at the
		// end. The timer starts before the view exists so requestTimeOut can report if the SDK
		// never calls back.
		if(configCenter.getAdType() == 2){
			startTimer();
			L.d("AdsMOGO SDK", "aduu request banner advertising! ");
			try {
				adView = new AdView(activity, null);
				adView.setIntervalTime(-9);
				adView.setChangeMode(0);
				AdViewSize adSize = AdViewSize.FIT_SCREEN;
				// Maps 0 to 320x50, 1 to 468x60 and 2 to 728x90; 3 and any other value keep
				// FIT_SCREEN.
				if(configCenter.getAdSize() == 0){
					adSize = AdViewSize.SIZE_320X50;
				}
				else if(configCenter.getAdSize() == 1){
					adSize =  AdViewSize.SIZE_468X60;
				}
				else if(configCenter.getAdSize() == 2){
					adSize =  AdViewSize.SIZE_728X90;
				}
				else if(configCenter.getAdSize() == 3){
					adSize =  AdViewSize.FIT_SCREEN;
				}
				adView.setBannerSize(adSize);
				adView.setBackgroundColor(bgColor);
				adView.setTextColor(fgColor);
				adView.setCloseable(false);
				// Routes the SDK's onReceiveSuccess and onReceiveFail callbacks into sendResult.
				adView.setAdViewListener(this); 
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				adsMogoConfigInterface.addMogoView(adView,params);
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "aduu err:" + e);
				// adView is still null here if the AdView constructor itself threw.
				sendResult(false, adView);
			}
			return;
		}
		L.e("AdsMOGO SDK", "nonsupport type");
		sendResult(false, null);
	}

	public Ration click() {
		return getRation();
	}

	public void finish() {
		L.d("AdsMOGO SDK", "aduu finish");
	}
	
	/**
	 * Drops the view and the listener, so a late SDK callback reaches sendResult and reports
	 * nothing.
	 */
	public void clearCache(){
		super.clearCache();
		if(adView != null){
			adView = null;
		}
		if(adsMogoCoreListener != null){
			adsMogoCoreListener = null;
		}
		L.d("AdsMOGO SDK", "aduu clearCache");
	}
	
	/**
	 * Runs when the timer started in handle() expires without an SDK result.
	 */
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", " aduu time out");
		sendResult(false, adView);
	}
	
	/**
	 * Synchronized so that a timeout and an SDK callback arriving together cannot both report: the
	 * first caller clears the listener and the second returns early. The timer is shut down first
	 * so a delivered result stops any pending timeout.
	 */
	private synchronized void sendResult(final boolean isSucceed,final ViewGroup adView){
		shoutdownTimer();
		if(activity == null) return;
		if (activity.isFinishing() || adsMogoCoreListener == null) {
			return;
		}
        if (!isSucceed) {
			adsMogoCoreListener.requestAdFail(adView);
		} else {
			adsMogoCoreListener.requestAdSuccess(adView, 60);
		}
        adsMogoCoreListener = null;
	}

	@Override
	public void onAdSwitch() {
	}

	@Override
	public void onDismissScreen() {
	}

	@Override
	public void onPresentScreen() {
		L.d_developer("AdsMOGO SDK", "aduu onPresentScreen");
	}

	@Override
	public void onReceiveFail(int arg0) {
		// Type 128 failures report without a view, while banner failures pass the banner view
		// along.
		if(configCenter.getAdType() == 128){
			L.v("AdsMOGO SDK", " aduu FULLSCREEN request Fail! ");
			sendResult(false, null);
		}
		else{
			L.v("AdsMOGO SDK", " aduu banner request Fail! ");
			sendResult(false, adView);
		}
	}

	@Override
	public void onReceiveSuccess() {
		L.v("AdsMOGO SDK", " aduu banner request OK! ");
		sendResult(true, adView);
	}
}
