// Stand-in for the AdsMogo mediation SDK (not on any registry): only the members the adapters in
// com/adsmogo/adapters/sdk use, written from their calls.
package com.adsmogo.model.obj;

/** One network's entry; key is a JSON string {"appid":..,"appsecret":..}. */
public class Ration {
	public String key;
}
