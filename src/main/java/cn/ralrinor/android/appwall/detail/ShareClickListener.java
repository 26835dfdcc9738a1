package cn.ralrinor.android.appwall.detail;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import cn.ralrinor.android.util.AduuUtils;

/**
 * Shares the stored text as plain text.
 */
class ShareClickListener implements OnClickListener {
	final TitleBar titleBar;
	private final String text;

	ShareClickListener(TitleBar titleBar, final String text) {
		this.titleBar = titleBar;
		this.text = text;
	}

	public void onClick(View view) {
		// Null or empty text makes the click do nothing.
		if (!TextUtils.isEmpty(this.text)) {
			AduuUtils.share(this.titleBar.getContext(), "text/*", "Share",
					this.text);
		}
	}
}
