package cn.ralrinor.android.appwall.model;

/**
 * Immutable showcase row: icon URL, title and description.
 */
public class AppEntry {
	private String iconUrl;
	private String title;
	private String description;
	/**
	 * Fields are set once here and have no setters; null arguments are kept as given.
	 */
	public AppEntry(String iconUrl, String title, String description) {
		super();
		this.iconUrl = iconUrl;
		this.title = title;
		this.description = description;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public String getTitle() {
		return title;
	}
	public String getDescription() {
		return description;
	}
}
