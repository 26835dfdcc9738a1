/*
 * Click listener for the close button: it only hides the float view, so unlike a tap on the ad it
 * opens nothing.
 */
package cn.ralrinor.android.floatad.gif;

import android.view.View;

class FloatAdClickListener implements View.OnClickListener {

	final FloatAdView floatAdView;

	FloatAdClickListener(FloatAdView ad) {
		floatAdView = ad;
	}
	
	@Override
	public void onClick(View v) {
		floatAdView.hideSelf();
	}
}
