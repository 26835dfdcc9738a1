/*
 * Starts AdActionActivity with action "A" when a web overlay's button is tapped, after reporting
 * event 1. The url extra keeps its "web:" or "scr:" prefix, as on AdClickHandler's direct path,
 * and rsd and the ad id come from when the overlay was built. The overlay stays, so each tap
 * starts the activity again.
 */
package cn.ralrinor.android.ad.click;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import cn.ralrinor.android.action.AdActionActivity;
import cn.ralrinor.android.action2.AdLauncher;
import cn.ralrinor.android.model.SlotAdInfo;

class WebClickListener implements OnClickListener {
	private final SlotAdInfo ad;
	private final String url;
	private final String rsd;
	private final String adId;
	final AdClickHandler outer;

	WebClickListener(AdClickHandler outer, SlotAdInfo ad, String clickurl, String rsd, String adid) {
		super();
		this.outer = outer;
		this.ad = ad;
		this.url = clickurl;
		this.rsd = rsd;
		this.adId = adid;
	}

	@Override
	public void onClick(View v) {
		AdLauncher.reportEvent(outer.context, ad, 1);
		Intent i = AdActionActivity.createIntent(outer.context);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setAction("A");
		Bundle bb = new Bundle();
		bb.putString("url", url);
		bb.putString("rsd", rsd);
		bb.putString("adid", adId);
		i.putExtras(bb);
		outer.context.startActivity(i);

	}
}
