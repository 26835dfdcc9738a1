package cn.ralrinor.android.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Home-screen shortcuts for advertised apps (the launcher's INSTALL_SHORTCUT broadcast).
 */
public class AdInstallHelper {
	// launcher icon size in dp
	private static final int ICON_DP = 48;

	// a shortcut named label launching pkg, icon read from iconFilePath and sized for density;
	// isClean first removes a shortcut of the same name
	public static void addShortcut(Context context, String label, String pkg,
			String iconFilePath, float density, boolean isClean) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(pkg);
		// When the package has no launch intent, this falls back to a MAIN/LAUNCHER intent limited
		// to pkg.
		if (launch == null) {
			launch = new Intent(Intent.ACTION_MAIN);
			launch.addCategory(Intent.CATEGORY_LAUNCHER);
			launch.setPackage(pkg);
		}
		// The removal carries the same name and intent as the shortcut that is added next.
		if (isClean) {
			Intent remove = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
			remove.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
			remove.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
			context.sendBroadcast(remove);
		}
		Intent add = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		add.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
		add.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		// duplicate=false asks the launcher not to add a second shortcut with this name.
		add.putExtra("duplicate", false);
		// With no path, or a file that does not decode, the shortcut is sent without an icon.
		Bitmap icon = iconFilePath == null ? null : BitmapFactory.decodeFile(iconFilePath);
		if (icon != null) {
			// e.g. 48 dp at density 1.5 gives 72 px. A density of 0 or less leaves the bitmap at
			// its own size.
			int size = (int) (ICON_DP * density);
			if (size > 0)
				icon = Bitmap.createScaledBitmap(icon, size, size, true);
			add.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
		}
		context.sendBroadcast(add);
	}
}
