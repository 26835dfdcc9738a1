/*
 * Deferred step that adds the close button to the ad frame; ExitAdView posts it with a delay so
 * the button appears late.
 */
package cn.ralrinor.android.ad.loader;

import android.widget.ImageView;
import android.widget.RelativeLayout;

class ShowExitButtonTask implements Runnable {

	private final RelativeLayout layout;
	private final ImageView imageView;
	private final RelativeLayout.LayoutParams params;

	final ExitAdView owner;

	ShowExitButtonTask(ExitAdView exitAdView, RelativeLayout frame, ImageView button,
			RelativeLayout.LayoutParams buttonParams) {
		
		owner = exitAdView;
		layout = frame;
		imageView = button;
		params = buttonParams;
	}

	@Override
	public void run() {

		// Adds the button with its top-right params; it runs on the posting handler's thread.
		layout.addView(imageView, params);

	}

}
