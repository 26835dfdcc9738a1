/*
 * Holds the text fields of one app-wall entry, all kept as strings. It adds a validity check and a
 * semicolon-separated dump for logging. Its own id and rsd fields, read through the overridden
 * getters, are what both the check and the dump see.
 */
package cn.ralrinor.android.model;

import android.content.Context;
import android.text.TextUtils;

/**
 * Ad detail record; id and rsd back the overridden id and rsd accessors, so the base fields stay
 * unused.
 */
public class AdDetailInfo extends BaseAdInfo{

	/**
	 * Hides the private base field of the same name, so BaseAdInfo code that calls getRsd reads
	 * this value.
	 */
	String rsd;
	String id;
	String company;
	String buttonWord;
	String image;
	/**
	 * Counts, sizes and version values are kept as strings too, and nothing in this class parses
	 * them.
	 */
	String downNum;
	String disTime;
	String detail;
	String pname;
	String vcode;
	String vname;
	String appName;
	String simpleMemo;
	String icon;
	String down;
	String ver;
	String size;
	String reconfirm;
	String userNum;
	String tagline;
	
	public String getTagline() {
		return tagline;
	}
	public void setTagline(String tagline) {
		this.tagline = tagline;
	}
	
	/**
	 * Returns rsd, not the base field, so base class code reading getRsd sees this value.
	 */
	public String getRsd() {
		return rsd;
	}

	/**
	 * Overrides the base setter, so the value lands here and the base class's private rsd is not
	 * written by this call.
	 */
	public void setRsd(String rsd) {
		this.rsd = rsd;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	/**
	 * Returns id for the same reason as getRsd.
	 */
	public String getId() {
		return id;
	}

	/**
	 * Like setRsd, this writes only this class's id, and getId returns it.
	 */
	public void setId(String id) {
		this.id = id;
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
	
	public String getDownNum() {
		return downNum;
	}
	
	public void setDownNum(String downNum) {
		this.downNum = downNum;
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

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getIcon() {
		return icon;
	}
	
	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getDown() {
		return down;
	}

	public void setDown(String down) {
		this.down = down;
	}

	public String getSimpleMemo() {
		return simpleMemo;
	}

	public void setSimpleMemo(String simpleMemo) {
		this.simpleMemo = simpleMemo;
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

	public String getReconfirm() {
		return reconfirm;
	}

	public void setReconfirm(String reconfirm) {
		this.reconfirm = reconfirm;
	}

	public String getUserNum() {
		return userNum;
	}

	public void setUserNum(String userNum) {
		this.userNum = userNum;
	}

	/**
	 * Unlike the other subclasses this does not catch exceptions or call the base check, and
	 * answers true only when id, rsd, appName and down are all non-empty.
	 */
	public boolean isValid(Context context) {
		
		// TextUtils.isEmpty treats null and "" alike. With id "7", rsd "a" and appName "X", an
		// empty down still makes the result false.
		if (!TextUtils.isEmpty(this.id) && !TextUtils.isEmpty(this.rsd)) {
			if (!TextUtils.isEmpty(this.id) && !TextUtils.isEmpty(this.appName) 
					&& !TextUtils.isEmpty(this.down)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Most entries come out as name:value; in a fixed order, and a null field prints as the text
	 * null. rsd and tagline are not printed.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("id:" + getId() + ";");
		buffer.append("company:" + getCompany() + ";");
		buffer.append("buttonWord" + getButtonWord() + ";");
		buffer.append("image:" + getImage() + ";");
		buffer.append("downNum:" + getDownNum() + ";");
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
}
