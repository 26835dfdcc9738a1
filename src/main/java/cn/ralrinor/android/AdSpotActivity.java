/*
 * Turns one activity into several ad screens, chosen by the action string of the intent that
 * starts it. onCreate reads the intent once, stores it and its action in fields, and passes extras
 * such as url, size and border values to an AdWebView. Later lifecycle and key callbacks check the
 * same stored action to decide whether to close the screen, notify the static listeners on
 * SpotAdActivity and InterstitialAdActivity, or unregister the install receiver.
 */
package cn.ralrinor.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;

import cn.ralrinor.android.c.activity.InterstitialAdActivity;
import cn.ralrinor.android.c.activity.SpotAdActivity;
import cn.ralrinor.android.floatad.webview.AdWebView;
import cn.ralrinor.android.model.AdItemLite;
import cn.ralrinor.android.receiver.PackageReceiver;
import cn.ralrinor.android.util.AdJsBridge;
import cn.ralrinor.android.util.Logger;

/**
 * Single activity whose behaviour is chosen by the launching intent's action string. Each branch
 * in onCreate hands off to the floatad AdWebView, and the lifecycle callbacks repeat the same action
 * checks.
 */
public class AdSpotActivity extends Activity {
	
	Context context = null;
	
	AdWebView adManager;
	
	private Handler handler = null;
	
	private PackageReceiver installReceiver = null;
	
	private Intent intent = null;
	
	private String action = null;
	
	/**
	 * Set only by the WEB branch; the other branches read it as it stands.
	 */
	private AdItemLite currentAd = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			handler = new Handler();
			
			context = this;
			
			this.intent = getIntent();
			this.action = this.intent.getAction();
			adManager = new AdWebView(context);
			
			// finish() does not return, so execution still reaches the action comparisons below.
			if (TextUtils.isEmpty(this.action)){
				finish();
			}
			// Each branch requests FEATURE_NO_TITLE before any content is shown, which Android
			// requires for window features.
			if (action.equals("SHOWAD")) {
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				Logger.info("DDD", "ADSPOTVIEW_MODE_OK......");
				
				adManager.showFullScreen(currentAd, SpotAdActivity.adListener);
				
			} else if (action.equals("INTERSTITIAL_AD")) {
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				// A null or unavailable ad closes the activity without a show.
				if (currentAd == null || !(currentAd.isValid(this) && currentAd.isReady(this))){
					finish();
					return;
				}
				
				int iWidth	 	= 320;
				int iHeight 	= 250;
				int width	 	= 0;
				int height		= 0;
				int resId    	= 0;
				String borderType = "none";

				// Bundle.getInt returns 0 for a missing key, so absent extras replace the initial
				// values with 0.
				iWidth     = intent.getExtras().getInt("iWidth");
				iHeight    = intent.getExtras().getInt("iHeight");
				
				width      = intent.getExtras().getInt("width");
				height     = intent.getExtras().getInt("height");

				resId	   = intent.getExtras().getInt("resId");
				borderType = intent.getExtras().getString("borderType");
							
				adManager.showExitAd(currentAd, width, height, "", borderType, resId, 0, InterstitialAdActivity.adListener2);

			} else if (action.equals("HTML5")) {
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				
				String url = intent.getExtras().getString("url");
				
				adManager.showAd(url, false);

			}else if (action.equals("WEB")) {
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				String url = intent.getExtras().getString("url");
				
				currentAd = new AdItemLite();
				currentAd.setUrl(url);
				currentAd.setRsd(intent.getExtras().getString("rsd"));
				adManager.showProgressWebView(currentAd, url.substring(4), 0);
				
			} else if (action.equals("DOWNLOADMNG")) {
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				
			} else if (action.equals("INSTALL_RUN")) {
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				
				// This receiver is kept in a field because onDestroy unregisters it for the
				// INSTALL_RUN action.
				installReceiver = new PackageReceiver(handler, AdJsBridge.webView, null);
				adManager.installApk(AdJsBridge.webView, intent, handler, installReceiver, null);
				
			} else if (action.equals("ADWALL_INFO")){
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				
				adManager.showLoadingWebView(intent.getExtras().getString("url"));

			} else if (action.equals("MUSIC")){
				requestWindowFeature(Window.FEATURE_NO_TITLE);

			} else {
				Button closeBtn = new Button(context);
				closeBtn.setOnClickListener(new SpotClickListener(this));
			}
		} catch (Exception e){
			finish();
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();

		// An INSTALL_RUN screen closes when the user comes back to it.
		if (this.action.equals("INSTALL_RUN")) {
			finish();
		}
		if (TextUtils.isEmpty(this.action)){
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		try {
			if(this.action.equals("SHOWAD")) {

			}

			// A DOWNLOADMNG screen closes as soon as it is no longer visible.
			if(this.action.equals("DOWNLOADMNG")) {
				finish();
			}
			if (TextUtils.isEmpty(this.action)){
				finish();
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		try {
			// Tells the waiting listener that the full-screen or interstitial ad was dismissed,
			// whichever way the activity ended.
			if(this.action.equals("SHOWAD") && SpotAdActivity.adListener != null) {
				SpotAdActivity.adListener.onDismissScreen();
			} 
			
			if(this.action.equals("INTERSTITIAL_AD") && InterstitialAdActivity.adListener2 != null) {
				InterstitialAdActivity.adListener2.onDismissScreen();
			}
			
			if (this.action.equals("INSTALL_RUN")){
				// Exceptions here, such as an unregistered receiver, are swallowed by the empty
				// catch.
				unregisterReceiver(installReceiver);
			}
			if (this.action.equals("ADWALL_INFO")){
				
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	public void finish() {
		super.finish();
	} 

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {   
		// The back key closes the activity on release; onKeyDown consumes the press so the default
		// back handling never runs.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return(true);   
		}
		return(super.onKeyUp(keyCode, event));   
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result from a started activity, whatever its codes, ends this screen.
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {   
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			return(true);   
		} 
		return(super.onKeyDown(keyCode, event));      
	} 
}
