/*
 * Dials from a tel overlay's button. A tap reports event 1, then drops the first four characters
 * of the full URL, so "tel:5550100" dials "5550100". The overlay stays, so every tap repeats both
 * steps.
 */
package cn.ralrinor.android.ad.click;

import android.view.View;
import android.view.View.OnClickListener;

import cn.ralrinor.android.action2.AdLauncher;
import cn.ralrinor.android.model.SlotAdInfo;
import cn.ralrinor.android.util.AduuUtils;

class TelClickListener implements OnClickListener {
	private final SlotAdInfo ad;
	private final String url;
	final AdClickHandler outer;

	TelClickListener(AdClickHandler outer, SlotAdInfo ad, String clickurl) {
		super();
		this.outer = outer;
		this.ad = ad;
		this.url = clickurl;
	}

	@Override
	public void onClick(View v) {
		AdLauncher.reportEvent(outer.context, ad, 1);
		AduuUtils.callPhone(outer.context, url.substring(4));
	}
}
