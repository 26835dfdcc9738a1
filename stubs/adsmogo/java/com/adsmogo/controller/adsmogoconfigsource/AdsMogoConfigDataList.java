// Stand-in for the AdsMogo mediation SDK (not on any registry): only the members the adapters in
// com/adsmogo/adapters/sdk use, written from their calls.
package com.adsmogo.controller.adsmogoconfigsource;

public class AdsMogoConfigDataList {
	private final AdsMogoConfigData cur;

	public AdsMogoConfigDataList(AdsMogoConfigData cur) {
		this.cur = cur;
	}

	public AdsMogoConfigData getCurConfigData() {
		return cur;
	}
}
