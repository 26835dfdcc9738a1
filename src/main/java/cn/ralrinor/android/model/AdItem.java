/*
 * Keeps one ad's settings as strings and ints and decides whether the ad can be shown. isValid
 * branches on smode: "1" needs text plus an image, "2" a banner image or gif, and "3" a url, where
 * a zip url must yield HTML files. checkFloatAd branches on clickType and checks either a cached
 * banner bitmap and HTML files, or the prefix of openType. Image checks go through BitmapLoader
 * and BitmapCache, and zip checks go through AdConfigLoader.listHtmlFiles.
 */
package cn.ralrinor.android.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.ralrinor.android.ads.AdConfigLoader;
import cn.ralrinor.android.util.BitmapCache;
import cn.ralrinor.android.util.BitmapLoader;
import cn.ralrinor.android.util.Logger;

/**
 * Ad record whose fields are filled in groups by setBaseInfo, setDisplayInfo, setClickAndMove and
 * setLauncher rather than by single setters.
 */
public class AdItem extends BaseAdInfo {
	/**
	 * All fields start null and are protected, so subclasses read them directly; the grouped
	 * setters below overwrite them wholesale, nulls included.
	 */
	protected String rsd = null;
	protected String id = null;
	protected String image = null;
	protected String desc = null;
	protected String tdValue = null;
	protected String openType = null;
	protected String r = null;
	protected String p = null;
	protected String bp = null;
	protected String bg = null;
	protected String stc = null;
	protected String icon = null;
	protected String spos = null;
	protected String smode = null;
	protected String ow = null;
	protected String url = null;
	protected String appPackage, appVersionCode, appVersionName;
	private String info = null;

	/**
	 * Asks BitmapCache.getInstance() on every call instead of keeping a field, so saveBitmap and
	 * checkSpecial use whatever cache that call returns.
	 */
	public BitmapCache getCache() {
		return BitmapCache.getInstance();
	}

	/**
	 * Stores bm under url; the cache takes the bitmap first and the key second.
	 */
	public void saveBitmap(String url, Bitmap bm) {
		getCache().put(bm, url);
	}

	public String getSpos() {
		return spos;
	}

	public String getSmode() {
		return smode;
	}

	public String getOw() {
		return ow;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * An empty or unknown smode gives false, and so does any exception thrown while checking. The
	 * answer is final, since super.isValid is never called here.
	 */
	@Override
	public boolean isValid(Context context) {
		try {
			if (smode == null || smode.length() == 0) {
				return false;
			}
			if ("1".equals(smode)) {
				if (TextUtils.isEmpty(desc)
						|| BitmapLoader.getBitmap(context, getImage()) == null) {
					return false;
				} else {
					return true;
				}
			}
			if ("2".equals(smode)) {
				// Gif banners pass on the file name alone, without loading. Only the three casings
				// listed match, so "banner.gIf" falls through to the bitmap check below.
				if (p.endsWith(".gif") || p.endsWith(".Gif")
						|| p.endsWith(".GIF")) {
					return true;
				} else if (BitmapLoader.getBitmap(context, getP()) == null
						|| TextUtils.isEmpty(p)) {
					return false;

				} else {
					return true;
				}

			}
			if ("3".equals(smode)) {

				if (TextUtils.isEmpty(url)) {
					return false;
				}
				// A zip url counts only if AdConfigLoader lists at least one HTML file for it; any
				// other non-empty url, such as a plain page address, passes as is.
				if (url.endsWith(".zip") || url.endsWith(".Zip")
						|| url.endsWith(".ZIP")) {
					AdConfigLoader loader = new AdConfigLoader(context);
					String[] files = loader.listHtmlFiles(getUrl());
					if (files.length == 0) {
						return false;
					} else {
						return true;
					}
				}

				return true;
			} else {
				// Any smode besides "1", "2" and "3" ends here.
				return false;
			}
		} catch (Exception e) {
			return false;
		}

	}

	@Override
	public String getRsd() {
		return rsd;
	}

	@Override
	public void setRsd(String rsd) {
		this.rsd = rsd;
	}

	public String getImage() {
		return image;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTd() {
		return tdValue;
	}

	public void setTdValue(String tdValue) {
		this.tdValue = tdValue;
	}

	public String getOpenType() {
		return openType;
	}

	public String getR() {
		return r;
	}

	public String getP() {
		return p;
	}

	public String getBp() {
		return bp;
	}

	public String getBg() {
		return bg;
	}

	public String getStc() {
		return stc;
	}

	public String getIcon() {
		return icon;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Selects the checkFloatAd branch; moveTime and moveCode beside it are stored as given by
	 * setClickAndMove.
	 */
	private int clickType;
	private int moveTime;
	private String moveCode;
	private int needLauncher;
	private String launcherName;

	public final int getClickType() {
		return clickType;
	}

	public final String getMoveCode() {
		return moveCode;
	}

	private String pname;

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public int getNeedLauncher() {
		return needLauncher;
	}

	public String getLauncherName() {
		return launcherName;
	}

	private int needRecord;

	public int getNeedRecord() {
		return needRecord;
	}

	public void setNeedRecord(int needRecord) {
		this.needRecord = needRecord;
	}

	public String getAppPackage() {
		return appPackage;
	}

	public void setAppPackage(String appPackage) {
		this.appPackage = appPackage;
	}

	public String getAppVersionCode() {
		return appVersionCode;
	}

	public void setAppVersionCode(String appVersionCode) {
		this.appVersionCode = appVersionCode;
	}

	public String getAppVersionName() {
		return appVersionName;
	}

	public void setAppVersionName(String appVersionName) {
		this.appVersionName = appVersionName;
	}

	/**
	 * Nothing is shown without a cacheUrl. A clickType of 2 or 4 goes through checkSpecial and every
	 * other value goes through isActionUrl; an exception leaves the result false.
	 */
	public boolean checkFloatAd(Context context) {
		boolean canShow = false;
		try {
			if (cacheUrl != null && cacheUrl.length() > 0) {
				switch (clickType) {
				case 2:
				case 4: {
					canShow = checkSpecial(context);
					Logger.debugLog("",
							"checkForFloatAD_2------------>" + canShow);
					break;
				}
				default:
					canShow = isActionUrl();
					Logger.debugLog("",
							"checkForFloatAD_4------------>" + canShow);
					break;
				}
			} else {
				Logger.debugLog("",
						"checkForFloatAD_cacheUrl------------>" + cacheUrl);
			}
		} catch (Exception e) {
		}
		return canShow;
	}

	/**
	 * First tries the banner: it counts when p has more than one non-blank character and the cache
	 * holds a bitmap under the fixed key "p_bm", not under p itself. Failing that, url gets the
	 * same length test, and AdConfigLoader must list at least one HTML file for it. For example, p
	 * = " x " trims to length 1 and is treated as absent.
	 */
	private boolean checkSpecial(Context context) {
		if (p == null || p.trim().length() <= 1) {
			Logger.debugLog("checkForSpecial", "p is null");
		} else if (this.getCache().getBitmap("p_bm") != null) {
			return true;
		} else {
			Logger.debugLog("checkForSpecial", "p_bm is null");
		}
		if (this.url == null || this.url.trim().length() <= 1) {
			Logger.debugLog("checkForSpecial", "url is null");
		} else {
			AdConfigLoader loader = new AdConfigLoader(
					context);
			if (loader.listHtmlFiles(getUrl()).length >= 1) {
				return true;
			}
			Logger.debugLog("checkForSpecial", "urls is null");
		}
		return false;
	}

	/**
	 * True only when openType is longer than four characters and starts with one of the four
	 * action prefixes. "web:" alone has length 4 and fails, while "tel:123" passes; the match is
	 * case-sensitive.
	 */
	private boolean isActionUrl() {
		if ((this.openType != null) && (this.openType.length() > 4)) {
			String urlHead = this.openType.substring(0, 4);
			if (urlHead.equals("dow:") || urlHead.equals("web:")
					|| urlHead.equals("tel:") || urlHead.equals("sms:")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only setCacheUrl fills this; checkFloatAd reads it but never changes it.
	 */
	private String cacheUrl;

	public final String getCacheUrl() {
		return cacheUrl;
	}

	public final void setCacheUrl(String cacheUrl) {
		this.cacheUrl = cacheUrl;
	}

	/**
	 * Each grouped setter overwrites every field it names, so a null argument clears the stored
	 * value; info is assigned only here.
	 */
	public final void setBaseInfo(String rsd, String info, String openType,
			String id, String spos, String smode, String ow) {
		this.rsd = rsd;
		this.info = info;
		this.openType = openType;
		this.id = id;
		this.spos = spos;
		this.smode = smode;
		this.ow = ow;

	}

	public final void setDisplayInfo(String bg, String bp, String image,
			String r, String stc, String icon, String p, String url) {
		this.bg = bg;
		this.bp = bp;
		this.image = image;
		this.r = r;
		this.stc = stc;
		this.icon = icon;
		this.p = p;
		this.url = url;
	}

	public final void setClickAndMove(int clickType, int moveTime, String moveCode) {
		this.clickType = clickType;
		this.moveTime = moveTime;
		this.moveCode = moveCode;
	}

	public final void setLauncher(int needLauncher, String launcherName) {
		this.launcherName = launcherName;
		this.needLauncher = needLauncher;
	}

	/**
	 * Uses short keys, such as "i:" for image and "o:" for openType, and prints null fields as
	 * "null". The click, launcher, app and cache fields are left out.
	 */
	@Override
	public String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("bg:" + getBg() + ";");
		stringBuffer.append("bp:" + getBp() + ";");
		stringBuffer.append("i:" + getImage() + ";");
		stringBuffer.append("icon:" + getIcon() + ";");
		stringBuffer.append("id:" + getId() + ";");
		stringBuffer.append("o:" + getOpenType() + ";");
		stringBuffer.append("p:" + getP() + ";");
		stringBuffer.append("r:" + getR() + ";");
		stringBuffer.append("rsd:" + getRsd() + ";");
		stringBuffer.append("stc:" + getStc() + ";");
		stringBuffer.append("td:" + getTd() + ";");
		stringBuffer.append("spos:" + getSpos() + ";");
		stringBuffer.append("smode:" + getSmode() + ";");
		stringBuffer.append("ow:" + getOw() + ";");
		stringBuffer.append("url:" + getUrl() + ";");
		return stringBuffer.toString();
	}

}
