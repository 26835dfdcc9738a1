/*
 * Holds SDK identifiers in static fields that cache the private ADUU_PREFS preferences file and,
 * for app id, secret and channel, the manifest meta-data from AduuUtils.getMetaData. Getters fill
 * a field lazily, so a value set through a setter wins until it is cleared. The uuid and serial
 * setters write through to preferences with a synchronous commit, while the other setters only
 * change memory.
 */
package cn.ralrinor.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 偏好存储
 */
public class AduuPrefs {

	private static String appId;
	private static String appSecret;
	private static String channel;
	private static String uuid;
	private static String serialNo;
	private static boolean enabled;

	public static String getUuid(Context context) {
		// An empty cached value triggers a reread, so after setUuid(context, "") the key is gone
		// and this returns null.
		if (TextUtils.isEmpty(uuid)) {
			SharedPreferences settings = context.getSharedPreferences(
					"ADUU_PREFS", Context.MODE_PRIVATE);
			uuid = settings.getString("uuid", null);
		}
		return uuid;
	}

	public static void setUuid(Context context, String uuid) {
		SharedPreferences settings = context.getSharedPreferences("ADUU_PREFS",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Empty or null removes the key instead of storing an empty string; the field still takes
		// the passed value, which getUuid treats as unset.
		if (TextUtils.isEmpty(uuid)) {
			editor.remove("uuid");
		} else {
			editor.putString("uuid", uuid);
		}
		editor.commit();
		AduuPrefs.uuid = uuid;
	}

	public static void setChannel(String _channel) {
		channel = _channel;
	}

	public static void setAppId(String appId) {
		AduuPrefs.appId = appId;
	}

	public static void setAppSecret(String appSecret) {
		AduuPrefs.appSecret = appSecret;
	}

	public static void setEnabled(boolean _enabled) {
		enabled = _enabled;
	}

	public static String getAppId(Context context) {
		try {
			// Meta-data is tried only while the field is null; once it holds "" from the
			// preference fallback, later calls skip meta-data and reread the preference every
			// time.
			if (appId == null)
				appId = AduuUtils
						.getMetaData(context, "ADUU_SDK_APP_ID");
			if (TextUtils.isEmpty(appId)) {
				SharedPreferences settings = context.getSharedPreferences(
						"ADUU_PREFS", Context.MODE_PRIVATE);
				appId = settings.getString("appid", "");
			}
		} catch (Exception e) {
		}
		return appId;
	}

	public static String getAppSecret(Context context) {
		try {
			if (appSecret == null)
				appSecret = AduuUtils
						.getMetaData(context, "ADUU_SDK_APP_SEC");
			if (TextUtils.isEmpty(appSecret)) {
				SharedPreferences settings = context.getSharedPreferences(
						"ADUU_PREFS", Context.MODE_PRIVATE);
				appSecret = settings.getString("appsec", "");
			}
		} catch (Exception e) {
		}
		return appSecret;
	}

	public static String getChannel(Context context) {
		// Unlike getAppId and getAppSecret there is no try/catch here, so an exception from the
		// meta-data lookup or preferences reaches the caller.
		if (channel == null)
			channel = AduuUtils.getMetaData(context, "ADUU_SDK_APP_CHANNEL");
		if (TextUtils.isEmpty(channel)) {
			SharedPreferences settings = context.getSharedPreferences(
					"ADUU_PREFS", Context.MODE_PRIVATE);
			channel = settings.getString("channel", "");
		}
		return channel;
	}

	public static String getSerialNo(Context context) {
		if (TextUtils.isEmpty(serialNo)) {
			SharedPreferences settings = context.getSharedPreferences(
					"ADUU_PREFS", Context.MODE_PRIVATE);
			serialNo = settings.getString("sno", null);
		}
		return serialNo;
	}

	public static void setSerialNo(Context context, String serialNo) {
		SharedPreferences settings = context.getSharedPreferences("ADUU_PREFS",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		if (TextUtils.isEmpty(serialNo)) {
			editor.remove("sno");
		} else {
			editor.putString("sno", serialNo);
		}
		editor.commit();
		AduuPrefs.serialNo = serialNo;
	}

}
