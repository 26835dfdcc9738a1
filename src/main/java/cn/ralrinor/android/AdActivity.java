package cn.ralrinor.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import cn.ralrinor.android.floatad.activity.FloatAdActivity;

/**
 * 广告容器
 */
public class AdActivity extends FloatAdActivity {
	/**
	 * Holds only the first live instance; its onDestroy clears it so a later one can take its place.
	 */
	private static AdActivity instance = null;
	private String adType = null;

	public String getAdType() {
		return adType;
	}

	protected void setAdType(String adType) {
		this.adType = adType;
	}

	/**
	 * Get the current activity's instance
	 * @return activity
	 */
	public synchronized static AdActivity getInstance() {
		if (instance != null)
			return instance;
		else
			return null;
	}

	/**
	 * The intent action becomes the ad type, which the interstitial and splash paths compare with
	 * "I" and "G".
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		String action = intent.getAction();
		setAdType(action);
		// Must run before super.onCreate, because window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (instance == null) {
			instance = this;
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		if (instance == this)
			instance = null;
		super.onDestroy();
	}

}
