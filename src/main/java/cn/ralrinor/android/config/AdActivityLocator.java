/*
 * Finds the ad activity class by name at runtime, trying AdActivity, then AdPushActivity, else
 * returning null.
 */
package cn.ralrinor.android.config;

public class AdActivityLocator {
	public static Class getAdActivity () {
		try {
			return Class.forName ("cn.ralrinor.android.AdActivity");
		} catch (ClassNotFoundException ex) {
			try {
				return Class.forName("cn.ralrinor.android.push.AdPushActivity");
			}catch (ClassNotFoundException ex1) {
				return null;
			}
		}
	}
}
