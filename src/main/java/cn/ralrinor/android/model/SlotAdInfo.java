/*
 * Describes one ad slot that shows text, a picture or a page link, as chosen by showMode. isValid
 * checks that the field the mode needs is present. isReady checks that its resource can be used: a
 * cached bitmap, a non-empty cached GIF file, or a zip whose HTML files AdConfigLoader can list.
 * isValid falls through to the base check on an exception, while isReady reports not ready.
 */
package cn.ralrinor.android.model;

import android.content.Context;
import android.text.TextUtils;

import cn.ralrinor.android.ads.AdConfigLoader;
import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.BitmapLoader;
import cn.ralrinor.android.util.FileUtils;

public class SlotAdInfo extends BaseAdInfo {
	
	/**
	 * These hide the private base fields; the overridden getId and getRsd make BaseAdInfo.isValid
	 * read these values.
	 */
	private String rsd = null;

	private String id = null;
	
	/**
	 * In mode 1, isReady looks up the bitmap for image; in mode 2 it uses picture.
	 */
	private String image = null;
	
	private String title = null;
	
	private String targetDesc = null;
	
	private String openType = null;
	
	private String resource = null;
	
	private String picture = null;

	private String bundlePath = null;
	
	private String background = null;
	
	private String statCode = null;
	
	private String slotPosition = null;
	// 1 文字模式 2 图片模式
	private String showMode = null;
	private String openWay = null;
	// 广告投放页面链接地址
	private String url = null;
	// 是否二次确认
	private String reconfirm = null;
	private String pname = null;
	
	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getReconfirm() {
		return reconfirm;
	}

	public void setReconfirm(String reconfirm) {
		this.reconfirm = reconfirm;
	}

	public String getSlotPosition() {
		return slotPosition;
	}

	public void setSlotPosition(String slotPosition) {
		this.slotPosition = slotPosition;
	}

	public String getShowMode() {
		return showMode;
	}

	public void setShowMode(String showMode) {
		this.showMode = showMode;
	}

	public String getOpenWay() {
		return openWay;
	}

	public void setOpenWay(String openWay) {
		this.openWay = openWay;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTargetDesc() {
		return targetDesc;
	}

	public void setTargetDesc(String targetDesc) {
		this.targetDesc = targetDesc;
	}

	public String getOpenType() {
		return openType;
	}

	public void setOpenType(String openType) {
		this.openType = openType;
	}

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getBundlePath() {
		return bundlePath;
	}

	public void setBundlePath(String bundlePath) {
		this.bundlePath = bundlePath;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public String getStatCode() {
		return statCode;
	}

	public void setStatCode(String statCode) {
		this.statCode = statCode;
	}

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

	public boolean isValid(Context context) {
		try {
			if (TextUtils.isEmpty(this.id) || TextUtils.isEmpty(this.rsd)) {
				return false;
			}
			if (TextUtils.isEmpty(showMode)) {
				return false;
			} 
			// Mode 1 needs a title, mode 2 a picture and mode 3 a url. Any other non-empty mode,
			// such as "4", goes straight to the base check.
			if ("1".equals(showMode)) {
				if (TextUtils.isEmpty(title)) {
					return false;
				}
			} else if ("2".equals(showMode)) {
				if (TextUtils.isEmpty(picture)) {
					return false;
				} 
			} else if ("3".equals(showMode)) {
				if (TextUtils.isEmpty(url)) {
					return false;
				} 
			}
		} catch (Exception e) {
			
		}
		// Reached after the mode checks pass or an exception is swallowed; the base check repeats
		// the id and rsd test through the getters.
		return super.isValid(context);
	}
	
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("bg:" + getBackground() + ";");
		buffer.append("bp:" + getBundlePath() + ";");
		buffer.append("i:" + getImage() + ";");
		buffer.append("id:" + getId() + ";");
		buffer.append("o:" + getOpenType() + ";");
		buffer.append("p:" + getPicture() + ";");
		buffer.append("r:" + getResource() + ";");
		buffer.append("rsd:" + getRsd() + ";");
		buffer.append("stc:" + getStatCode() + ";");
		buffer.append("td:" + getTargetDesc() + ";");
		buffer.append("spos:" + getSlotPosition() + ";");
		buffer.append("smode:" + getShowMode() + ";");
		buffer.append("ow:" + getOpenWay() + ";");
		buffer.append("url:" + getUrl() + ";");
		buffer.append("reconfirm:" + getReconfirm() + ";");
		buffer.append("pname:" + getPname() + ";");
		return buffer.toString();
	}
	
	public boolean isReady(Context context) {
		try {
			// An absent mode is never ready, while an unknown mode is treated as ready further
			// down.
			if (TextUtils.isEmpty(showMode)) {
				return false;
			}
			if ("1".equals(showMode)) {
				// Text mode needs a title and a cached bitmap looked up by image.
				if (!TextUtils.isEmpty(title) && BitmapLoader.getBitmap(context, getImage()) != null) {
					return true;
				} else {
					return false;
				}
			} else if ("2".equals(showMode)) {
				// A null picture throws here and the catch reports not ready.
				if (picture.endsWith(".gif") || picture.endsWith(".Gif") || picture.endsWith(".GIF")) {
					// GIFs count as ready when a non-empty cache file named by AduuUtils.md5 of
					// the picture string exists. Only the three listed spellings match, so "a.GIF"
					// takes this path and "a.gIf" takes the bitmap path.
					String fileName = AduuUtils.md5(picture);
					if (FileUtils.getCacheFile(context, fileName) != null && FileUtils.getCacheFile(context, fileName).length() != 0) {
						return true;
					}
				} else if (BitmapLoader.getBitmap(context, getPicture()) != null && !TextUtils.isEmpty(picture)) {
					return true;
				} 
			} else if ("3".equals(showMode)) {
				if (TextUtils.isEmpty(url)) {
					return false;
				}
				
				// A zip url needs at least one HTML file listed by AdConfigLoader; any other url,
				// such as one ending in .html, is ready at once.
				if (url.endsWith(".zip") || url.endsWith(".Zip") || url.endsWith(".ZIP")){
					AdConfigLoader configLoader = new AdConfigLoader(context);
					int fileCount = configLoader.listHtmlFiles(this.getUrl()).length;
					if(fileCount != 0)
						return true;
				}else{
					return true;
				}
			} else {
				// Modes other than 1, 2 and 3 are treated as ready without any check.
				return true;
			}
		} catch(Exception e) {
			// Any exception while checking is reported as not ready.
			return false;
		}
		// Reached when mode 2 or a zip url in mode 3 finds nothing, such as a GIF whose cache file
		// is empty.
		return false;
	}
}
