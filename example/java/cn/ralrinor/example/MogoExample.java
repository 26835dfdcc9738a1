package cn.ralrinor.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.ralrinor.android.action2.ApiUrls;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.adapters.sdk.AdAduuAdapter;
import com.adsmogo.adapters.sdk.AdAduuInterstitialAdapter;
import com.adsmogo.adapters.sdk.AdAduuSplashAdapter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.controller.listener.AdsMogoCoreListener;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Extra;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.splash.AdsMogoSplashCore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The AdsMogo host's part (through the stand-in in stubs/adsmogo): for each of the three adapters
 * it makes a config (this activity, the ad type, its banner layout or splash container), creates
 * the adapter with a ration holding the app id and secret, sets a core listener that prints what
 * it gets, and calls handle(); showInterstitial() shows a loaded interstitial.
 */
public class MogoExample extends Activity {

	public RelativeLayout bannerLayout;
	public RelativeLayout splashLayout;
	/** The adapters keep the config and the splash core weakly; the host keeps them. */
	private final List<Object> kept = new ArrayList<Object>();
	private AdsMogoAdapter interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApiUrls.baseUrl = getIntent().getStringExtra(ExampleActivity.EXTRA_BASE_URL);
		FrameLayout root = new FrameLayout(this);
		bannerLayout = new RelativeLayout(this);
		// -1 is MATCH_PARENT and -2 WRAP_CONTENT: the banner spans the top, and the splash layout,
		// added later, fills the root and draws over it.
		root.addView(bannerLayout, new FrameLayout.LayoutParams(-1, -2));
		splashLayout = new RelativeLayout(this);
		root.addView(splashLayout, new FrameLayout.LayoutParams(-1, -1));
		setContentView(root);
	}

	class Config implements AdsMogoConfigInterface {
		final AdsMogoConfigCenter center;

		Config(int adType, ViewGroup splashView) {
			Extra extra = new Extra();
			extra.bgColor = "202020";
			extra.textColor = "FFFFFF";
			center = new AdsMogoConfigCenter(adType, 0, splashView, extra);
		}

		public WeakReference<Activity> getActivityReference() {
			// A fresh weak reference each call; this config never keeps the activity alive.
			return new WeakReference<Activity>(MogoExample.this);
		}

		public AdsMogoConfigCenter getAdsMogoConfigCenter() {
			return center;
		}

		public void addMogoView(ViewGroup view, RelativeLayout.LayoutParams params) {
			// Every config's views land in bannerLayout, whatever its ad type.
			bannerLayout.addView(view, params);
		}
	}

	static Ration ration() {
		Ration ration = new Ration();
		// The key is a JSON object inside a string; the escaped quotes must keep it valid JSON.
		ration.key = "{\"appid\":\"mogo-app-id\",\"appsecret\":\"mogo-secret\"}";
		return ration;
	}

	static AdsMogoCoreListener printing(final String who) {
		return new AdsMogoCoreListener() {
			public void requestAdSuccess(ViewGroup adView, int adType) { ExampleRun.say(who + ".requestAdSuccess " + adType); }
			public void requestAdFail(ViewGroup adView) { ExampleRun.say(who + ".requestAdFail"); }
			public void playEnd() { ExampleRun.say(who + ".playEnd"); }
			public void ErrorPlayEnd() { ExampleRun.say(who + ".ErrorPlayEnd"); }
			public void interstitialRequestResult(boolean isSucceed) { ExampleRun.say(who + ".requestResult " + isSucceed); }
			public void interstitialShowSucceed() { ExampleRun.say(who + ".showSucceed"); }
			public void interstitialClosed(boolean arg) { ExampleRun.say(who + ".closed"); }
		};
	}

	private AdsMogoAdapter start(AdsMogoAdapter adapter, Config config, String who) {
		// Kept before handle() so the config stays reachable for as long as this activity lives.
		kept.add(config);
		// Set before handle(), so a callback made during handle() already has a listener.
		adapter.setAdsMogoCoreListener(printing(who));
		adapter.handle();
		return adapter;
	}

	public void banner() {
		Config config = new Config(2, null);
		start(new AdAduuAdapter(config, ration()), config, "banner");
	}

	public void interstitial() {
		// Ad types 2 and 128 are passed through as given; the splash also uses 2 and differs only
		// by its container.
		Config config = new Config(128, null);
		interstitial = start(new AdAduuInterstitialAdapter(config, ration()), config, "interstitial");
	}

	public void showInterstitial() {
		// Only after interstitial(); before that the field is null and this throws.
		interstitial.showInterstitialAd();
	}

	public void splash() {
		Config config = new Config(2, splashLayout);
		AdsMogoSplashCore core = new AdsMogoSplashCore();
		kept.add(core);
		AdAduuSplashAdapter adapter = new AdAduuSplashAdapter(config, ration());
		adapter.setAdsMogoSplashCore(core);
		start(adapter, config, "splash");
	}
}
