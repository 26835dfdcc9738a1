/*
 * Describes a push-style ad with app and download details, filled one field at a time through
 * plain setters. isValid requires id and rsd, plus a pushType of "1" or "2" with icon, desc, td
 * and openType set, and then lets the base class add its own rule. isReady requires the icon
 * bitmap to load before it defers to the base class. toString dumps nearly every field for
 * logging.
 */
package cn.ralrinor.android.model;

import android.content.Context;
import android.text.TextUtils;

import cn.ralrinor.android.util.BitmapLoader;

public class AdItemDetailed extends BaseAdInfo {
	/**
	 * All fields start null; isValid reads id, rsd, pushType, icon, desc, td, openType and appName
	 * directly rather than through the getters.
	 */
	private String rsd = null;
	private String id = null;
	private String info = null;
	private String desc = null;
	private String td = null;
	private String openType = null;
	private String r = null;
	private String p = null;
	private String bp = null;
	private String bg = null;
	private String spare = null;
	private String stc = null;
	private String icon = null;
	private String spos = null;
	private String smode = null;
	private String ow = null;
	private String url = null;
	private String pushType = null;
	private String buttonWord = null;
	private String image = null;
	private String down = null;
	private String size = null;
	private String downNum = null;
	private String disTime = null;
	private String detail = null;
	private String adWord = null;
	private String adUrl = null;
	private String share = null;
	private String relatUrl = null;
	private String company = null;
	private String pname = null;
	private String vcode = null;
	private String vname = null;
	private String appName = null;

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPushType() {
		return pushType;
	}

	public void setPushType(String pushType) {
		this.pushType = pushType;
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

	public String getDown() {
		return down;
	}

	public void setDown(String down) {
		this.down = down;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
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

	public String getAdWord() {
		return adWord;
	}

	public void setAdWord(String adWord) {
		this.adWord = adWord;
	}

	public String getAdUrl() {
		return adUrl;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public String getShare() {
		return share;
	}

	public void setShare(String share) {
		this.share = share;
	}

	public String getRelatUrl() {
		return relatUrl;
	}

	public void setRelatUrl(String relatUrl) {
		this.relatUrl = relatUrl;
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

	public String getOw() {
		return ow;
	}

	public void setOw(String ow) {
		this.ow = ow;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String getRsd() {
		return rsd;
	}

	@Override
	public void setRsd(String rsd) {
		this.rsd = rsd;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getTd() {
		return td;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getOpenType() {
		return openType;
	}

	public void setTd(String td) {
		this.td = td;
	}

	public String getR() {
		return r;
	}

	public void setOpenType(String openType) {
		this.openType = openType;
	}

	public String getP() {
		return p;
	}

	public void setR(String r) {
		this.r = r;
	}

	public String getBp() {
		return bp;
	}

	public void setP(String p) {
		this.p = p;
	}

	public String getBg() {
		return bg;
	}

	public void setBp(String bp) {
		this.bp = bp;
	}

	public String getStc() {
		return stc;
	}

	public void setBg(String bg) {
		this.bg = bg;
	}

	public String getIcon() {
		return icon;
	}

	public void setStc(String stc) {
		this.stc = stc;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public boolean isValid(Context context) {
		// A missing id or rsd rejects the ad before pushType is read; TextUtils.isEmpty treats
		// null and "" alike.
		if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(rsd)) {
			// pushType selects which set of fields is required, and a null or empty pushType
			// rejects.
			if (TextUtils.isEmpty(pushType)) {
				return false;
			} else {
				// Type "2" needs all four of icon, desc, td and openType; a single empty value,
				// for example td = "", is enough to reject.
				if ("2".equals(pushType)) {
					if (TextUtils.isEmpty(icon) || TextUtils.isEmpty(desc)
							|| TextUtils.isEmpty(td)
							|| TextUtils.isEmpty(openType)) {
						return false;
					}
				} else if ("1".equals(pushType)) {
					// push type 1 additionally requires an app name
					if (TextUtils.isEmpty(icon) || TextUtils.isEmpty(desc)
							|| TextUtils.isEmpty(td)
							|| TextUtils.isEmpty(openType)) {
						return false;
					} else {
						if (TextUtils.isEmpty(appName)) {
							return false;
						}
					}

				} else {
					// Any other pushType, such as "3", is rejected without consulting the base
					// class.
					return false;
				}
			}
			// Reached only when the local checks pass, so the base class can tighten the result
			// but never rescue a rejected item.
			return super.isValid(context);
		} else {
			return false;
		}
	}

	/**
	 * Checks that the icon actually loads, on top of the text checks in isValid; an exception from
	 * the load counts as not ready.
	 */
	@Override
	public boolean isReady(Context context) {
		try {
			if (TextUtils.isEmpty(getIcon())) {
				return false;
			}
			// A null bitmap means BitmapLoader could not produce the icon, so the ad cannot be
			// drawn yet.
			if (BitmapLoader.getBitmap(context, getIcon()) == null) {
				return false;
			}

		} catch (Exception e) {
			return false;
		}
		// The base class decides only once the icon has loaded.
		return super.isReady(context);
	}

	/**
	 * Here the "i:" key carries info, while the sibling ad types print image under it; image
	 * appears later under its own key.
	 */
	@Override
	public String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("bg:" + getBg() + ";");
		stringBuffer.append("bp:" + getBp() + ";");
		stringBuffer.append("i:" + getInfo() + ";");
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
		stringBuffer.append("adUrl:" + getAdUrl() + ";");
		stringBuffer.append("adWord:" + getAdWord() + ";");
		stringBuffer.append("buttonWord:" + getButtonWord() + ";");
		stringBuffer.append("detail:" + getDetail() + ";");
		stringBuffer.append("disTime:" + getDisTime() + ";");
		stringBuffer.append("down:" + getDown() + ";");
		stringBuffer.append("downNum:" + getDownNum() + ";");
		stringBuffer.append("getRelatUrl:" + getRelatUrl() + ";");
		stringBuffer.append("image:" + getImage() + ";");
		stringBuffer.append("pname:" + getPname() + ";");
		stringBuffer.append("pushType:" + getPushType() + ";");
		stringBuffer.append("share:" + getShare() + ";");
		stringBuffer.append("size:" + getSize() + ";");
		stringBuffer.append("appName:" + getAppName() + ";");
		stringBuffer.append("vcode:" + getVcode() + ";");
		stringBuffer.append("vname:" + getVname() + ";");
		stringBuffer.append("company:" + getCompany() + ";");
		return stringBuffer.toString();
	}

}
