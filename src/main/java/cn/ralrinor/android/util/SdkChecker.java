/*
 * Checks that the host app is set up correctly. checkSdk runs four checks in order: the declared
 * activity and its theme, the requested permissions, the stored app id and secret, and the runtime
 * name of AdJsBridge. Each check catches its own exceptions, logs its own error under the tag
 * "AduuSdkCheck" and returns false. checkSdk returns true only if all four pass, and any exception
 * makes it log a general error and return false.
 */
package cn.ralrinor.android.util;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.Log;

import cn.ralrinor.android.config.AdConfig;

public class SdkChecker {

	public static boolean checkSdk(Context ctx) {
		try {
			// && stops at the first failing check, so later checks neither run nor log.
			if (checkActivity(ctx) && checkPermissions(ctx) && checkInfos(ctx)
					&& checkProguard(ctx)) {
				Log.i("AduuSdkCheck", "ADUU Settings is OK...Aduu-SDK-"
						+ AdConfig.sdkVersion);
				return true;
			} else {
				Log.e("AduuSdkCheck",
						"An error occurred while using aduu sdk,Look log tag=AduuSDKCheck");
				return false;
			}
		} catch (Exception e) {
			Log.e("AduuSdkCheck",
					"An error occurred while using aduu sdk,Look log tag=AduuSDKCheck");
			return false;
		}
	}

	public static boolean checkProguard(Context ctx) {
		try {
			// Either of the two runtime names is accepted for AdJsBridge; any other name fails
			// with a log message.
			if (AdJsBridge.class.getName().equals("cn.ralrinor.android.a.uu")) {
				return true;
			} else if (AdJsBridge.class.getName().equals("cn.ralrinor.android.util.AdJsBridge")) {
				return true;
			} else {
				Log.e("AduuSdkCheck", "error with using proguard,keep cn.ralrinor.*.**");
				return false;
			}
		} catch (Exception e) {
			Log.e("AduuSdkCheck", "error with using proguard,keep cn.ralrinor.android.**");
			return false;
		}
	}

	public static boolean checkInfos(Context ctx) {
		try {
			// Both values read through AduuPrefs must be non-empty; TextUtils.isEmpty treats null
			// and "" the same.
			if (TextUtils.isEmpty(AduuPrefs.getAppId(ctx))
					|| TextUtils.isEmpty(AduuPrefs.getAppSecret(ctx))) {
				Log.e("AduuSdkCheck",
						"error with using aduu infos,Appid or Sec is null");
				return false;
			} else {
				return true;
			}

		} catch (Exception e) {
			Log.e("AduuSdkCheck",
					"error with using aduu infos,Appid or Sec is null");
			return false;
		}
	}

	/**
	 * 检查activities
	 * 
	 * 其中需要声明 cn.ralrinor.android.AdActivity 并使用指定主题
	 */
	public static boolean checkActivity(Context ctx) {
		try {
			Logger.debugLog("AduuSdkCheck", "checkActivity---");
			// Scans the manifest activities for one named exactly cn.ralrinor.android.AdActivity
			// whose theme is android.R.style.Theme_Translucent. A null array throws and is caught
			// as a failure.
			ActivityInfo[] ai = PackageInfoUtils.getActivities(ctx);
			for (int i = 0; i < ai.length; i++) {
				if (ai[i].name.equals("cn.ralrinor.android.AdActivity")
						&& ai[i].theme == android.R.style.Theme_Translucent) {
					return true;
				}
			}
			Log.e("AduuSdkCheck",
					"error with using activity->cn.ralrinor.android.AdActivity");
			return false;
		} catch (Exception e) {
			Log.e("AduuSdkCheck",
					"error with using activity->cn.ralrinor.android.AdActivity");
			return false;
		}

	}

	/**
	 * 检查权限是否设置
	 * 
	 * 其中需要设置 1 android.permission.INTERNET
	 * 
	 * 2 android.permission.READ_PHONE_STATE
	 * 
	 * 3 android.permission.ACCESS_NETWORK_STATE
	 * 
	 * 4 android.permission.ACCESS_COARSE_LOCATION
	 * 
	 * 5 android.permission.WRITE_EXTERNAL_STORAGE
	 */
	public static boolean checkPermissions(Context ctx) {
		try {
			Logger.debugLog("AduuSdkCheck", "checkUsesPermission---");
			String[] permissions = PackageInfoUtils
					.getRequestedPermissions(ctx);
			Logger.debugLog("AduuSdkCheck", "checkUsesPermission---"
					+ permissions.length);
			int permissionCount = 0;
			// Each requested permission that equals one of the five names adds one to the count.
			// The method returns true as soon as the count reaches 5. If the loop ends first, the
			// full required list is logged and false is returned.
			for (int c = 0; c < permissions.length; c++) {
				if (permissions[c].equals("android.permission.INTERNET")) {
					++permissionCount;
				}
				if (permissions[c].equals("android.permission.READ_PHONE_STATE")) {
					++permissionCount;
				}
				if (permissions[c]
						.equals("android.permission.ACCESS_NETWORK_STATE")) {
					++permissionCount;
				}
				if (permissions[c]
						.equals("android.permission.ACCESS_COARSE_LOCATION")) {
					++permissionCount;
				}
				if (permissions[c]
						.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
					++permissionCount;
				}
				if (permissionCount == 5) {
					return true;
				}
			}
			Log.e("AduuSdkCheck",
					"error with using permissions->android.permission.INTERNET;"
							+ "android.permission.READ_PHONE_STATE;"
							+ "android.permission.ACCESS_NETWORK_STATE;"
							+ "android.permission.ACCESS_COARSE_LOCATION;"
							+ "android.permission.WRITE_EXTERNAL_STORAGE;");
			return false;
		} catch (Exception e) {
			Log.e("AduuSdkCheck",
					"error with using permissions->android.permission.INTERNET;"
							+ "android.permission.READ_PHONE_STATE;"
							+ "android.permission.ACCESS_NETWORK_STATE;"
							+ "android.permission.ACCESS_COARSE_LOCATION;"
							+ "android.permission.WRITE_EXTERNAL_STORAGE;");
			return false;
		}
	}

}
