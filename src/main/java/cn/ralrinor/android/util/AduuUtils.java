/*
 * Static helpers for an Android Context. They convert between dp and pixels and launch the dialer,
 * calls, SMS, browser, share targets and explicit components through Intents. They also read
 * manifest meta-data, check permissions, hash strings, and write to the clipboard and toasts. Most
 * Intent-launching helpers swallow every exception, so a missing handler or bad input makes them
 * silently do nothing. Script-facing function names are checked by matching a fixed signature
 * string from jsMethodSignature against a map of AdJsBridge's declared methods keyed by
 * Method.toString(). followWx chooses between two launch strategies for the com.tencent.mm package
 * based on its versionCode.
 */
package cn.ralrinor.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.ralrinor.android.action.AdActionActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * 工具函数
 */
public class AduuUtils {

	/**
	 * Multiplies by the display density and adds 0.5 before the int cast, so positive results
	 * round to nearest: 7 dp at density 1.5 gives 10.5 + 0.5 = 11. If the density lookup throws,
	 * density stays 1.0 and the rounded dp value is returned.
	 */
	public static int dpToPx(Context ctx, float dp) {
		float density = 1.0f;
		try {
			density = ctx.getResources().getDisplayMetrics().density;
		} catch (Exception e) {
		}
		return (int) (dp * density + 0.5f);
	}

	/**
	 * Divides by density with the same +0.5 rounding: 100 px at density 3.0 gives 33.33 + 0.5,
	 * truncated to 33. A failed density lookup falls back to 1.0.
	 */
	public static int pxToDp(Context ctx, float px) {
		float density = 1.0f;
		try {
			density = ctx.getResources().getDisplayMetrics().density;
		} catch (Exception e) {
		}
		return (int) (px / density + 0.5f);
	}

	/**
	 * Same computation and fallback as pxToDp.
	 */
	public static int pxToDip(Context ctx, float px) {
		float density = 1.0f;
		try {
			density = ctx.getResources().getDisplayMetrics().density;
		} catch (Exception e) {
		}
		return (int) (px / density + 0.5f);
	}

	/**
	 * 拨号
	 * 
	 * @param ctx
	 */
	public static void dial(Context ctx, String phoneNumber) {
		// Opens the dialer with the number filled in but does not place the call.
		// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it. Nothing here is caught, so
		// a failure from startActivity reaches the caller.
		Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri
				.parse("tel:" + phoneNumber));
		dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(dialIntent);
	}

	/**
	 * 拨打电话
	 * 
	 * @param ctx
	 */
	public static void callPhone(Context ctx, String phoneNumber) {
		try {
			Logger.debugLog("", "actionCall--------------->" + phoneNumber);
			// With CALL_PHONE granted, the call is placed directly through ACTION_CALL; otherwise
			// it falls back to dial, which only opens the dialer.
			if (hasPermission(ctx, "android.permission.CALL_PHONE")) {
				// The builder is sized to exactly the prefix plus the number. A null phoneNumber
				// throws here and is logged by the catch below.
				StringBuilder sb = new StringBuilder(("tel:").length()
						+ phoneNumber.length());
				sb.append("tel:").append(phoneNumber);
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(sb
						.toString()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(intent);
			} else {
				dial(ctx, phoneNumber);
			}
		} catch (Exception r) {
			Logger.logException("", "actionCall", r);
		}
	}

	/**
	 * 震动
	 * 
	 * @param ctx
	 */
	public static void vibrate(Context ctx, long milliseconds) {
		try {
			// Vibrates only when the VIBRATE permission is held; otherwise, or on any exception,
			// nothing happens.
			if (hasPermission(ctx, "android.permission.VIBRATE")) {
				Vibrator v = (Vibrator) ctx
						.getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(milliseconds);
			}
		} catch (Exception r) {
		}
	}

	/**
	 * 发送短信
	 * 
	 * @param ctx
	 * @param number
	 * @param body
	 */
	public static void sendSms(Context ctx, String number, String body) {
		try {
			// Both number and body must be non-null and non-empty, or no Intent is sent.
			if (number != null && !"".equals(number) && body != null
					&& !"".equals(body)) {
				Uri smsToUri = Uri.parse("smsto:" + number);
				Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				// The "sms_body" extra pre-fills the message text in the messaging app that
				// handles the smsto: URI.
				intent.putExtra("sms_body", body);
				ctx.startActivity(intent);
			}
		} catch (Exception r) {
		}
	}

	/**
	 * 调用浏览器打开URL
	 * 
	 * @param ctx
	 * @param url
	 */
	public static void openUrl(Context ctx, String url) {
		try {
			// A null url, or no activity able to view the URI, ends in the empty catch.
			Uri u = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, u);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the named entry from this app's own manifest meta-data, turned into a String by
	 * concatenating with "". Returns "" when the entry is absent. A null metaData bundle or a
	 * failed lookup also ends in the catch and returns "".
	 */
	public static String getMetaData(Context ctx, String name) {
		String ret = "";
		try {
			ApplicationInfo appInfo = ctx.getPackageManager()
					.getApplicationInfo(ctx.getPackageName(),
							PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData.get(name) != null) {
				ret = appInfo.metaData.get(name) + "";
				ret.trim().equals("");
			}
		} catch (Exception r) {
		}
		return ret;
	}

	/**
	 * 判断是否有必要权限
	 * 
	 * @param ctx
	 * @param p
	 * @return 返回true表示有该权限
	 */
	public static boolean hasPermission(Context ctx, String p) {
		// Any result other than PERMISSION_DENIED counts as granted. The check also covers the
		// calling process when invoked during an IPC.
		if (ctx.checkCallingOrSelfPermission(p) == PackageManager.PERMISSION_DENIED) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Hashes arg's bytes (platform default charset) with MD5 and writes each of the 16 digest
	 * bytes as two characters, high nibble first. Each nibble indexes into dd, so the 32-character
	 * result uses dd's characters. Returns null if MD5 is unavailable. A null arg throws before
	 * the try.
	 */
	public static String md5(String arg) {
		final char[] dd = new char[] { 'c', 'f', '9', 'b', '4', 'a', '6', '5',
				'8', '3', '7', 'd', 'e', 'a', '0', '1' };
		byte[] mp = arg.getBytes();
		String ret = null;
		try {
			MessageDigest messagedigest = MessageDigest.getInstance("MD5");
			messagedigest.update(mp);
			byte[] md = messagedigest.digest();
			char str[] = new char[16 * 2];
			int k = 0;
			for (int i = 0; i < 16; i++) {
				byte byte0 = md[i];
				// >>> binds tighter than &, so the sign-extended byte is shifted first and then
				// masked. For byte 0xF3 (-13), the high index is 15 and the low index is 3.
				str[k++] = dd[byte0 >>> 4 & 0xf];
				str[k++] = dd[byte0 & 0xf];
			}
			ret = new String(str);
		} catch (NoSuchAlgorithmException e) {
		}
		return ret;
	}

	/**
	 * 获得SharedPreferences
	 * 
	 * @param ctx
	 * @param key
	 */
	public static SharedPreferences getSharedPrefs(Context ctx, String key) {
		// key is used as the preferences file name, opened in MODE_PRIVATE.
		return ctx.getSharedPreferences(key, Context.MODE_PRIVATE);
	}

	public static void showToast(Context ctx, String info) {
		// Toast.makeText needs a thread with a Looper, normally the UI thread.
		Toast toast = Toast.makeText(ctx, info, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * 调用系统的share分享
	 * 
	 * @param ctx
	 * @param type
	 * @param to
	 * @param body
	 */
	public static void share(Context ctx, String type, String to, String body) {
		// Wraps ACTION_SEND in a system chooser titled "Share". The `to` argument is sent as
		// EXTRA_SUBJECT and body as EXTRA_TEXT.
		try {
			Intent myIntent = new Intent(Intent.ACTION_SEND);
			myIntent.setType(type);
			myIntent.putExtra(Intent.EXTRA_SUBJECT, to);
			myIntent.putExtra(Intent.EXTRA_TEXT, body);
			myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(Intent.createChooser(myIntent, "Share"));
		} catch (Exception r) {
		}
	}

	public static void openInApp(Context ctx, String url, String packagename,
			String className) {
		try {
			// Sends a VIEW Intent for url to the explicit component named by packagename and
			// className. A missing or non-exported component is swallowed by the catch.
			Uri u = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, u);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClassName(packagename, className);
			ctx.startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * 通过用户选择的类型分享
	 * 
	 * @param ctx
	 * @param action
	 * @param type
	 * @param body
	 * @param className
	 * @param packName
	 */
	public static void shareContent(Context ctx, String action, String type,
			String body, String className, String packName, File file) {
		try {
			// Both names are required; if either is null or empty, nothing is sent.
			if (TextUtils.isEmpty(className) || TextUtils.isEmpty(packName)) {
				return;
			}
			// The three branches are mutually exclusive, because the last two require file == null
			// and their type prefixes differ, so at most one Intent is started. Without a file,
			// types that start with neither "text" nor "image" send nothing. A null type throws on
			// startsWith and is caught.
			if (file != null) {
				Intent share = new Intent(action);
				share.setType(type);
				share.putExtra(Intent.EXTRA_TEXT, body);
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				share.setClassName(className, packName);
				share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(share);
			}

			if (type.startsWith("text") && file == null) {
				Intent share = new Intent(action);
				share.setType(type);
				share.putExtra(Intent.EXTRA_SUBJECT, "Share");
				share.putExtra(Intent.EXTRA_TEXT, body);
				share.setClassName(className, packName);
				share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(share);
			}
			// An image share without a file is not sent directly. Its fields are forwarded under
			// the keys below to the activity built by AdActionActivity.createIntent, with action
			// "K".
			if (type.startsWith("image") && file == null) {
				Intent i = AdActionActivity.createIntent(ctx);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setAction("K");
				i.putExtras(new Bundle());
				i.putExtra("strIntent", action);
				i.putExtra("text", body);
				i.putExtra("bkg", className);
				i.putExtra("classname", packName);
				i.putExtra("type", type);
				ctx.startActivity(i);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Builds a fresh map on every call of every method declared on AdJsBridge (any visibility, not
	 * inherited). Keys are Method.toString(), which holds modifiers, return type, the declaring
	 * class's runtime name, method name and parameter types. Returns null if reflection throws.
	 */
	public static Map getJsMethods() {
		try {
			Class c = AdJsBridge.class;
			Method[] mets = c.getDeclaredMethods();
			Map<String, Method> methods = new HashMap<String, Method>();
			for (Method method : mets) {
				if (method != null) {
					Logger.debugLog("getJSMethods", method.toString());
					methods.put(method.toString(), method);
				}
			}
			return methods;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Matches only when a method of AdJsBridge has exactly the signature text from
	 * jsMethodSignature. That text embeds the class name cn.ralrinor.android.a.uu, so no name
	 * matches when AdJsBridge runs under any other name. An unknown fn produces a null key, which
	 * is never present, so the result is false.
	 */
	public static boolean hasJsMethod(String fn) {
		Map m = AduuUtils.getJsMethods();
		if (m.containsKey(jsMethodSignature(fn))) {
			return true;
		}
		return false;
	}

	/**
	 * Maps a script-facing function name to the full toString() signature expected on AdJsBridge.
	 * The names tested are all distinct, so at most one assignment runs. Any other name returns
	 * null, and a null fn throws on equals.
	 */
	private static String jsMethodSignature(String fn) {
		String ret = null;
		if (fn.equals("actEnd")) {
			ret = "public boolean cn.ralrinor.android.a.uu.yk(java.lang.String)";
		}
		if (fn.equals("browser")) {
			ret = "public void cn.ralrinor.android.a.uu.xa(java.lang.String)";
		}
		if (fn.equals("closeThisActivity")) {
			ret = "public void cn.ralrinor.android.a.uu.e()";
		}
		if (fn.equals("downEnd")) {
			ret = "public boolean cn.ralrinor.android.a.uu.yc(java.lang.String)";
		}
		if (fn.equals("downStart")) {
			ret = "public boolean cn.ralrinor.android.a.uu.yb(java.lang.String)";
		}
		if (fn.equals("downloadApkAndInstallApk")) {
			ret = "public void cn.ralrinor.android.a.uu.k(java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String)";
		}
		if (fn.equals("downloadFailAndApkHas")) {
			ret = "public boolean cn.ralrinor.android.a.uu.i(java.lang.String)";
		}
		if (fn.equals("downloadFristOrApkIsNull")) {
			ret = "public boolean cn.ralrinor.android.a.uu.h(java.lang.String)";
		}
		if (fn.equals("downloadSucceedAndApkHas")) {
			ret = "public boolean cn.ralrinor.android.a.uu.f(java.lang.String)";
		}
		if (fn.equals("downloadingAndApkHas")) {
			ret = "public boolean cn.ralrinor.android.a.uu.g(java.lang.String)";
		}
		if (fn.equals("getApkInfos")) {
			ret = "public java.util.Map cn.ralrinor.android.a.uu.a(java.io.File)";
		}
		if (fn.equals("getAppListURL")) {
			ret = "public java.lang.String cn.ralrinor.android.a.uu.x()";
		}
		if (fn.equals("getAppid")) {
			ret = "public java.lang.String cn.ralrinor.android.a.uu.yd()";
		}
		if (fn.equals("getAppsec")) {
			ret = "public java.lang.String cn.ralrinor.android.a.uu.yf()";
		}
		if (fn.equals("getBuildVersionSdk")) {
			ret = "public java.lang.String cn.ralrinor.android.a.uu.xd()";
		}
		if (fn.equals("getDisplayMetrics")) {
			ret = "public java.lang.String cn.ralrinor.android.a.uu.zm()";
		}
		if (fn.equals("getImei")) {
			ret = "public java.lang.String cn.ralrinor.android.a.uu.zh()";
		}
		if (fn.equals("getImsi")) {
			ret = "public java.lang.String cn.ralrinor.android.a.uu.zi()";
		}
		if (fn.equals("getPhoneSDKVerion")) {
			ret = "public java.lang.String cn.ralrinor.android.a.uu.zb()";
		}
		if (fn.equals("getPhoneUA")) {
			ret = "public java.lang.String cn.ralrinor.android.a.uu.zd()";
		}
		if (fn.equals("getScreenHieght")) {
			ret = "public int cn.ralrinor.android.a.uu.zl()";
		}
		if (fn.equals("getScreenSize")) {
			ret = "public java.lang.String cn.ralrinor.android.a.uu.zj()";
		}
		if (fn.equals("getScreenWidth")) {
			ret = "public int cn.ralrinor.android.a.uu.zk()";
		}
		if (fn.equals("getUserOnlineCent")) {
			ret = "public java.lang.String cn.ralrinor.android.a.uu.yi()";
		}
		// yc appears twice, as yc(java.lang.String) for downEnd and yc() here. The two strings
		// differ, so both can be keys in the same map.
		if (fn.equals("getUuid")) {
			ret = "public java.lang.String cn.ralrinor.android.a.uu.yc()";
		}
		if (fn.equals("installApk")) {
			ret = "public void cn.ralrinor.android.a.uu.q(java.io.File,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String)";
		}
		if (fn.equals("installEnd")) {
			ret = "public boolean cn.ralrinor.android.a.uu.ye(java.lang.String)";
		}
		if (fn.equals("isDownloadApkOk")) {
			ret = "public boolean cn.ralrinor.android.a.uu.j(java.lang.String)";
		}
		if (fn.equals("isInstalledApp")) {
			ret = "public boolean cn.ralrinor.android.a.uu.t(java.lang.String)";
		}
		if (fn.equals("isInstalledApp2")) {
			ret = "public boolean cn.ralrinor.android.a.uu.oi(java.lang.String,int,java.lang.String)";
		}
		if (fn.equals("isNeedUpdateApp")) {
			ret = "public boolean cn.ralrinor.android.a.uu.u(java.lang.String,int,java.lang.String)";
		}
		if (fn.equals("openApp")) {
			ret = "public boolean cn.ralrinor.android.a.uu.p(java.lang.String)";
		}
		if (fn.equals("openMedia")) {
			ret = "public void cn.ralrinor.android.a.uu.om(java.lang.String,java.lang.String)";
		}
		if (fn.equals("openWapUrl")) {
			ret = "public void cn.ralrinor.android.a.uu.xb(java.lang.String,java.lang.String)";
		}
		if (fn.equals("plusUserLocalCent")) {
			ret = "public boolean cn.ralrinor.android.a.uu.b(long)";
		}
		if (fn.equals("plusUserOnlineCent")) {
			ret = "public java.lang.String cn.ralrinor.android.a.uu.yg(long)";
		}
		if (fn.equals("queryUserLocalCent")) {
			ret = "public long cn.ralrinor.android.a.uu.o()";
		}
		if (fn.equals("runAppWithApkInfo")) {
			ret = "public java.lang.String cn.ralrinor.android.a.uu.s(java.io.File)";
		}
		if (fn.equals("sendSMS")) {
			ret = "public void cn.ralrinor.android.a.uu.m(java.lang.String,java.lang.String)";
		}
		if (fn.equals("share")) {
			ret = "public void cn.ralrinor.android.a.uu.xe(java.lang.String,java.lang.String,java.lang.String)";
		}
		if (fn.equals("shareWeixin")) {
			ret = "public void cn.ralrinor.android.a.uu.ow(java.lang.String,java.lang.String,java.lang.String)";
		}
		if (fn.equals("showHtml5")) {
			ret = "public void cn.ralrinor.android.a.uu.xc(java.lang.String)";
		}
		if (fn.equals("showNotification")) {
			ret = "public void cn.ralrinor.android.a.uu.y(int,java.lang.String,java.lang.String,java.lang.String)";
		}
		if (fn.equals("showToast")) {
			ret = "public void cn.ralrinor.android.a.uu.d(java.lang.String)";
		}
		if (fn.equals("strIsInstalledAndIsNeedUpdateApps")) {
			ret = "public java.lang.String cn.ralrinor.android.a.uu.si(java.lang.String)";
		}
		if (fn.equals("subUserLocalCent")) {
			ret = "public boolean cn.ralrinor.android.a.uu.n(long)";
		}
		if (fn.equals("subUserOnlineCent")) {
			ret = "public java.lang.String cn.ralrinor.android.a.uu.yh(long)";
		}
		if (fn.equals("check")) {
			ret = "public boolean cn.ralrinor.android.a.uu.ul(java.lang.String)";
		}
		if (fn.equals("downloadFile")) {
			ret = "public void cn.ralrinor.android.a.uu.um(java.lang.String,java.io.File)";
		}
		if (fn.equals("encrypt")) {
			ret = "public java.lang.String cn.ralrinor.android.a.uu.un(java.lang.String)";
		}
		if (fn.equals("getAduuSdkVersion")) {
			ret = "public java.lang.String cn.ralrinor.android.a.uu.uo()";
		}
		if (fn.equals("getFile")) {
			ret = "public java.io.File cn.ralrinor.android.a.uu.up(java.lang.String)";
		}
		if (fn.equals("getIpAddress")) {
			ret = "public java.lang.String cn.ralrinor.android.a.uu.ug()";
		}
		if (fn.equals("getMacAddress")) {
			ret = "public java.lang.String cn.ralrinor.android.a.uu.ui()";
		}
		if (fn.equals("getMobileType")) {
			ret = "public java.lang.String cn.ralrinor.android.a.uu.uj()";
		}
		if (fn.equals("getNetworkInfoType")) {
			ret = "public java.lang.String cn.ralrinor.android.a.uu.uk()";
		}
		if (fn.equals("getPackageName")) {
			ret = "public java.lang.String cn.ralrinor.android.a.uu.ua()";
		}
		if (fn.equals("getVersionCode")) {
			ret = "public int cn.ralrinor.android.a.uu.ub()";
		}
		if (fn.equals("getVersionName")) {
			ret = "public java.lang.String cn.ralrinor.android.a.uu.uc()";
		}
		if (fn.equals("openApkFile")) {
			ret = "public void cn.ralrinor.android.a.uu.ud(java.io.File)";
		}
		if (fn.equals("openFile")) {
			ret = "public void cn.ralrinor.android.a.uu.ue(java.io.File)";
		}
		if (fn.equals("shareForAll")) {
			ret = "public void cn.ralrinor.android.a.uu.uf(java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.io.File)";
		}
		if (fn.equals("getAduuSdkName")) {
			ret = "public java.lang.String cn.ralrinor.android.a.uu.uq()";
		}
		if (fn.equals("copy")) {
			ret = "public java.lang.String cn.ralrinor.android.a.uu.ur()";
		}
		if (fn.equals("adClick")) {
			ret = "public java.lang.String cn.ralrinor.android.a.uu.us()";
		}
		if (fn.equals("followWx")) {
			ret = "public java.lang.String cn.ralrinor.android.a.uu.ut()";
		}
		return ret;
	}

	/**
	 * Uses android.text.ClipboardManager; the clipboard service object is an
	 * android.content.ClipboardManager, which extends that class. The toast is shown only when a
	 * toast text is given.
	 */
	public static void copyToClipboard(Context ctx, String text, String toast) {
		try {
			ClipboardManager clipboard = (ClipboardManager) ctx
					.getSystemService(Context.CLIPBOARD_SERVICE);
			if (clipboard != null) {
				clipboard.setText(text);
				if (toast != null) {
					Toast.makeText(ctx, "" + toast, Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 关注微信公共号
	 * 
	 * @param ctx
	 * @param user
	 */
	public static void followWx(Context ctx,String user,String url) {
		try {
			// Nothing happens without a context or a non-empty url.
			if (ctx == null || TextUtils.isEmpty(url)) {
				return;
			}
			PackageInfo package1 = null;
			try {
				PackageManager pm = ctx.getPackageManager();
				// If the package is not installed, NameNotFoundException is caught and package1
				// stays null, which leads to the toast below.
				package1 = pm.getPackageInfo("com.tencent.mm", 0);
				Logger.debugLog("FOLLOW_WX",package1.versionCode+ "");
			} catch (Exception e) { 
			}
			if (package1 == null) {
				showToast(ctx, "未安装微信");
				return;
			}
			int version = package1.versionCode;
			Logger.debugLog("FOLLOW_WX", version+ "");
			// Versions below 0xa9 (169) only get a toast.
			if ((version < 0x000000a9)) {
				try {
					showToast(ctx, "微信版本过低");
					return;
				} catch (Exception e) {
					return;
				}
			}
			
			Logger.debugLog("FOLLOW_WX", version+ "");
			// For versionCode from 169 up to but not including 0x15e (350), url is opened in that
			// package's GetQRCodeInfoUI activity. FLAG_ACTIVITY_NO_HISTORY keeps that activity out
			// of the back stack.
			if ((version >= 0x000000a9)&&(version < 0x0000015e)) {
				try {
					Intent intent = null;
					Uri uri = null;
					uri = Uri.parse(url);
					intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					intent.setClassName("com.tencent.mm",
							"com.tencent.mm.ui.qrcode.GetQRCodeInfoUI");
					ctx.startActivity(intent);
				} catch (Exception e) {
				}
			} else {
				// For versionCode 350 and above, the package's launch Intent is reused with its
				// action replaced by user, and this branch needs a non-empty user. A null launch
				// Intent throws and is caught.
				try {
					if(!TextUtils.isEmpty(user)){
						Intent intent = null;
						intent = ctx.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
						intent.setAction(user);
						intent.putExtra("LauncherUI_From_Biz_Shortcut", true);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						ctx.startActivity(intent);
					}
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
		}
	}
	

	/**
	 * Reads a big-endian 32-bit int from the four bytes at offset i of the string's
	 * default-charset encoding: bytes 00 00 01 02 give 258. It throws
	 * ArrayIndexOutOfBoundsException unless i + 3 is inside the byte array. Each getBytes() call
	 * re-encodes the whole string.
	 */
	public static int readIntAt(String content, int i) {
		// Masking with 0xFF stops sign extension. Without it, byte 0x80 would become -128 and,
		// after shifting, set every higher bit of the result.
		int b0 = content.getBytes()[i + 0] & 0xFF;
		int b1 = content.getBytes()[i + 1] & 0xFF;
		int b2 = content.getBytes()[i + 2] & 0xFF;
		int b3 = content.getBytes()[i + 3] & 0xFF;
		return b0 << 24 | b1 << 16 | b2 << 8 | b3;
	}
}
