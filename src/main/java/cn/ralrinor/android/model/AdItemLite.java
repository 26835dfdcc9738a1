/*
 * A lighter ad record, filled field by field through setters. isValid asks for id, rsd, openType
 * and at least one of the bp or p images, then defers to the base class. isReady also needs one of
 * those two images to load through BitmapLoader before the base class is asked. Both methods
 * answer false when an exception is thrown.
 */
package cn.ralrinor.android.model;

import android.content.Context;
import android.text.TextUtils;

import cn.ralrinor.android.util.BitmapLoader;

public class AdItemLite extends BaseAdInfo {
	/**
	 * All fields start null and are set only through the plain setters; isValid and isReady read
	 * them through the getters.
	 */
	private String rsd = null;
	private String id = null;
	private String image = null;
	private String desc = null;
	private String td = null;
	private String openType = null;
	private String r = null;
	private String p = null;
	private String bp = null;
	private String bg = null;
	private String stc = null;
	private String icon = null;
	private String spos = null;
	private String smode = null;
	private String ow = null;
	private String url = null;
	private String pname = null;

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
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

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTd() {
		return td;
	}

	public void setTd(String td) {
		this.td = td;
	}

	public String getOpenType() {
		return openType;
	}

	public void setOpenType(String openType) {
		this.openType = openType;
	}

	public String getR() {
		return r;
	}

	public void setR(String r) {
		this.r = r;
	}

	public String getP() {
		return p;
	}

	public void setP(String p) {
		this.p = p;
	}

	public String getBp() {
		return bp;
	}

	public void setBp(String bp) {
		this.bp = bp;
	}

	public String getBg() {
		return bg;
	}

	public void setBg(String bg) {
		this.bg = bg;
	}

	public String getStc() {
		return stc;
	}

	public void setStc(String stc) {
		this.stc = stc;
	}

	public String getIcon() {
		return icon;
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

	/**
	 * Only text is checked here, with no image loading. For example, bp = "" with p = "a.png"
	 * passes the image rule, while both empty fails.
	 */
	@Override
	public boolean isValid(Context context) {
		try {
			if (TextUtils.isEmpty(getId()) || TextUtils.isEmpty(getRsd())) {
				return false;
			}
			if (TextUtils.isEmpty(getBp()) && TextUtils.isEmpty(getP())) {
				return false;
			}
			// openType must be non-empty, but its format is not checked here.
			if (TextUtils.isEmpty(getOpenType())) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}

		// Reached only after all three local rules pass.
		return super.isValid(context);
	}

	/**
	 * Prints pname as well as the display fields; "i:" holds image.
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
		stringBuffer.append("pname:" + getPname() + ";");
		return stringBuffer.toString();
	}

	/**
	 * bp is tried first, and p only when bp is empty or fails to load, so a loaded bp never
	 * triggers a load of p. With neither image loaded the item is not ready; otherwise the base
	 * class decides.
	 */
	@Override
	public boolean isReady(Context context) {
		try {
			// ready when either the bp or the p image is loaded
			if (TextUtils.isEmpty(getBp())
					|| BitmapLoader.getBitmap(context, getBp()) == null) {
				if (TextUtils.isEmpty(getP())
						|| BitmapLoader.getBitmap(context, getP()) == null) {
					return false;
				}
			}
		} catch (Exception e) {
			return false;
		}
		return super.isReady(context);
	}

}
