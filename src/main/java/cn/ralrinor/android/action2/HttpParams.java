/*
 * Builds the name/value lists that the SDK sends as request parameters to the ad server. Most
 * builders call buildSignature to make a signed "q" string from the stored app id, app secret and
 * device uuid plus the current time, may append request-specific pieces to it, and hand it to
 * appendCommon, which adds "q" and the fixed SDK name, channel and serial number. initParams and
 * registerParams sign with separate fields instead. Each builder returns null when its required
 * stored values are missing or an exception is thrown, so callers must treat null as "cannot
 * send".
 */
package cn.ralrinor.android.action2;

import android.content.Context;
import android.text.TextUtils;

import cn.ralrinor.android.config.AdConfig;
import cn.ralrinor.android.model.BaseAdInfo;
import cn.ralrinor.android.util.AduuPrefs;
import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.DeviceInfo;
import cn.ralrinor.android.util.DownloadRecordUtils;
import cn.ralrinor.android.util.Logger;
import cn.ralrinor.android.util.PackageInfoUtils;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class HttpParams {
	/**
	 * Needs app id, secret and uuid all non-empty, or returns null. It signs with separate fields:
	 * "e" is md5(uuid + app id + secret + m), where "m" is the same millisecond timestamp sent
	 * alongside. appendCommon gets no q here, so no "q" field is added.
	 */
	protected static ArrayList initParams(Context context) {
		try {

			ArrayList params = new ArrayList(11);
			String uid = AduuPrefs.getAppId(context);
			String secret = AduuPrefs.getAppSecret(context);
			String uuid = AduuPrefs.getUuid(context);

			String mills = String.valueOf(System.currentTimeMillis());
			String brand = DeviceInfo.getBrand(context);
			String model = DeviceInfo.getModel(context);
			String pos = DeviceInfo.getPosition(context);
			if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(secret)
					|| TextUtils.isEmpty(uuid)) {
				return null;
			}

			params.add(new BasicNameValuePair("b", brand));
			params.add(new BasicNameValuePair("d", model));
			params.add(new BasicNameValuePair("pos", pos));
			params.add(new BasicNameValuePair("u", uuid));
			params.add(new BasicNameValuePair("p", uid));
			params.add(new BasicNameValuePair("m", mills));
			params.add(new BasicNameValuePair("e", AduuUtils.md5(uuid + uid
					+ secret + mills)));
			params.add(new BasicNameValuePair("v", AdConfig.sdkVersion));
			params.add(new BasicNameValuePair("appv", PackageInfoUtils
					.getVersionCode(context) + ""));
			appendCommon(context, params, null);
			return params;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * After the signature, q gets the ad type and the screen size, e.g. type 2 on a 720x1280
	 * screen adds "2720S1280". A null possize or package name throws inside the try; the exception
	 * is logged as a warning and the method returns null.
	 */
	protected static ArrayList requestAdParams(Context context,
			int type, String possize) {
		try {
			StringBuilder query = buildSignature(context, true, true, null,
					null);
			if (query == null) {
				return null;
			}

			int dw = DeviceInfo.getScreenWidth(context);
			int dh = DeviceInfo.getScreenHeight(context);

			query.append(String.valueOf(type));

			query.append(dw).append("S").append(dh);
			ArrayList params = new ArrayList(8);
			params.add(new BasicNameValuePair("possize", possize.toString()));
			params.add(new BasicNameValuePair("pname", PackageInfoUtils
					.getPackageName(context).toString()));
			params.add(new BasicNameValuePair("vcode", PackageInfoUtils
					.getVersionCode(context) + ""));
			params.add(new BasicNameValuePair("vname", PackageInfoUtils
					.getVersionName(context).toString()));
			params.add(new BasicNameValuePair("alog", DownloadRecordUtils
					.getTaskSummary(context)));

			appendCommon(context, params, query.toString());
			Logger.debugLog("getRequestAdHttpParams", params.toString());
			return params;
		} catch (Exception e) {
			Logger.warn("getRequestAdHttpParams", e.getMessage());

		}
		return null;
	}

	/**
	 * Passes the ad's rsd as extra, so the digest mixes it in and q ends with the rsd instead of
	 * the app id; the app id still goes out separately as "pid".
	 */
	protected static ArrayList adDetailParams(Context context, BaseAdInfo ad) {
		try {
			StringBuilder query = buildSignature(context, true, true, null,
					ad.getRsd());
			if (query == null) {
				return null;
			}

			ArrayList params = new ArrayList(5);
			String pid = AduuPrefs.getAppId(context);
			params.add(new BasicNameValuePair("adid", ad.getId()));
			params.add(new BasicNameValuePair("pid", pid));
			appendCommon(context, params, query.toString());

			Logger.debugLog("DDD", query.toString());

			return params;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns null when the app id is empty or is "debug00001"; q uses the non-report ending of
	 * buildSignature, with the timestamp before the app id.
	 */
	protected static ArrayList keyValueParams(Context context, String key,
			String value) {
		try {
			String p = AduuPrefs.getAppId(context);
			if (TextUtils.isEmpty(p) || p.equals("debug00001")) {
				return null;
			}
			StringBuilder query = buildSignature(context, true, false, null,
					null);
			if (query == null) {
				return null;
			}

			ArrayList params = new ArrayList(5);
			params.add(new BasicNameValuePair("key", key));
			params.add(new BasicNameValuePair("value", value));
			appendCommon(context, params, query.toString());
			return params;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Carries only the signed q and the common fields.
	 */
	protected static ArrayList sdkParams(Context context) {
		try {
			StringBuilder query = buildSignature(context, true, true, null,
					null);
			if (query == null) {
				return null;
			}

			ArrayList params = new ArrayList(3);
			appendCommon(context, params, query.toString());
			return params;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The int argument is sent as "adid"; "escape" is fixed at "0" and "net" is the current
	 * network type.
	 */
	protected static ArrayList adClickParams(Context context, int t) {
		try {
			StringBuilder query = buildSignature(context, true, true, null,
					null);
			if (query == null) {
				return null;
			}

			String netStatus = DeviceInfo.getNetworkType(context);
			ArrayList params = new ArrayList(6);
			params.add(new BasicNameValuePair("escape", "0"));
			params.add(new BasicNameValuePair("net", netStatus));
			params.add(new BasicNameValuePair("adid", Integer.toString(t)));

			appendCommon(context, params, query.toString());
			return params;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Paged list request: page and app type go out as decimal strings next to the same fixed
	 * "escape" and network fields as adClickParams.
	 */
	protected static ArrayList adListParams(Context context, int page, int appType) {
		try {
			StringBuilder query = buildSignature(context, true, true, null,
					null);
			if (query == null) {
				return null;
			}

			String netStatus = DeviceInfo.getNetworkType(context);
			ArrayList params = new ArrayList(7);
			params.add(new BasicNameValuePair("page", Integer.toString(page)));
			params.add(new BasicNameValuePair("escape", "0"));
			params.add(new BasicNameValuePair("net", netStatus));
			params.add(new BasicNameValuePair("apptype", Integer.toString(appType)));
			appendCommon(context, params, query.toString());
			return params;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Same "debug00001" refusal as keyValueParams; the time is appended to q in decimal after the
	 * app id, e.g. time 5000 makes q end with the app id followed by "5000".
	 */
	protected static ArrayList timeParams(Context context, long time) {
		try {
			String p = AduuPrefs.getAppId(context);
			if (TextUtils.isEmpty(p) || p.equals("debug00001")) {
				return null;
			}
			StringBuilder query = buildSignature(context, true, false, null,
					null);
			if (query == null) {
				return null;
			}

			query.append(time + "");
			ArrayList params = new ArrayList(3);

			appendCommon(context, params, query.toString());
			return params;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Builds the same q as timeParams but skips the app id check, so it still builds for
	 * "debug00001".
	 */
	protected static ArrayList timeSuffixParams(Context context, long time) {
		try {
			StringBuilder query = buildSignature(context, true, false, null,
					null);
			if (query == null) {
				return null;
			}

			query.append(time + "");
			ArrayList params = new ArrayList(3);

			appendCommon(context, params, query.toString());
			return params;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Like keyValueParams, with only the "key" field.
	 */
	protected static ArrayList keyParams(Context context, String key) {
		try {
			String p = AduuPrefs.getAppId(context);
			if (TextUtils.isEmpty(p) || p.equals("debug00001")) {
				return null;
			}
			StringBuilder query = buildSignature(context, true, false, null,
					null);
			if (query == null) {
				return null;
			}

			ArrayList params = new ArrayList(4);
			params.add(new BasicNameValuePair("key", key));
			appendCommon(context, params, query.toString());
			return params;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Same shape as sdkParams, but with the non-report q ending and no "debug00001" check.
	 */
	protected static ArrayList baseParams(Context context) {
		try {
			StringBuilder query = buildSignature(context, true, false, null,
					null);
			if (query == null) {
				return null;
			}

			ArrayList params = new ArrayList(3);
			appendCommon(context, params, query.toString());
			return params;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Type 0 goes into q right after the sdk version, while the real event type travels separately
	 * as "type"; the rsd is both mixed into the digest and placed at the end of q before the
	 * timestamp.
	 */
	protected static ArrayList adEventParams(Context context, BaseAdInfo ad,
			int eventType) {
		try {

			StringBuilder query = buildSignature(context, true, true, 0,
					ad.getRsd());
			if (query == null) {
				return null;
			}

			String pid = AduuPrefs.getAppId(context);
			ArrayList params = new ArrayList(6);
			params.add(new BasicNameValuePair("adid", ad.getId()));
			params.add(new BasicNameValuePair("pid", pid));
			params.add(new BasicNameValuePair("type", Integer
					.toString(eventType)));
			appendCommon(context, params, query.toString());
			return params;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Here the wall event type goes into q after the sdk version, and ext, app id and ad id are
	 * appended after the timestamp; the list itself holds only q and the common fields.
	 */
	protected static ArrayList adWallParams(Context context, String ext,
			String adId, String rsd, int type) {
		try {

			StringBuilder query = buildSignature(context, true, true, type,
					rsd);
			if (query == null) {
				return null;
			}

			String pid = AduuPrefs.getAppId(context);
			query.append(ext);
			query.append(pid);
			query.append(adId);
			ArrayList params = new ArrayList(3);
			appendCommon(context, params, query.toString());
			Logger.debugLog("evtAdWallHttpParams", params.toString());
			return params;
		} catch (Exception e) {
			return null;
		}
	}

	// Builds the signed "q" value: sdk version, optional type, device id,
	// md5 signature, then the app id (or extra) and the timestamp.
	private static StringBuilder buildSignature(Context context, boolean param,
			boolean report, Integer type, String extra) {
		// All three stored values are required when param is true, and every caller in this class
		// passes true.
		String pid = AduuPrefs.getAppId(context);
		String secret = AduuPrefs.getAppSecret(context);
		String deviceId = AduuPrefs.getUuid(context);
		if (param
				&& (TextUtils.isEmpty(pid) || TextUtils.isEmpty(secret) || TextUtils
						.isEmpty(deviceId))) {
			return null;
		}

		// One timestamp is used both in the digest input and in the plain tail of q, so the two
		// always match; the capacity is only a sizing hint.
		String mills = String.valueOf(System.currentTimeMillis());
		StringBuilder sb = new StringBuilder(AdConfig.sdkVersion.length()
				+ deviceId.length() + 32 + pid.length() + mills.length() + 10);
		sb.append(AdConfig.sdkVersion);
		if (!(type == null)) {
			sb.append(type.intValue());
		}
		sb.append(deviceId);
		// When extra is given, it sits between the device id and the app id in the digest input.
		if (extra == null) {
			sb.append(AduuUtils.md5(deviceId + pid + secret + mills));
		} else {
			sb.append(AduuUtils.md5(deviceId + extra + pid + secret + mills));
		}
		// Example with sdk version "V", device id "D", app id "P", time "T", and no type or extra:
		// report gives V, D, md5(D+P+secret+T), P, T, while non-report gives V, D, the same
		// digest, T, P, all joined without separators.
		if (report) {
			if (extra == null) {
				sb.append(pid);
			} else {
				sb.append(extra);
			}
			sb.append(mills);
		} else {
			sb.append(mills);
			sb.append(pid);
		}

		return sb;
	}

	/**
	 * Adds q only when it is non-null, then sname, cno and sno in that order, so these three end
	 * every list built here except registerParams.
	 */
	private static void appendCommon(Context context, ArrayList params,
			String q) {
		if (q != null) {
			params.add(new BasicNameValuePair("q", q));
		}
		params.add(new BasicNameValuePair("sname", "Demo-SDK"));
		params.add(new BasicNameValuePair("cno", AduuPrefs.getChannel(context)));
		params.add(new BasicNameValuePair("sno", AduuPrefs
				.getSerialNo(context)));
	}

	/**
	 * Registration needs only app id and secret, not the uuid, and does not use buildSignature:
	 * "e" is md5(app id + secret + m). Device identifiers are added only when non-empty, and the
	 * list gets "sname" but not the "cno"/"sno" fields of appendCommon; the channel is sent as "d"
	 * instead.
	 */
	protected static ArrayList registerParams(Context context) {
		try {
			ArrayList params = new ArrayList();
			String pid = AduuPrefs.getAppId(context);
			String secret = AduuPrefs.getAppSecret(context);
			String mills = String.valueOf(System.currentTimeMillis());
			if (TextUtils.isEmpty(pid) || TextUtils.isEmpty(secret)) {
				return null;
			}
			String imei = DeviceInfo.getImei(context);
			String imsi = DeviceInfo.getImsi(context);
			String androidId = DeviceInfo.getAndroidId(context);
			String netType = DeviceInfo.getSimOperator(context);
			String serialNumber = DeviceInfo.getSerialNumber(context);
			String macAddr = DeviceInfo.getMacAddress();
			String channel = AduuPrefs.getChannel(context);
			params.add(new BasicNameValuePair("v", AdConfig.sdkVersion));
			params.add(new BasicNameValuePair("p", pid));
			params.add(new BasicNameValuePair("e", AduuUtils.md5(pid + secret
					+ mills)));
			params.add(new BasicNameValuePair("m", mills));

			if (!TextUtils.isEmpty(imei)) {
				params.add(new BasicNameValuePair("a", imei));
			}
			if (!TextUtils.isEmpty(imsi)) {
				params.add(new BasicNameValuePair("b", imsi));
			}
			if (!TextUtils.isEmpty(androidId)) {
				params.add(new BasicNameValuePair("c", androidId));
			}
			if (!TextUtils.isEmpty(channel)) {
				params.add(new BasicNameValuePair("d", channel));
			}
			if (!TextUtils.isEmpty(netType)) {
				params.add(new BasicNameValuePair("f", netType));
			}
			if (!TextUtils.isEmpty(serialNumber)) {
				params.add(new BasicNameValuePair("s", serialNumber));
			}

			Logger.debugLog("Reg", "MAC================>" + macAddr);
			if (!TextUtils.isEmpty(macAddr)) {
				try {
					// Strips colons, e.g. "a1:b2:c3" becomes "a1b2c3".
					macAddr = macAddr.replace(":", "");
				} catch (Exception e) {
				}
				params.add(new BasicNameValuePair("mac", macAddr));
			}
			params.add(new BasicNameValuePair("sname", "Demo-SDK"));
			return params;
		} catch (Exception e) {
			return null;
		}

	}

}
