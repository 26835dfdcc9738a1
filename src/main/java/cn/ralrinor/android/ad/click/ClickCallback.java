/*
 * Gets the MD5 of an AdItemSimple's id after AdClickHandler handles its click.
 */
package cn.ralrinor.android.ad.click;

public interface ClickCallback {
	public void onClickUrl(String id);

}
