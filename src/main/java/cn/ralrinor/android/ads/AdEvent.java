package cn.ralrinor.android.ads;

/**
 * This class contains the all events in working
 */
public enum AdEvent {
	
	// AdListener
	onReceiveSuccess,
	/**
	 * Each failure kind reaches the listener as its own numeric code in notifyListener.
	 */
	onReceiveFail_isEmpty,
	onReceiveFail_mismatch,
	onReceiveFail_noResources,
	onReceiveFail_hadAppad,
	onAdSwitch,
	onPresentScreen,
	onDismissScreen

}
