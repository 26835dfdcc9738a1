/*
 * Data holder for an app-download ad: plain string fields with getters and setters, where the base
 * class's id and rsd accessors read and write the id3 and extra fields. isValid decides whether
 * the ad is usable, and toString gives the semicolon-separated form that the report tasks log.
 */
package cn.ralrinor.android.model;

import android.content.Context;
import android.text.TextUtils;

public class AdInfo extends BaseAdInfo {
	/**
	 * Storage behind the getId/setId overrides below.
	 */
	String id3;
	String company; // 公司名称
	String buttonWord; // 按钮文字
	String image; // 图片链接
	String downNum;
	String disTime;
	String detail; // 详情
	String pname; // 应用包名
	String vcode; // 应用版本码
	String vname; // 应用版本号
	String appName; // 应用名称
	String icon; // 应用图标
	String down; // 应用下载地址
	String simpleMemo; // 应用描述
	String ver; // 应用版本
	String size; // 应用大小
	String reconfirm;
	String userNum; // 应用使用人数
	/**
	 * Storage behind the getRsd/setRsd overrides, so the rsd that decides whether an event report
	 * is sent, and that feeds request signatures, lives here.
	 */
	String extra;
	String tagline;

	public String getTagline() {
		return tagline;
	}

	public void setTagline(String tagline) {
		this.tagline = tagline;
	}

	@Override
	public String getRsd() {
		return extra;
	}

	@Override
	public void setRsd(String rsd) {
		this.extra = rsd;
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

	@Override
	public String getId() {
		return id3;
	}

	@Override
	public void setId(String id) {
		this.id3 = id;
	}

	/**
	 * Prints the id and the descriptive fields in declaration order; tagline and the rsd value are
	 * left out, and unset fields appear as "null".
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("id:" + getId() + ";");
		sb.append("company:" + getCompany() + ";");
		sb.append("buttonWord" + getButtonWord() + ";");
		sb.append("image:" + getImage() + ";");
		sb.append("downNum:" + getDownNum() + ";");
		sb.append("disTime:" + getDisTime() + ";");
		sb.append("detail:" + getDetail() + ";");
		sb.append("pname:" + getPname() + ";");
		sb.append("vcode:" + getVcode() + ";");
		sb.append("vname:" + getVname() + ";");
		sb.append("appName:" + getAppName() + ";");
		sb.append("icon:" + getIcon() + ";");
		sb.append("down:" + getDown() + ";");
		sb.append("simpleMemo:" + getSimpleMemo() + ";");
		sb.append("ver:" + getVer() + ";");
		sb.append("size:" + getSize() + ";");
		sb.append("reconfirm:" + getReconfirm() + ";");
		sb.append("userNum:" + getUserNum() + ";");
		return sb.toString();
	}

	/**
	 * Requires id, app name and download address all non-empty; e.g. an ad with an id and a name
	 * but an empty down string is rejected.
	 */
	@Override
	public boolean isValid(Context context) {
		if (!TextUtils.isEmpty(id3)
				&& !TextUtils.isEmpty(appName)
				&& !TextUtils.isEmpty(down)
				) {
			return true;
		} else {
			return false;
		}

	}
}
