/*
 * Posted by showSplashAd to the main thread. It builds a SplashAdView for the cached ad and
 * listener, stores it as the loader's splashView so SplashRemoveTask can find it, and adds it to
 * the given view, which must be a RelativeLayout.
 */
package cn.ralrinor.android.ad.loader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.ralrinor.android.AdListener;
import cn.ralrinor.android.view.SplashAdView;
import cn.ralrinor.android.model.AdItemLite;

class SplashShowTask implements Runnable {
	final SplashAdLoader owner;
	private final AdItemLite splashAd;
	private final AdListener listener;
	private final View view;
	
	SplashShowTask(SplashAdLoader owner, AdItemLite splashAd, AdListener listener,
			View view) {
		this.owner = owner;
		this.splashAd = splashAd;
		this.listener = listener;
		this.view = view;
	}
	
	@Override
	public void run() {
		// MATCH_PARENT in both directions makes the splash cover the whole container.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		owner.splashView = new SplashAdView(owner.context, splashAd, listener);
		((RelativeLayout) view).addView(owner.splashView, params);
	}
}
