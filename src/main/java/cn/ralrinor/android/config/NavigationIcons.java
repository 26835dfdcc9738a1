/*
 * Builds two-image state drawables for navigation and toolbar buttons from asset pairs under
 * aduu_res: a normal PNG and a _p variant, both loaded through NinePatchUtil. Every public method
 * runs the same steps: load both images, swallowing load errors so a missing asset leaves that
 * drawable null, then add state sets in one fixed order. StateListDrawable uses the first set that
 * the view's state matches, so that order decides which image shows. The methods share no state,
 * may be called in any order and each returns a new drawable.
 */
package cn.ralrinor.android.config;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import cn.ralrinor.android.util.NinePatchUtil;

public class NavigationIcons {

	/**
	 * Back button: the normal image shows only for an enabled view that is neither pressed nor
	 * focused, and the _p image shows for the other listed states.
	 */
	public static StateListDrawable getBackIcon(Context ctx) {
		Drawable normal = null;
		// Any exception is swallowed, leaving normal null for the enabled_only entry below.
		try {
			normal = NinePatchUtil.loadDrawable(ctx , "aduu_res/1_navigation_back.png");
		} catch (Exception e) {
		}
		Drawable pressed = null;
		try {
			pressed = NinePatchUtil.loadDrawable(ctx , "aduu_res/1_navigation_back_p.png");
		} catch (Exception e) {
		}
		StateListDrawable bg = new StateListDrawable();
		int[] pressed_enabled = new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled };
		int[] enabled_focused = new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused };
		int[] enabled_only = new int[] { android.R.attr.state_enabled };
		int[] focused_window = new int[] { android.R.attr.state_focused,
				android.R.attr.state_window_focused };
		int[] window_only = new int[] { android.R.attr.state_window_focused };
		int[] selected = new int[] { android.R.attr.state_selected };
		// Order matters: a pressed enabled view matches this first entry and shows the _p image.
		bg.addState(pressed_enabled, pressed);
		// A focused enabled view also shows the _p image, because this entry comes before the
		// plain enabled entry.
		bg.addState(enabled_focused, pressed);
		// Catches every remaining enabled state, so the three entries after it are reached only by
		// disabled views.
		bg.addState(enabled_only, normal);
		bg.addState(focused_window, pressed);
		// Example: a disabled view in a focused window fails the enabled entries and the focus
		// entry, then matches here and shows the _p image.
		bg.addState(window_only, pressed);
		// A state matching none of the six entries, such as a disabled view without window focus
		// or selection, draws no image.
		bg.addState(selected, pressed);
		return bg;
	}

	/**
	 * Forward button, built the same way from the 1_navigation_forward pair.
	 */
	public static StateListDrawable getForwardIcon(Context ctx) {
		Drawable normal = null;
		try {
			normal = NinePatchUtil.loadDrawable(ctx , "aduu_res/1_navigation_forward.png");
		} catch (Exception e) {
		}
		Drawable pressed = null;
		try {
			pressed = NinePatchUtil.loadDrawable(ctx , "aduu_res/1_navigation_forward_p.png");
		} catch (Exception e) {
		}
		// Same six-entry order as getBackIcon, so the same view states pick the normal or the _p
		// image.
		StateListDrawable bg = new StateListDrawable();
		int[] pressed_enabled = new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled };
		int[] enabled_focused = new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused };
		int[] enabled_only = new int[] { android.R.attr.state_enabled };
		int[] focused_window = new int[] { android.R.attr.state_focused,
				android.R.attr.state_window_focused };
		int[] window_only = new int[] { android.R.attr.state_window_focused };
		int[] selected = new int[] { android.R.attr.state_selected };
		bg.addState(pressed_enabled, pressed);
		bg.addState(enabled_focused, pressed);
		bg.addState(enabled_only, normal);
		bg.addState(focused_window, pressed);
		bg.addState(window_only, pressed);
		bg.addState(selected, pressed);
		return bg;
	}

	/**
	 * Refresh button, built the same way from the 1_navigation_refresh pair.
	 */
	public static StateListDrawable getRefreshIcon(Context ctx) {
		Drawable normal = null;
		try {
			normal = NinePatchUtil.loadDrawable(ctx , "aduu_res/1_navigation_refresh.png");
		} catch (Exception e) {
		}
		Drawable pressed = null;
		try {
			pressed = NinePatchUtil.loadDrawable(ctx ,
					"aduu_res/1_navigation_refresh_p.png");
		} catch (Exception e) {
		}
		StateListDrawable bg = new StateListDrawable();
		int[] pressed_enabled = new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled };
		int[] enabled_focused = new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused };
		int[] enabled_only = new int[] { android.R.attr.state_enabled };
		int[] focused_window = new int[] { android.R.attr.state_focused,
				android.R.attr.state_window_focused };
		int[] window_only = new int[] { android.R.attr.state_window_focused };
		int[] selected = new int[] { android.R.attr.state_selected };
		bg.addState(pressed_enabled, pressed);
		bg.addState(enabled_focused, pressed);
		bg.addState(enabled_only, normal);
		bg.addState(focused_window, pressed);
		bg.addState(window_only, pressed);
		bg.addState(selected, pressed);
		return bg;
	}

	/**
	 * Website button; its assets use the 7_location_web_site prefix, but the state table matches
	 * the navigation icons.
	 */
	public static StateListDrawable getWebsiteIcon(Context ctx) {
		Drawable normal = null;
		try {
			normal = NinePatchUtil.loadDrawable(ctx , "aduu_res/7_location_web_site.png");
		} catch (Exception e) {
		}
		Drawable pressed = null;
		try {
			pressed = NinePatchUtil.loadDrawable(ctx ,
					"aduu_res/7_location_web_site_p.png");
		} catch (Exception e) {
		}
		StateListDrawable bg = new StateListDrawable();
		int[] pressed_enabled = new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled };
		int[] enabled_focused = new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused };
		int[] enabled_only = new int[] { android.R.attr.state_enabled };
		int[] focused_window = new int[] { android.R.attr.state_focused,
				android.R.attr.state_window_focused };
		int[] window_only = new int[] { android.R.attr.state_window_focused };
		int[] selected = new int[] { android.R.attr.state_selected };
		bg.addState(pressed_enabled, pressed);
		bg.addState(enabled_focused, pressed);
		bg.addState(enabled_only, normal);
		bg.addState(focused_window, pressed);
		bg.addState(window_only, pressed);
		bg.addState(selected, pressed);
		return bg;
	}

	/**
	 * Cancel button; its asset names use hyphens, unlike most other pairs, and must match the
	 * files exactly.
	 */
	public static StateListDrawable getCancelIcon(Context ctx) {
		Drawable normal = null;
		try {
			normal = NinePatchUtil.loadDrawable(ctx , "aduu_res/1-navigation-cancel.png");
		} catch (Exception e) {
		}
		Drawable pressed = null;
		try {
			pressed = NinePatchUtil.loadDrawable(ctx ,
					"aduu_res/1-navigation-cancel_p.png");
		} catch (Exception e) {
		}
		StateListDrawable bg = new StateListDrawable();
		int[] pressed_enabled = new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled };
		int[] enabled_focused = new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused };
		int[] enabled_only = new int[] { android.R.attr.state_enabled };
		int[] focused_window = new int[] { android.R.attr.state_focused,
				android.R.attr.state_window_focused };
		int[] window_only = new int[] { android.R.attr.state_window_focused };
		int[] selected = new int[] { android.R.attr.state_selected };
		bg.addState(pressed_enabled, pressed);
		bg.addState(enabled_focused, pressed);
		bg.addState(enabled_only, normal);
		bg.addState(focused_window, pressed);
		bg.addState(window_only, pressed);
		bg.addState(selected, pressed);
		return bg;
	}

	/**
	 * Microphone button from the 10-device-access-mic pair, with the same state table as the
	 * others.
	 */
	public static StateListDrawable getMicIcon(Context ctx) {
		Drawable normal = null;
		try {
			normal = NinePatchUtil.loadDrawable(ctx , "aduu_res/10-device-access-mic.png");
		} catch (Exception e) {
		}
		Drawable pressed = null;
		try {
			pressed = NinePatchUtil.loadDrawable(ctx ,
					"aduu_res/10-device-access-mic_p.png");
		} catch (Exception e) {
		}
		StateListDrawable bg = new StateListDrawable();
		int[] pressed_enabled = new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled };
		int[] enabled_focused = new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused };
		int[] enabled_only = new int[] { android.R.attr.state_enabled };
		int[] focused_window = new int[] { android.R.attr.state_focused,
				android.R.attr.state_window_focused };
		int[] window_only = new int[] { android.R.attr.state_window_focused };
		int[] selected = new int[] { android.R.attr.state_selected };
		bg.addState(pressed_enabled, pressed);
		bg.addState(enabled_focused, pressed);
		bg.addState(enabled_only, normal);
		bg.addState(focused_window, pressed);
		bg.addState(window_only, pressed);
		bg.addState(selected, pressed);
		// A new StateListDrawable is returned on each call, so each view can be given its own.
		return bg;
	}

}
