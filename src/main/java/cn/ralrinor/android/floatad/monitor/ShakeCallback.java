/*
 * Receives the shake notification from ShakeListener.
 */
package cn.ralrinor.android.floatad.monitor;

public interface ShakeCallback {
	void onShake();
}
