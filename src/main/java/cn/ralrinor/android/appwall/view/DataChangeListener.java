package cn.ralrinor.android.appwall.view;

/**
 * Told by AppWallData when the wall's data may have changed; state 0 asks for a refill.
 */
public interface DataChangeListener {
	/**
	 * AppWallData.resume passes 0, the only value it sends.
	 */
	void onDataChanged(int state);
}
