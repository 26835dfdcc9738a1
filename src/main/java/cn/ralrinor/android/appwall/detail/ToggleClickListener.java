/*
 * Forwards a tap to AppDescriptionView.toggleContent with the context and original description
 * captured at construction, so each tap switches the owner between capped and full text.
 */
package cn.ralrinor.android.appwall.detail;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

class ToggleClickListener implements OnClickListener {

	final AppDescriptionView owner;
	private final Context context;
	private final String text;

	ToggleClickListener(AppDescriptionView owner, Context context,
			String description) {

		this.owner = owner;
		this.context = context;
		this.text = description;

	}

	public void onClick(View v) {
		owner.toggleContent(context, text);
	}

}
