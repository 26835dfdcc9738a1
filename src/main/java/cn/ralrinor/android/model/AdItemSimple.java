/*
 * An ad record whose checks come in two steps: isValid looks only at which text fields are set,
 * and isReady loads the content they point to. Both branch on smode: "1" for desc with an image,
 * "2" for the p banner and "3" for a url. isReady finds gif banners through a cache file named by
 * AduuUtils.md5 of p, and checks zip urls through AdConfigLoader.listHtmlFiles. Neither method
 * calls the base class.
 */
package cn.ralrinor.android.model;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import cn.ralrinor.android.ads.AdConfigLoader;
import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.BitmapLoader;
import cn.ralrinor.android.util.FileUtils;

public class AdItemSimple extends BaseAdInfo {
	private String rsd = null;
	private String id = null;
	private String image = null;
	private String desc = null;
	private String tdValue = null;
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
		return tdValue;
	}

	public void setTd(String tdValue) {
		this.tdValue = tdValue;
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

	@Override
	public boolean isValid(Context context) {
		try {
			// Both id and rsd must be non-empty; TextUtils.isEmpty treats null and "" alike.
			if (TextUtils.isEmpty(id) || TextUtils.isEmpty(rsd)) {
				return false;
			}
			if (TextUtils.isEmpty(smode)) {
				return false;
			} else {
				// Each known smode needs its own field: desc for "1", p for "2" and url for "3".
				// Any other non-empty smode, such as "4", skips this block and goes on to the spos
				// rule.
				if ("1".equals(smode)) {
					if (TextUtils.isEmpty(desc)) {
						return false;
					}
				} else if ("2".equals(smode)) {
					if (TextUtils.isEmpty(p)) {
						return false;
					}
				} else if ("3".equals(smode)) {
					if (TextUtils.isEmpty(url)) {
						return false;
					}
				}
			}
			// spos "2" also needs bp, whatever the smode.
			if ("2".equals(spos)) {
				if (TextUtils.isEmpty(bp)) {
					return false;
				}
			}
			return true;
		} catch (Exception e) {
		}
		return true;

	}

	/**
	 * Follows the same smode split as isValid but loads content, and an unknown non-empty smode
	 * still returns true. Any exception during loading gives false.
	 */
	@Override
	public boolean isReady(Context context) {
		try {

			if (TextUtils.isEmpty(smode)) {
				return false;
			} else {
				if ("1".equals(smode)) {
					if (TextUtils.isEmpty(desc)
							|| BitmapLoader.getBitmap(context, getImage()) == null) {
						return false;
					}
				} else if ("2".equals(smode)) {
					// The suffix test covers only these three casings; any other, such as ".gIf",
					// goes to the bitmap branch.
					if (p.endsWith(".gif") || p.endsWith(".Gif")
							|| p.endsWith(".GIF")) {
						// animated banners are cached as files rather than bitmaps
						String md5Url = AduuUtils.md5(p);
						File file = FileUtils.getCacheFile(context, md5Url);
						// File.length() is 0 both for an empty file and for a file that does not
						// exist, so either case means the gif is not ready yet. This answer is
						// final and skips the rest of the method.
						if (file == null || file.length() == 0) {
							return false;
						} else {
							return true;
						}
					} else if (BitmapLoader.getBitmap(context, getP()) == null
							|| TextUtils.isEmpty(p)) {
						return false;

					}

				} else if ("3".equals(smode)) {
					if (TextUtils.isEmpty(url)) {
						return false;
					}
					// A zip url must yield at least one HTML file listed by AdConfigLoader; other
					// non-empty urls are accepted without any load.
					if (url.endsWith(".zip") || url.endsWith(".Zip")
							|| url.endsWith(".ZIP")) {
						AdConfigLoader loader = new AdConfigLoader(context);
						String[] files = loader.listHtmlFiles(getUrl());
						if (files.length == 0) {
							return false;
						}
					}
				}
			}
			// Reached for smode "1" and for non-gif "2" after a successful load, for "3" after its
			// url checks, and for any other non-empty smode.
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Uses the same keys as the lite record, pname included.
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

}
