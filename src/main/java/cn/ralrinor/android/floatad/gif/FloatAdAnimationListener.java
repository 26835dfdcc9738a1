/*
 * Animation listener for the hide animation: when the animation ends it sets the float view GONE,
 * and FloatAdView.refreshAdView makes it visible again.
 */
package cn.ralrinor.android.floatad.gif;

import android.view.View;
import android.view.animation.Animation;

class FloatAdAnimationListener implements Animation.AnimationListener {

	final FloatAdView floatAdView;
	
	FloatAdAnimationListener(FloatAdView ad){
		floatAdView = ad;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	@Override
	public void onAnimationEnd(final Animation animation) {
		floatAdView.setVisibility(View.GONE);
	}

}
