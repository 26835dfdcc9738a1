package cn.ralrinor.android.appwall.model;

/**
 * Immutable row of the app wall grid and list.
 */
public class AppInfoItem {
	private String iconUrl;
	/**
	 * The controllers fill this from the ad's getDown().
	 */
	private String url;
	private String name;
	private String desc;
	private String userCount;
	private String packageName;
	/**
	 * A snapshot taken when the item is built; AppWallData.setItems refreshes it by swapping in a
	 * new item.
	 */
	private boolean installed;
	public AppInfoItem(String iconUrl, String url, String name, String desc, String userCount, String packageName,
			boolean installed) {
		super();
		this.iconUrl = iconUrl;
		this.url = url;
		this.name = name;
		this.desc = desc;
		this.userCount = userCount;
		this.packageName = packageName;
		this.installed = installed;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public String getUrl() {
		return url;
	}
	public String getName() {
		return name;
	}
	public String getDesc() {
		return desc;
	}
	public String getUserCount() {
		return userCount;
	}
	public String getPackageName() {
		return packageName;
	}
	public boolean isInstalled() {
		return installed;
	}
}
