/*
 * Holds the app wall's colors as hex strings that callers pass to Color.parseColor. The fields are
 * private and have no setters, so the values never change at run time.
 */
package cn.ralrinor.android.appwall.theme;

/**
 * Static color configuration of the app wall
 *
 */
public class ThemeColors {
  private static String primaryColor = "#2396a9";
  private static String accentColor = "#29b8d6";
  private static String borderColor = "#D4D4D4";
  private static String backgroundColor = "#F7F7F7";
  
  public static String getBackgroundColor() {
    return backgroundColor;
  }
  
  public static String getBorderColor() {
    return borderColor;
  }
  
  public static String getPrimaryColor() {
    return primaryColor;
  }
  
  public static String getAccentColor() {
    return accentColor;
  }
}
