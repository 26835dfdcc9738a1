/*
 * Border styles an InterstitialAd can use. Black is the default.
 */
package cn.ralrinor.android;

public enum BorderType{
	Black, None, White;
}
