/*
 * Removes a download overlay from AdClickHandler's container when its background is tapped, and
 * reports event 3. Taps on the overlay's button go to DownloadClickListener instead, since the
 * button handles its own clicks.
 */
package cn.ralrinor.android.ad.click;

import android.view.View;
import android.view.View.OnClickListener;

import cn.ralrinor.android.action2.AdLauncher;
import cn.ralrinor.android.ad.view.ButtonOverlay;
import cn.ralrinor.android.model.SlotAdInfo;

class DownloadDismissListener implements OnClickListener {
	final AdClickHandler outer;
	private final ButtonOverlay view;
	private final SlotAdInfo ad;

	DownloadDismissListener(AdClickHandler outer, ButtonOverlay overlay, SlotAdInfo ad) {
		super();
		this.outer = outer;
		this.view = overlay;
		this.ad = ad;
	}

	@Override
	public void onClick(View v) {
		outer.container.removeView(view);
		AdLauncher.reportEvent(outer.context, ad, 3);
	}
}
