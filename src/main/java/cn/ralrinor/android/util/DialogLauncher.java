package cn.ralrinor.android.util;

import android.content.Context;

/**
 * Made by ActionClickListener; it only keeps the context.
 */
public class DialogLauncher {
	/**
	 * Keeps the given context as is; nothing else is set up here.
	 */
	Context context;

	public DialogLauncher(Context context) {
		this.context = context;
	}
}
