package cn.ralrinor.android.appwall.theme;

/**
 * Layout of the app wall: current holds the chosen one, 0 while none is chosen
 *
 */
public class LayoutMode {
  /**
   * Plain mutable statics rather than constants, so any code can reassign them and change the
   * meaning of a stored layout.
   */
  public static int current = 0;
  /**
   * AppWallData builds list pages only for layoutType 2, the value held here.
   */
  public static int grid = 1;
  public static int list = 2;
}
