/*
 * Banner sizes AdView accepts. FIT_SCREEN scales to the screen's shorter side.
 */
package cn.ralrinor.android;

public enum AdViewSize{
	SIZE_320X50, SIZE_468X60, SIZE_728X90, FIT_SCREEN;
}
