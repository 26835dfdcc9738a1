package cn.ralrinor.android.appwall.theme;

/**
 * Constants for the app item state
 *
 */
public class ItemState {
  /**
   * Plain mutable statics rather than constants, so any code can reassign them and change the
   * meaning of a stored state.
   */
  public static int idle = 0;
  public static int active = 1;
  public static int finished = 2;
}
