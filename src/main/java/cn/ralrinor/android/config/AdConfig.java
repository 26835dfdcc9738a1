/*
 * Keeps process-wide ad display settings in static fields with built-in defaults, changed through
 * static setters and read through static getters. Only the layout mode is persisted, in the
 * ADUU_PREFS shared preferences, with the static field as the fallback.
 */
package cn.ralrinor.android.config;

import android.content.Context;

import cn.ralrinor.android.util.AduuUtils;

public class AdConfig {
	public static  String sdkVersion = "0335";
	private static  boolean autoLoad = true;
	private static  int layoutMode = 1;
	private static  boolean showNotify = true;
	private static  boolean showIcon = true;
	private static  boolean showTitle = true;
	private static  boolean showBrowser = true;
	private static  boolean showProgress = true;
	private static  boolean useCache = false;
	private static  boolean showAppWall = true;
	private static  boolean allowExit = true;

	/**
	 * Returns the stored APPWALL_LAYOUT_MODE, or 1 when none is stored; if the preferences cannot
	 * be read, it returns the in-memory field instead.
	 */
	public static int getLayoutMode(Context context) {
		try {
			return AduuUtils.getSharedPrefs(context, "ADUU_PREFS")
				.getInt("APPWALL_LAYOUT_MODE", 1);
		} catch (Exception e1) {
			return layoutMode;
		}
	}

	public static void setLayoutMode(Context ctx, int mode) {
		try {
			// A failed write is swallowed, so the mode is then kept only in memory for this
			// process.
			AduuUtils.getSharedPrefs(ctx, "ADUU_PREFS")
				.edit()
				.putInt("APPWALL_LAYOUT_MODE", mode)
				.commit();
		} catch (Exception ee) {
		}
		// Set even when the commit fails, so the getter's fallback path still sees the new mode.
		layoutMode = mode;
	}

	public static void setUseCache(boolean use) {
		useCache = use;
	}

	public static void setShowAppWall(boolean show) {
		showAppWall = show;
	}

	public static boolean isAllowExit() {
		return allowExit;
	}

	public static void setAllowExit(boolean allow) {
		allowExit = allow;
	}

	public static void setAutoLoad(boolean auto) {
		autoLoad = auto;
	}

	public static boolean isShowNotify() {
		return showNotify;
	}

	public static  void setShowNotify(boolean show) {
		showNotify = show;
	}

	public static boolean isShowIcon() {
		return showIcon;
	}

	public static void setShowIcon(boolean show) {
		showIcon = show;
	}

	public static boolean isShowTitle() {
		return showTitle;
	}

	public static void setShowTitle (boolean show) {
		showTitle = show;
	}

	public static boolean isShowProgress() {
		return showProgress;
	}

	public static void setShowBrowser(boolean show) {
		showBrowser = show;
	}

	public static void setShowProgress (boolean show) {
		showProgress = show;
	}
}
