// Stand-in for the AdsMogo mediation SDK (not on any registry): only the members the adapters in
// com/adsmogo/adapters/sdk use, written from their calls.
package com.adsmogo.model.obj;

/** Banner colours, hex digits without '#'. */
public class Extra {
	public String bgColor;
	public String textColor;
}
