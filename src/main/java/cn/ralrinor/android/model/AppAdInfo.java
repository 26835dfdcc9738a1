/*
 * Holds one record that links an ad id to an app's name, package, version code and version name.
 * The ad time is kept as a string, and toString joins every field with hyphens for logging.
 */
package cn.ralrinor.android.model;

public class AppAdInfo {
	int id;
	int adId;
	String appName;
	String pkgName;
	int versionCode;
	String versionName;
	String adTime;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getAdId() {
		return adId;
	}
	public void setAdId(int adId) {
		this.adId = adId;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getPkgName() {
		return pkgName;
	}
	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}
	public int getVersionCode() {
		return versionCode;
	}
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	public String getVersionName() {
		return versionName;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	public String getAdTime() {
		return adTime;
	}
	public void setAdTime(String adTime) {
		this.adTime = adTime;
	}
	
	/**
	 * Yields text such as ID:1-ADID:5-AppName:X-..., with null strings printed as null.
	 */
	public String toString() {
		return "ID:" + getId() + "-" +
				"ADID:" + getAdId() + "-" +
				"AppName:" + getAppName() + "-" +
				"PKG_NAME:" + getPkgName() + "-" +
				"VCode:" + getVersionCode() + "-" +
				"VName:" + getVersionName() + "-" +
				"AD_TIME:" + getAdTime();
	}
}
