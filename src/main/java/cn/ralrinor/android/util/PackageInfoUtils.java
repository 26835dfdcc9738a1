/*
 * Reads the running app's own package info. Each getter falls back to an empty string, 0 or null
 * when the lookup fails.
 */
package cn.ralrinor.android.util;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageInfoUtils {
    /**
     * Looks up the running app's package with the given flags; failures are caught and give null.
     */
    public static PackageInfo getPackageInfo(Context context, int flag) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), flag);
        } catch (Exception e) {
        }
        return info;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context, 0);
        return info == null ? "" : info.versionName;
    } 

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context, 0);
        return info == null ? 0 : info.versionCode;
    } 

    public static String getPackageName(Context context) {
        PackageInfo info = getPackageInfo(context, 0);
        return info == null ? "" : info.packageName;
    }

    /**
     * GET_ACTIVITIES is needed for PackageManager to fill activities; without that flag the array
     * stays null.
     */
    public static ActivityInfo[] getActivities(Context context) {
        PackageInfo info = getPackageInfo(context, PackageManager.GET_ACTIVITIES);
        return info == null ? null : info.activities;
    }

    /**
     * GET_PERMISSIONS likewise makes PackageManager fill requestedPermissions; null is returned
     * when the lookup fails.
     */
    public static String[] getRequestedPermissions(Context context) {
        PackageInfo info = getPackageInfo(context, PackageManager.GET_PERMISSIONS);
        return info == null ? null : info.requestedPermissions;
    }
}
