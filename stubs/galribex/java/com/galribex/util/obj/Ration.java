// Stand-in for the galribex mediation SDK (not on any registry): only the members the adapters in
// com/galribex/screen use, written from their calls.
package com.galribex.util.obj;

/** One network's entry: key the app id, key2 the secret, suffixKey the slot key. */
public class Ration {
	public String key;
	public String key2;
	public String suffixKey;
}
