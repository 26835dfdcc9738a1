/*
 * Gets the MD5 of an AdItemLite's id after AdClickHandler handles its click.
 */
package cn.ralrinor.android.ad.click;

public interface ClickResultCallback {
	public void onResultUrl(String adId);

}
