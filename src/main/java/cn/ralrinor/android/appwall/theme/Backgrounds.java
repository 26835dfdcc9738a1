/*
 * Builds the state-dependent backgrounds for the app wall views. Each one is a StateListDrawable
 * that pairs a "normal" image with a "pressed" image. Most methods load both images from
 * nine-patch assets through NinePatchUtil. The back button uses bitmaps from BitmapLoader, and the
 * plain background uses solid colors from ThemeColors. Every method registers the same six state
 * specs in the same order, so a change to that order must be repeated in each method to keep the
 * views consistent. Each call builds a new StateListDrawable.
 */
package cn.ralrinor.android.appwall.theme;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import cn.ralrinor.android.util.BitmapLoader;
import cn.ralrinor.android.util.NinePatchUtil;

/**
 * State list backgrounds for the app wall views
 *
 */
public class Backgrounds {
  
  /**
   * Background for the download buttons of both item views. Each asset load has its own try block,
   * so a failed load leaves only that one image null. The exception is dropped, and the state list
   * is built from whatever was loaded.
   */
  public static StateListDrawable getDownloadButtonBackground(Context context) {
    Drawable normal = null;
    try {
      normal = NinePatchUtil.loadDrawable(context,"aduu_res/download_bg.9.png");
    } catch (Exception e) { }
    Drawable pressed = null;
    try {
      pressed = NinePatchUtil.loadDrawable(context,"aduu_res/download_bg_p.9.png");

    } catch (Exception e) { }
    
    StateListDrawable bg = new StateListDrawable();
    
    // state specs, matched in the order they are added
    int[] StatePressed = {android.R.attr.state_pressed, android.R.attr.state_enabled};
    int[] StateFocused = {android.R.attr.state_enabled, android.R.attr.state_focused};
    int[] StateEnabled = {android.R.attr.state_enabled};
    int[] StateFocusedInWindow = {android.R.attr.state_focused, android.R.attr.state_window_focused};
    int[] StateWindowFocused = {android.R.attr.state_window_focused};
    int[] StateSelected = {android.R.attr.state_selected};
    
    // StateListDrawable uses the first entry whose listed states are all present on the view. A
    // pressed, enabled view therefore gets the pressed image here before the enabled-only entry
    // below can match.
    bg.addState(StatePressed, pressed);
    bg.addState(StateFocused, pressed);
    // Any enabled view that is neither pressed nor focused stops at this entry and shows the
    // normal image. The three entries after it are reached only when the view is not enabled. For
    // example, a disabled view in a focused window skips the first four entries and shows the
    // pressed image through the window-focused entry.
    bg.addState(StateEnabled, normal);
    bg.addState(StateFocusedInWindow, pressed);
    bg.addState(StateWindowFocused, pressed);
    bg.addState(StateSelected, pressed);
    return bg;
  }
  
  /**
   * Transparent background that shows the accent color when pressed, focused or selected.
   */
  public static StateListDrawable getPlainStateBackground(Context context) {
    // Both images here are plain colors rather than loaded assets, so this background never has a
    // null image.
    Drawable normal = new ColorDrawable(Color.TRANSPARENT);
    // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and this call
    // is outside any try block. The accent color in ThemeColors must therefore stay a valid color
    // string such as "#RRGGBB".
    Drawable pressed = new ColorDrawable(Color.parseColor(ThemeColors.getAccentColor()));
    
    StateListDrawable bg = new StateListDrawable();
    
    // state specs, matched in the order they are added
    int[] StatePressed = {android.R.attr.state_pressed, android.R.attr.state_enabled};
    int[] StateFocused = {android.R.attr.state_enabled, android.R.attr.state_focused};
    int[] StateEnabled = {android.R.attr.state_enabled};
    int[] StateFocusedInWindow = {android.R.attr.state_focused, android.R.attr.state_window_focused};
    int[] StateWindowFocused = {android.R.attr.state_window_focused};
    int[] StateSelected = {android.R.attr.state_selected};
    
    bg.addState(StatePressed, pressed);
    bg.addState(StateFocused, pressed);
    bg.addState(StateEnabled, normal);
    bg.addState(StateFocusedInWindow, pressed);
    bg.addState(StateWindowFocused, pressed);
    bg.addState(StateSelected, pressed);
    return bg;
  }
  
  /**
   * Grid background used by AppIconItem's container and by AppItemView itself. The object is a
   * StateListDrawable but is returned as a plain Drawable, so callers that need state-list methods
   * must cast it.
   */
  public static Drawable getGridViewBackground(Context context) {
    Drawable normal = null;
    try {
      // Loading the normal and pressed images in separate try blocks means a failure on one still
      // lets the other be used.
      normal = NinePatchUtil.loadDrawable(context,"aduu_res/gridview_bg.9.png");
    } catch (Exception e) { }
    
    Drawable pressed = null;
    try {
      pressed = NinePatchUtil.loadDrawable(context,"aduu_res/gridview_bg_p.9.png");
    } catch (Exception e) { }
    
    StateListDrawable bg = new StateListDrawable();
    
    // state specs, matched in the order they are added
    int[] StatePressed = {android.R.attr.state_pressed, android.R.attr.state_enabled};
    int[] StateFocused = {android.R.attr.state_enabled, android.R.attr.state_focused};
    int[] StateEnabled = {android.R.attr.state_enabled};
    int[] StateFocusedInWindow = {android.R.attr.state_focused, android.R.attr.state_window_focused};
    int[] StateWindowFocused = {android.R.attr.state_window_focused};
    int[] StateSelected = {android.R.attr.state_selected};
    
    bg.addState(StatePressed, pressed);
    bg.addState(StateFocused, pressed);
    bg.addState(StateEnabled, normal);
    bg.addState(StateFocusedInWindow, pressed);
    bg.addState(StateWindowFocused, pressed);
    bg.addState(StateSelected, pressed);
    return bg;
  }
  
  /**
   * Row background for CompactAppItemView, built from the list item assets with the same state
   * order as the others.
   */
  public static Drawable getListItemBackground(Context context) {
    Drawable normal = null;
    try {
      normal = NinePatchUtil.loadDrawable(context,"aduu_res/list_item_bg.9.png");
    } catch (Exception e) { }
    
    Drawable pressed = null;
    try {
      pressed = NinePatchUtil.loadDrawable(context,"aduu_res/list_item_bg_p.9.png");
    } catch (Exception e) { }
    
    StateListDrawable bg = new StateListDrawable();
    
    // state specs, matched in the order they are added
    int[] StatePressed = {android.R.attr.state_pressed, android.R.attr.state_enabled};
    int[] StateFocused = {android.R.attr.state_enabled, android.R.attr.state_focused};
    int[] StateEnabled = {android.R.attr.state_enabled};
    int[] StateFocusedInWindow = {android.R.attr.state_focused, android.R.attr.state_window_focused};
    int[] StateWindowFocused = {android.R.attr.state_window_focused};
    int[] StateSelected = {android.R.attr.state_selected};
    
    bg.addState(StatePressed, pressed);
    bg.addState(StateFocused, pressed);
    bg.addState(StateEnabled, normal);
    bg.addState(StateFocusedInWindow, pressed);
    bg.addState(StateWindowFocused, pressed);
    bg.addState(StateSelected, pressed);
    return bg;
  }
  
  /**
   * Pairs the share bar's normal and pressed nine-patch assets under the same six state specs. The
   * pressed asset also serves the focused, window-focused and selected entries.
   */
  public static Drawable getShareBarButtonBackground(Context context) {
    Drawable normal = null;
    try {
      normal = NinePatchUtil.loadDrawable(context,"aduu_res/share_bar_button_background_normal.9.png");
    } catch (Exception e) { }
    
    Drawable pressed = null;
    try {
      pressed = NinePatchUtil.loadDrawable(context,"aduu_res/share_bar_button_background_pressed.9.png");
    } catch (Exception e) { }
    
    StateListDrawable bg = new StateListDrawable();
    
    // state specs, matched in the order they are added
    int[] StatePressed = {android.R.attr.state_pressed, android.R.attr.state_enabled};
    int[] StateFocused = {android.R.attr.state_enabled, android.R.attr.state_focused};
    int[] StateEnabled = {android.R.attr.state_enabled};
    int[] StateFocusedInWindow = {android.R.attr.state_focused, android.R.attr.state_window_focused};
    int[] StateWindowFocused = {android.R.attr.state_window_focused};
    int[] StateSelected = {android.R.attr.state_selected};
    
    bg.addState(StatePressed, pressed);
    bg.addState(StateFocused, pressed);
    bg.addState(StateEnabled, normal);
    bg.addState(StateFocusedInWindow, pressed);
    bg.addState(StateWindowFocused, pressed);
    bg.addState(StateSelected, pressed);
    return bg;
  }
  
  /**
   * Banner background built the same way. A view that is enabled and only selected still shows the
   * normal image, because the enabled entry is matched before the selected one.
   */
  public static Drawable getBannerBackground(Context context) {
    Drawable normal = null;
    try {
      normal = NinePatchUtil.loadDrawable(context,"aduu_res/banner_bg.9.png");
    } catch (Exception e) { }
    
    Drawable pressed = null;
    try {
      pressed = NinePatchUtil.loadDrawable(context,"aduu_res/banner_bg_p.9.png");
    } catch (Exception e) { }
    
    StateListDrawable bg = new StateListDrawable();
    
    // state specs, matched in the order they are added
    int[] StatePressed = {android.R.attr.state_pressed, android.R.attr.state_enabled};
    int[] StateFocused = {android.R.attr.state_enabled, android.R.attr.state_focused};
    int[] StateEnabled = {android.R.attr.state_enabled};
    int[] StateFocusedInWindow = {android.R.attr.state_focused, android.R.attr.state_window_focused};
    int[] StateWindowFocused = {android.R.attr.state_window_focused};
    int[] StateSelected = {android.R.attr.state_selected};
    
    bg.addState(StatePressed, pressed);
    bg.addState(StateFocused, pressed);
    bg.addState(StateEnabled, normal);
    bg.addState(StateFocusedInWindow, pressed);
    bg.addState(StateWindowFocused, pressed);
    bg.addState(StateSelected, pressed);
    return bg;
  }
  
  /**
   * Uses plain bitmaps rather than nine-patches, so the back images are drawn scaled to the view's
   * bounds instead of stretching marked regions. A throw from BitmapLoader leaves that image null.
   */
  public static Drawable getBackButtonBackground(Context context) {
    BitmapDrawable normal = null;
    try {
      normal = new BitmapDrawable(BitmapLoader.loadBitmap(context,"aduu_res/back.png",true));
    } catch (Exception e) { }
    
    BitmapDrawable pressed = null;
    try {
      pressed = new BitmapDrawable(BitmapLoader.loadBitmap(context,"aduu_res/back_p.png",true));
    } catch (Exception e) { }
    
    StateListDrawable bg = new StateListDrawable();
    
    // state specs, matched in the order they are added
    int[] StatePressed = {android.R.attr.state_pressed, android.R.attr.state_enabled};
    int[] StateFocused = {android.R.attr.state_enabled, android.R.attr.state_focused};
    int[] StateEnabled = {android.R.attr.state_enabled};
    int[] StateFocusedInWindow = {android.R.attr.state_focused, android.R.attr.state_window_focused};
    int[] StateWindowFocused = {android.R.attr.state_window_focused};
    int[] StateSelected = {android.R.attr.state_selected};
    
    bg.addState(StatePressed, pressed);
    bg.addState(StateFocused, pressed);
    bg.addState(StateEnabled, normal);
    bg.addState(StateFocusedInWindow, pressed);
    bg.addState(StateWindowFocused, pressed);
    bg.addState(StateSelected, pressed);
    return bg;
  }
}
