package cn.ralrinor.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A running total of time earned (wall installs), kept in the app's preferences.
 */
public class EncryptedClock {
	private static final String PREFS = "aduu_clock";
	private static final String KEY = "total";

	/**
	 * Synchronized so two adds never read the same old total and lose one; commit's success is
	 * returned.
	 */
	public static synchronized boolean addTime(Context context, long amount) {
		SharedPreferences sp = AduuUtils.getSharedPrefs(context, PREFS);
		return sp.edit().putLong(KEY, sp.getLong(KEY, 0) + amount).commit();
	}
}
