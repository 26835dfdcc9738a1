// Stand-in for the galribex mediation SDK (not on any registry): only the members the adapters in
// com/galribex/screen use, written from their calls.
package com.galribex;

import java.util.HashMap;
import java.util.Map;

/** The registry an adapter's static load(a) fills: a key such as "21_instl" to the adapter class. */
public class a {
	private final Map<String, Class<?>> adapters = new HashMap<String, Class<?>>();

	public void a(String key, Class<?> adapter) {
		adapters.put(key, adapter);
	}

	/** The host's lookup: the adapter class registered under key, or null. */
	public Class<?> get(String key) {
		return adapters.get(key);
	}
}
