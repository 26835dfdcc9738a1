package cn.ralrinor.android.install;

/**
 * Told when the ad activity opened by a click is created and when it finishes.
 */
public interface Marker {

	void onCreate();

	void onFinish();
}
