// Stand-in for the galribex mediation SDK (not on any registry): only the members the adapters in
// com/galribex/screen use, written from their calls.
package com.galribex.util;

import android.util.Log;

public class AdViewUtil {
	public static void logInfo(String msg) {
		Log.i("AdView SDK", msg);
	}

	public static void logDebug(String msg) {
		Log.d("AdView SDK", msg);
	}
}
