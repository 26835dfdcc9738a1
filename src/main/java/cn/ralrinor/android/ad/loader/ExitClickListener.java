/*
 * Click handler for the exit ad's close button: it finishes the Activity held by ExitAdView's
 * context, ending the ad screen.
 */
package cn.ralrinor.android.ad.loader;

import android.app.Activity;
import android.view.View;

class ExitClickListener implements View.OnClickListener {

	final ExitAdView owner;

	ExitClickListener(ExitAdView exitAdView) {
		owner = exitAdView;
	}

	@Override
	public void onClick(View v) {

		((Activity) owner.context).finish();
	}
}
