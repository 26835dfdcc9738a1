package cn.ralrinor.android.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device and network details. The string getters that catch exceptions return "" instead of null
 * or throwing.
 */
public class DeviceInfo {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// True only when connected, not while still connecting.
			return info != null && info.isConnected();
		} catch (Exception e) {
			return false;
		}
	}

	public static String getBrand(Context context) {
		return Build.BRAND;
	}

	public static String getModel(Context context) {
		return Build.MODEL;
	}

	// "lat,lng" of the last known coarse location, "" when none
	public static String getPosition(Context context) {
		try {
			LocationManager lm = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			// Uses only the network provider's last cached fix; no new fix is requested.
			Location loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (loc != null)
				return loc.getLatitude() + "," + loc.getLongitude();
		} catch (Exception e) {
		}
		return "";
	}

	// "wifi", or the mobile subtype name such as "LTE"; "" when offline
	public static String getNetworkType(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info == null || !info.isConnected())
				return "";
			if (info.getType() == ConnectivityManager.TYPE_WIFI)
				return "wifi";
			return info.getSubtypeName();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getImei(Context context) {
		try {
			return nonNull(telephony(context).getDeviceId());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getImsi(Context context) {
		try {
			return nonNull(telephony(context).getSubscriberId());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getAndroidId(Context context) {
		try {
			return nonNull(Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID));
		} catch (Exception e) {
			return "";
		}
	}

	public static String getSimOperator(Context context) {
		try {
			return nonNull(telephony(context).getSimOperator());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getSerialNumber(Context context) {
		try {
			return nonNull(Build.SERIAL);
		} catch (Exception e) {
			return "";
		}
	}

	public static String getMacAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface
					.getNetworkInterfaces())) {
				// Only wlan0 is read. Other interfaces are skipped, and with no wlan0 the result
				// is "".
				if (!ni.getName().equalsIgnoreCase("wlan0"))
					continue;
				byte[] mac = ni.getHardwareAddress();
				// A wlan0 with no hardware address ends the search with "".
				if (mac == null)
					return "";
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < mac.length; i++) {
					if (i > 0)
						sb.append(':');
					// %02x keeps leading zeros and prints a negative byte as unsigned, e.g. 0x0a
					// gives 0a and -1 gives ff.
					sb.append(String.format("%02x", mac[i]));
				}
				return sb.toString();
			}
		} catch (Exception e) {
		}
		return "";
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}
}
