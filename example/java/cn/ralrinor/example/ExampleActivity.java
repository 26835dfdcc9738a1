package cn.ralrinor.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import cn.ralrinor.android.AdListener;
import cn.ralrinor.android.AdManager;
import cn.ralrinor.android.AdView;
import cn.ralrinor.android.InterstitialAd;
import cn.ralrinor.android.InterstitialSize;
import cn.ralrinor.android.R;
import cn.ralrinor.android.SplashAd;
import cn.ralrinor.android.action2.ApiUrls;
import cn.ralrinor.android.appwall.AppWallListener;
import cn.ralrinor.android.appwall.AppWallManager;
import cn.ralrinor.android.floatad.AdFloatViewManager;
import cn.ralrinor.android.model.BaseAdInfo;
import cn.ralrinor.android.widget.RecordButton;

/**
 * The host app's part: set the SDK up, point it at the ad server, show a banner from its layout,
 * a splash, an interstitial, the app wall, the float ad and the voice button.
 */
public class ExampleActivity extends Activity {

	public static final String EXTRA_BASE_URL = "baseUrl";

	public AdListener listener, splashListener, interstitialListener, floatListener;
	public AppWallListener wallListener;
	SplashAd splash;
	InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, before init and before any ad object exists, so nothing below is made before
		// the base URL is in place.
		ApiUrls.baseUrl = getIntent().getStringExtra(EXTRA_BASE_URL);
		AdManager.init(this, "example-app-id", "example-secret", "example-channel");
		setContentView(R.layout.activity_example);
		((AdView) findViewById(R.id.banner)).setAdViewListener(listener);
		splash = new SplashAd(this, splashListener);
		interstitial = new InterstitialAd(this, InterstitialSize.SIZE_300X250);
		interstitial.setInterstitialAdListener(interstitialListener);
		interstitial.loadInterstitialAd();
		AdFloatViewManager.getInstance().showAdFloatView(this, floatListener, InterstitialSize.SIZE_300X250);
		RecordButton voice = new RecordButton(this);
		BaseAdInfo ad = new BaseAdInfo();
		ad.setId("601");
		voice.setInfo(ad);
		voice.setText("Hold to talk");
		((LinearLayout) findViewById(R.id.root)).addView(voice, 1);
	}

	public void showSplash() {
		if (splash.isSplashAdReady())
			splash.splash(this, findViewById(R.id.splash));
	}

	public void showInterstitial() {
		if (interstitial.isInterstitialAdReady())
			interstitial.showInterstitialAd();
	}

	public void showWall() {
		new AppWallManager(this).showAppWall(wallListener);
	}

	@Override
	protected void onDestroy() {
		// The float view is removed while the activity is still alive, before super.onDestroy().
		AdFloatViewManager.getInstance().removeAdFloatView(this);
		super.onDestroy();
	}
}
