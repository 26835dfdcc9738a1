// Stand-in for the galribex mediation SDK (not on any registry): only the members the adapters in
// com/galribex/screen use, written from their calls.
package com.galribex.adapters;

import android.content.Context;

import com.galribex.manager.AdViewManager;
import com.galribex.util.obj.Ration;

import java.lang.ref.WeakReference;

/** What every adapter extends. The on* methods pass an adapter's results to its manager. */
public class AdViewAdapter {
	protected WeakReference<AdViewManager> adViewManagerReference;
	protected Ration ration;
	protected boolean isShow;

	public AdViewAdapter() {
	}

	public void initAdapter(Context context, AdViewManager adViewManager, Ration ration) {
		this.adViewManagerReference = new WeakReference<AdViewManager>(adViewManager);
		this.ration = ration;
	}

	public void handle() {
	}

	public void showInstl(Context context) {
	}

	public void onAdRecieved(Context context, String key, Ration ration) {
		AdViewManager m = adViewManagerReference.get();
		if (m != null) m.onAdRecieved(key, ration);
	}

	public void onAdFailed(Context context, String key, Ration ration) {
		AdViewManager m = adViewManagerReference.get();
		if (m != null) m.onAdFailed(key, ration);
	}

	public void onAdDisplyed(Context context, String key, Ration ration) {
		AdViewManager m = adViewManagerReference.get();
		if (m != null) m.onAdDisplyed(key, ration);
	}

	public void onAdClosed(Context context, String key, Ration ration) {
		AdViewManager m = adViewManagerReference.get();
		if (m != null) m.onAdClosed(key, ration);
	}
}
