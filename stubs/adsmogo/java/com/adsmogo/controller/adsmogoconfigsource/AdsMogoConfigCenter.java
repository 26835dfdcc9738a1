// Stand-in for the AdsMogo mediation SDK (not on any registry): only the members the adapters in
// com/adsmogo/adapters/sdk use, written from their calls.
package com.adsmogo.controller.adsmogoconfigsource;

import android.view.ViewGroup;

import com.adsmogo.model.obj.Extra;

/** The host's configuration: ad type (2 banner, 128 full screen), banner size (0-3), splash container. */
public class AdsMogoConfigCenter {
	public final AdsMogoConfigDataList adsMogoConfigDataList;
	private final int adType;
	private final int adSize;
	private final ViewGroup view;

	public AdsMogoConfigCenter(int adType, int adSize, ViewGroup view, Extra extra) {
		this.adType = adType;
		this.adSize = adSize;
		this.view = view;
		this.adsMogoConfigDataList = new AdsMogoConfigDataList(new AdsMogoConfigData(extra));
	}

	public int getAdType() {
		return adType;
	}

	public int getAdSize() {
		return adSize;
	}

	public ViewGroup getView() {
		return view;
	}
}
