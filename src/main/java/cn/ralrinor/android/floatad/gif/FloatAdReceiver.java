/*
 * Receiver for the show-ad broadcast. FloatAdView registers it with a permission named after the
 * app's package, so only senders holding that permission reach it.
 */
package cn.ralrinor.android.floatad.gif;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ralrinor.android.model.AdItem;

final class FloatAdReceiver extends BroadcastReceiver {

	final FloatAdView floatAdView;
	
	FloatAdReceiver(FloatAdView ad){
		floatAdView = ad;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action == null) {
			return;
		}
		// The AdItem travels as a Serializable extra under the same key as the action; a missing
		// or null extra is ignored.
		if ("cn.ralrinor.adsdk.showad".equals(action)) {
			final AdItem ad = (AdItem) intent.getSerializableExtra("cn.ralrinor.adsdk.showad");
			if (ad != null) {
				// refreshAdView queues the ad instead if the user is currently dragging the view.
				floatAdView.refreshAdView(ad, true);
			}
		}
	}
}
