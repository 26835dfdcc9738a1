/*
 * Shows a float ad chosen by the launching intent's action. For one action, an AdItemLite passed
 * as the "AD" extra is shown full screen through AdWebView, with a FloatAdListener attached. For
 * the other, a "url" extra is loaded with the "nr" flag. Any exception during setup is logged and
 * the activity finishes, and each lifecycle callback records its stage in lifecycleState.
 */
package cn.ralrinor.android.floatad.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.ralrinor.android.AdActivity;
import cn.ralrinor.android.c.activity.InterstitialAdActivity;
import cn.ralrinor.android.floatad.webview.AdWebView;
import cn.ralrinor.android.model.AdItemLite;
import cn.ralrinor.android.util.Logger;

public class FloatAdActivity extends InterstitialAdActivity {
	Context context = null;
	private Intent intent = null;
	private String action = null;
	private AdWebView adWebView;
	/**
	 * Static, so it holds the last stage reached by whichever instance ran most recently: 1
	 * create, 2 restart, 3 start, 4 stop, 5 destroy, 6 finish.
	 */
	public static int lifecycleState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			lifecycleState = 1;
			this.context = this;
			intent = this.getIntent();
			action = intent.getAction();
			adWebView = new AdWebView(context);

			// The action is compared without a null check; a null action throws and the catch
			// below logs it and closes the activity.
			if (action.equals("OPEN_SCREEN_MODE_OK_FLOATAD")) {
				Logger.info("DDD", "ADSPOTVIEW_MODE_OK......");
				AdItemLite item = (AdItemLite) intent.getSerializableExtra("AD");
				if (item == null) {
					this.finish();
					return;
				}
				Logger.info("DDD", "ADSPOTVIEW_MODE_OK..." + (!item.isValid(context)) + (!item.isReady(context))
						+ "..." + item.toString());
				// An item that is invalid or not yet ready closes the activity before anything is
				// shown for it.
				if (!item.isValid(context) || !item.isReady(context)) {
					this.finish();
					return;
				}
				AdActivity.adListener = new FloatAdListener(this);
				adWebView.showFullScreen(item, adListener);
			} else if (action.equals("OPEN_HTML5_MODE_OK_FloatAd")) {
				// getExtras() is null when the intent carries no extras; the call then throws and
				// the catch below finishes the activity.
				String url = intent.getExtras().getString("url");
				if (TextUtils.isEmpty(url)) {
					this.finish();
					return;
				}
				Logger.debugLog("", "OPEN_HTML5_MODE_OK_FLOATAD------------>" + url);
				boolean nr = intent.getExtras().getBoolean("nr", false);
				adWebView.showAd(url, nr);
			}
		} catch (Exception ex) {
			Logger.logException("", "FloatAdActivity#onCreate", ex);
			this.finish();
		}
	}

	@Override
	protected void onRestart() {
		lifecycleState = 2;
		super.onRestart();
	}

	@Override
	protected void onStart() {
		lifecycleState = 3;
		super.onStart();
	}

	@Override
	protected void onStop() {
		lifecycleState = 4;

		super.onStop();
	}

	@Override
	public void onDestroy() {
		lifecycleState = 5;
		super.onDestroy();
	}

	@Override
	public void finish() {
		lifecycleState = 6;
		super.finish();
	}
}
