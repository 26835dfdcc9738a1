// Stand-in for the galribex mediation SDK (not on any registry): only the members the adapters in
// com/galribex/screen use, written from their calls.
package com.galribex.manager;

import android.content.Context;

import com.galribex.util.obj.Ration;

import java.util.HashMap;
import java.util.Map;

/** The host's manager; it gets each adapter's results (override the on* methods to act on them). */
public class AdViewManager {
	private static final Map<String, Context> contexts = new HashMap<String, Context>();

	public static Context getAdRationContext(String key) {
		return contexts.get(key);
	}

	/** The host sets the context an adapter of this slot key shows in. */
	public static void setAdRationContext(String key, Context context) {
		contexts.put(key, context);
	}

	public void onAdRecieved(String key, Ration ration) {
	}

	public void onAdFailed(String key, Ration ration) {
	}

	public void onAdDisplyed(String key, Ration ration) {
	}

	public void onAdClosed(String key, Ration ration) {
	}
}
