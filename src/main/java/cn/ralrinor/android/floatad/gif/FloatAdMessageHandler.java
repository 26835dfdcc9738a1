/*
 * Handler on FloatAdView that serves two messages: what 1000 is handled as a tap on the ad, and
 * any other message starts the ad's move animation. refreshAdView sends message 0 1500 ms after
 * showing an ad. The handler reads the view's shared touchState, adInfo and autoRefresh fields and
 * replaces its animEngine.
 */
package cn.ralrinor.android.floatad.gif;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.ralrinor.android.floatad.anim.AnimEngine;
import cn.ralrinor.android.util.Logger;

class FloatAdMessageHandler extends Handler {

	final FloatAdView floatAdView;

	FloatAdMessageHandler(FloatAdView ad) {
		floatAdView = ad;
	}

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		Logger.debugLog("", "AdFloatView------------->handleMessage");
		if (msg.what == 1000) {
			floatAdView.handleTap();
		} else {
			// Skipped during a drag (touchState 2) so the animation does not fight the finger; the
			// message is not retried.
			if (floatAdView.touchState != 0x2) {
				if (floatAdView.adInfo != null && floatAdView.autoRefresh) {
					final String animOrder = floatAdView.adInfo.getMoveCode();
					Logger.debugLog("", "AnimOrder------------>" + animOrder);
					if (!TextUtils.isEmpty(animOrder)) {
						// A new engine is built from the move code on each message, and the
						// previous one is dropped.
						floatAdView.animEngine = null;
						floatAdView.animEngine = new AnimEngine(animOrder);
						floatAdView.animEngine.play(floatAdView.layoutParams, floatAdView);
					}
				}
			}
		}
	}

}
