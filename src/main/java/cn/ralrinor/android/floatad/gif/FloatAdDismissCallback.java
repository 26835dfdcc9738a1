/*
 * Shake callback: on a detected shake it vibrates with a 500 argument and then runs the same
 * handleTap path as tapping the ad.
 */
package cn.ralrinor.android.floatad.gif;

import cn.ralrinor.android.floatad.monitor.ShakeCallback;
import cn.ralrinor.android.util.AduuUtils;

final class FloatAdDismissCallback implements ShakeCallback {

	final FloatAdView floatAdView;

	FloatAdDismissCallback(FloatAdView ad) {
		floatAdView = ad;
	}

	@Override
	public void onShake() {
		AduuUtils.vibrate(floatAdView.context, 500);
		floatAdView.handleTap();
	}
}
