/*
 * Click handler for the title bar's back button that finishes the activity. The context given at
 * construction must be an Activity, or the cast throws ClassCastException on the click.
 */
package cn.ralrinor.android.appwall.detail;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

class BackClickListener implements OnClickListener {
	final TitleBar titleBar;
	private final Context context;

	BackClickListener(TitleBar titleBar, final Context context) {
		this.titleBar = titleBar;
		this.context = context;
	}

	public void onClick(View view) {
		((Activity) this.context).finish();
	}
}
