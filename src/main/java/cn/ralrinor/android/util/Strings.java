package cn.ralrinor.android.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Returns fixed UI strings by key in simplified Chinese, traditional Chinese or English, chosen
 * from the default Locale on every call. The text arrays match keys by position, and translate
 * refills the shared cache map for the current locale before each lookup.
 */
public class Strings {

	protected static String[] keys = { "sure_dow", "sure_dow_again", "tip",
			"ok", "cancel", "downloading", "no_SDCard", "download_manager",
			"stop_download", "download_again", "freedow", "networkingfails" };

	protected static String[] zhCnTexts = { "确定下载吗?", "确定重新下载?", "提示", "确定",
			"取消", "正在下载", "未加载SD card", "下载管理器", "下载中断", "重新下载", "免费下载",
			"联网失败，请检查网络设置！" };

	protected static String[] zhTwTexts = { "確定下載嗎?", "確定重新下載?", "提示", "確定",
			"取消", "正在下載", "未載入SD card", "下載管理器", "下載中斷", "重新下載", "免费下載",
			"聯網失敗，請檢查網路設置" };

	protected static String[] enTexts = { "Are you sure download?",
			"Are you sure download again?", "Tip", "OK", "Cancel",
			"Downloading", "Removed SD card", "Nimbo Download Manager",
			"STOP! ", "Download Again", "Free Download",
			"Networking fails, check the network settings!" };

	protected static Map cache = new HashMap();

	public static String translate(String key) {
		Locale locale = Locale.getDefault();
		// Locale.equals needs an exact match, so only zh_CN and zh_TW get Chinese, while zh_HK or
		// plain zh fall to English. An unknown key returns null.
		if (locale.equals(Locale.CHINA)) {
			// If an array's length ever differs from keys, the fill is skipped and the lookup uses
			// whatever an earlier call left in the map.
			if (keys.length == zhCnTexts.length) {
				for (int i = 0; i < keys.length; ++i) {
					cache.put(keys[i], zhCnTexts[i]);
				}
			}
			return (String) cache.get(key);
		} else if (locale.equals(Locale.TAIWAN)) {
			if (keys.length == zhTwTexts.length) {
				for (int i = 0; i < keys.length; ++i) {
					cache.put(keys[i], zhTwTexts[i]);
				}
			}
			return (String) cache.get(key);
		} else {
			if (keys.length == enTexts.length) {
				for (int i = 0; i < keys.length; ++i) {
					cache.put(keys[i], enTexts[i]);
				}
			}
			return (String) cache.get(key);
		}
	}
}
