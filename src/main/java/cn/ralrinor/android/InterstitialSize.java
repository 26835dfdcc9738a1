package cn.ralrinor.android;

/**
 * 插屏广告size
 * 
 */
public enum InterstitialSize{
	SIZE_300X250, SIZE_600X500, FULL_SCREEN;
}
