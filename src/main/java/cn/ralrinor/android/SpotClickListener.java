package cn.ralrinor.android;

import android.view.View;

/**
 * Closes AdSpotActivity when its button is clicked.
 */
class SpotClickListener implements View.OnClickListener {
	final AdSpotActivity activity;

	SpotClickListener(AdSpotActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Any view given this listener closes the whole activity, not only itself.
		activity.finish();
	}
}
