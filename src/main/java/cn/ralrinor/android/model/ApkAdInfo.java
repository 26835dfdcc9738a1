/*
 * Describes one downloadable app ad with display and app-metadata strings. isValid needs id, rsd,
 * appName and down before deferring to the base check. isReady also needs the icon bitmap to be
 * available from BitmapLoader. toString lists the core fields for logging.
 */
package cn.ralrinor.android.model;

import android.content.Context;
import android.text.TextUtils;

import cn.ralrinor.android.util.BitmapLoader;

public class ApkAdInfo extends BaseAdInfo{
	
	/**
	 * These hide the private base fields; the overridden getters make BaseAdInfo.isValid read
	 * these values instead.
	 */
	String rsd;
	String id;
	/**
	 * openType, bg and ow have setters only, so nothing in this class reads them back.
	 */
	String openType;
	String bg;
	/**
	 * spos and smode are stored as strings with getters, and nothing here interprets them.
	 */
	String spos;
	String smode;
	
	String ow;
	String icon;
	String appName;
	String simpleMemo;
	String down;
	String ver;
	String size;
	String company;
	String buttonWord;
	String image;
	String disTime;
	String detail;
	String pname;
	String vcode;
	String vname;
	String share;
	String userNum;
	String reconfirm;
	String moreApp;
	
	public String getRsd() {
		return rsd;
	}
	public void setRsd(String rsd) {
		this.rsd = rsd;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setOpenType(String openType) {
		this.openType = openType;
	}
	public void setBg(String bg) {
		this.bg = bg;
	}
	public String getSpos() {
		return spos;
	}
	public void setSpos(String spos) {
		this.spos = spos;
	}
	public String getSmode() {
		return smode;
	}
	public void setSmode(String smode) {
		this.smode = smode;
	}
	public void setOw(String ow) {
		this.ow = ow;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getSimpleMemo() {
		return simpleMemo;
	}
	public void setSimpleMemo(String simpleMemo) {
		this.simpleMemo = simpleMemo;
	}
	public String getDown() {
		return down;
	}
	public void setDown(String down) {
		this.down = down;
	}
	public String getVer() {
		return ver;
	}
	public void setVer(String ver) {
		this.ver = ver;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getButtonWord() {
		return buttonWord;
	}
	public void setButtonWord(String buttonWord) {
		this.buttonWord = buttonWord;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getDisTime() {
		return disTime;
	}
	public void setDisTime(String disTime) {
		this.disTime = disTime;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public String getPname() {
		return pname;
	}
	public void setPname(String pname) {
		this.pname = pname;
	}
	public String getVcode() {
		return vcode;
	}
	public void setVcode(String vcode) {
		this.vcode = vcode;
	}
	public String getVname() {
		return vname;
	}
	public void setVname(String vname) {
		this.vname = vname;
	}
	public String getShare() {
		return share;
	}
	public void setShare(String share) {
		this.share = share;
	}
	public String getUserNum() {
		return userNum;
	}
	public void setUserNum(String userNum) {
		this.userNum = userNum;
	}
	public String getReconfirm() {
		return reconfirm;
	}
	public void setReconfirm(String reconfirm) {
		this.reconfirm = reconfirm;
	}
	public String getMoreApp() {
		return moreApp;
	}
	public void setMoreApp(String moreApp) {
		this.moreApp = moreApp;
	}
	
	/**
	 * Both openType, bg, ow, spos, smode and share/moreApp are left
	 * out of this text.
	 */
	public String toString() {
		// Entries come out as name:value; in a fixed order, with null fields printed as null.
		StringBuffer buffer = new StringBuffer();
		buffer.append("id:" + getId() + ";");
		buffer.append("rsd:" + getRsd() + ";");
		buffer.append("company:" + getCompany() + ";");
		buffer.append("buttonWord" + getButtonWord() + ";");
		buffer.append("image:" + getImage() + ";");
		buffer.append("disTime:" + getDisTime() + ";");
		buffer.append("detail:" + getDetail() + ";");
		buffer.append("pname:" + getPname() + ";");
		buffer.append("vcode:" + getVcode() + ";");
		buffer.append("vname:" + getVname() + ";");
		buffer.append("appName:" + getAppName() + ";");
		buffer.append("icon:" + getIcon() + ";");
		buffer.append("down:" + getDown() + ";");
		buffer.append("simpleMemo:" + getSimpleMemo() + ";");
		buffer.append("ver:" + getVer() + ";");
		buffer.append("size:" + getSize() + ";");
		buffer.append("reconfirm:" + getReconfirm() + ";");
		buffer.append("userNum:" + getUserNum() + ";");
		return buffer.toString();
	}

	/**
	 * Returns false when any of id, rsd, appName or down is null or empty; a record with appName
	 * "" fails here. Otherwise the base check runs through the overridden getId and getRsd, so it
	 * sees the same non-empty values and returns true.
	 */
	public boolean isValid(Context context) {
		try {
			if (TextUtils.isEmpty(this.id) || TextUtils.isEmpty(this.rsd)) {
				return false;
			}
			if (TextUtils.isEmpty(this.id) || TextUtils.isEmpty(this.appName) 
				|| TextUtils.isEmpty(this.down)) {
				return false;
			}
		} catch (Exception e) {
			
		}
		return super.isValid(context);
	}
	
	/**
	 * Ready only once the icon URL is set and BitmapLoader returns a bitmap for it; any exception
	 * reports not ready.
	 */
	public boolean isReady(Context context) {
		try {
			if (TextUtils.isEmpty(this.icon) || BitmapLoader.getBitmap(context, getIcon()) == null) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		// The base isReady returns true, so an available icon bitmap alone makes the ad ready.
		return super.isReady(context);
	}
	
}
