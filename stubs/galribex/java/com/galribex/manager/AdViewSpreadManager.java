// Stand-in for the galribex mediation SDK (not on any registry): only the members the adapters in
// com/galribex/screen use, written from their calls.
package com.galribex.manager;

import android.view.ViewGroup;

/** The splash (spread) manager; viewGroup[0] is the splash container, a RelativeLayout. */
public class AdViewSpreadManager extends AdViewManager {
	public ViewGroup[] viewGroup;
}
