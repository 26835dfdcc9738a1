/*
 * Runnable posted by FloatAdView as the auto-hide timer: while a drag is in progress it re-posts
 * itself 30 seconds later instead of hiding.
 */
package cn.ralrinor.android.floatad.gif;

final class AutoHideTask implements Runnable {

	final FloatAdView floatAdView;

	AutoHideTask(FloatAdView ad) {
		floatAdView = ad;
	}
	
	@Override
	public void run() {
		if (floatAdView.touchState == 0x2) {
			floatAdView.handler.postDelayed(floatAdView.hideTask, 30 * 1000);
			return;
		}
		floatAdView.hideSelf();
	}
}
