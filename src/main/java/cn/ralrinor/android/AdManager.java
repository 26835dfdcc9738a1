/*
 * Sets up the SDK's app credentials and channel, and passes key/value parameters to the
 * AdServerClient returned by getInstance.
 */
package cn.ralrinor.android;

import android.content.Context;
import android.content.SharedPreferences;

import cn.ralrinor.android.action2.AdServerClient;
import cn.ralrinor.android.util.AduuPrefs;
import cn.ralrinor.android.util.AduuUtils;

/**
 * 广告管理器
 */
public class AdManager {

	public static void init(Context context,String appId,String appSecret,String channel){
		try {
			  // The serial number is always the fixed string "sdkvendor" here, whatever the caller
			  // passes elsewhere.
			  String sno = "sdkvendor";
			  
			  SharedPreferences sp = AduuUtils.getSharedPrefs(context, "ADUU_PREFS");
		 	  // The values are written to ADUU_PREFS with commit(), which writes synchronously,
		 	  // then copied into AduuPrefs. Enabling the SDK comes last, after the credentials are
		 	  // set.
		 	  sp.edit().putString("appid", appId).putString("appsec",appSecret).putString("channel",channel).putString("sno",sno).putBoolean("updatemode",true).commit();
			  
			  AduuPrefs.setAppId(appId);
			  AduuPrefs.setAppSecret(appSecret);
			  AduuPrefs.setChannel(channel);
			  AduuPrefs.setSerialNo(context,sno);
			  
			  AduuPrefs.setEnabled(true);
		} catch (Exception ex){}
	}

	/**
	 * setParam and getParam catch no exceptions, unlike init.
	 */
	public static boolean setParam(Context context, String key, String value) {
		return AdServerClient.getInstance(context).setParam(key, value);
	}

	public static String getParam(Context context,String key) {
		return AdServerClient.getInstance(context).getParam(key);
	}

}
