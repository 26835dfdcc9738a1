// Stand-in for the AdsMogo mediation SDK (not on any registry): only the members the adapters in
// com/adsmogo/adapters/sdk use, written from their calls.
package com.adsmogo.controller.adsmogoconfigsource;

import com.adsmogo.model.obj.Extra;

public class AdsMogoConfigData {
	private final Extra extra;

	public AdsMogoConfigData(Extra extra) {
		this.extra = extra;
	}

	public Extra getExtra() {
		return extra;
	}
}
