package cn.ralrinor.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.ralrinor.android.action2.ApiUrls;

import com.galribex.a;
import com.galribex.adapters.AdViewAdapter;
import com.galribex.manager.AdViewManager;
import com.galribex.manager.AdViewSpreadManager;
import com.galribex.screen.interstitial.adapters.AduuAdapter;
import com.galribex.screen.spreadscreen.adapters.AduuSpreadAdapter;
import com.galribex.util.obj.Ration;

/**
 * The galribex host's part (through the stand-in in stubs/galribex): it lets each adapter register
 * itself, makes the registered class, gives it a manager that prints what it gets (for the splash
 * the container in viewGroup[0]) and a ration with the app id, secret and slot key, and calls
 * handle(); showInstl() shows a received interstitial.
 */
public class GalribexExample extends Activity {

	public RelativeLayout splashLayout;
	/**
	 * Filled by load() in onCreate; interstitial() and spread() look up "21_instl" and "8_spread",
	 * so those keys must match what the adapters register.
	 */
	private final a registry = new a();
	/** The adapters keep their manager weakly; the host keeps it. */
	private AdViewManager instlManager, spreadManager;
	private AdViewAdapter instl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApiUrls.baseUrl = getIntent().getStringExtra(ExampleActivity.EXTRA_BASE_URL);
		splashLayout = new RelativeLayout(this);
		setContentView(splashLayout);
		// Registration happens here, so interstitial() and spread() only work after onCreate.
		AduuAdapter.load(registry);
		AduuSpreadAdapter.load(registry);
	}

	static Ration ration(String slot) {
		Ration ration = new Ration();
		ration.key = "galribex-app-id";
		ration.key2 = "galribex-secret";
		// suffixKey carries the slot; key and key2 carry the app id and secret.
		ration.suffixKey = slot;
		return ration;
	}

	static AdViewManager printing(final String who) {
		return new AdViewManager() {
			public void onAdRecieved(String key, Ration ration) { ExampleRun.say(who + ".onAdRecieved"); }
			public void onAdFailed(String key, Ration ration) { ExampleRun.say(who + ".onAdFailed"); }
			public void onAdDisplyed(String key, Ration ration) { ExampleRun.say(who + ".onAdDisplyed"); }
			public void onAdClosed(String key, Ration ration) { ExampleRun.say(who + ".onAdClosed"); }
		};
	}

	public void interstitial() throws Exception {
		Ration ration = ration("instl-slot");
		// Registered under the same slot key the ration carries in suffixKey, before the adapter
		// is set up.
		AdViewManager.setAdRationContext(ration.suffixKey, this);
		instlManager = printing("instl");
		instl = (AdViewAdapter) registry.get("21_instl").newInstance();
		instl.initAdapter(this, instlManager, ration);
		instl.handle();
	}

	public void showInstl() {
		// Only after interstitial() has set instl; before that this throws NullPointerException.
		instl.showInstl(this);
	}

	public void spread() throws Exception {
		AdViewSpreadManager manager = new AdViewSpreadManager() {
			public void onAdRecieved(String key, Ration ration) { ExampleRun.say("spread.onAdRecieved"); }
			public void onAdFailed(String key, Ration ration) { ExampleRun.say("spread.onAdFailed"); }
			public void onAdDisplyed(String key, Ration ration) { ExampleRun.say("spread.onAdDisplyed"); }
			public void onAdClosed(String key, Ration ration) { ExampleRun.say("spread.onAdClosed"); }
		};
		manager.viewGroup = new ViewGroup[] { splashLayout };
		// Stored so the anonymous manager outlives this method; the adapter alone would hold it
		// only weakly.
		spreadManager = manager;
		AdViewAdapter spread = (AdViewAdapter) registry.get("8_spread").newInstance();
		spread.initAdapter(this, manager, ration("spread-slot"));
		spread.handle();
	}
}
