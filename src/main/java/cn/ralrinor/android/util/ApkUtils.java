/*
 * Inspects APK archives and installed packages through PackageManager, and drives the path from an
 * ad's download URL to a launch, an install prompt or a new download. Every downloaded file lives
 * in the cache directory under the last segment of the URL's path, so the status checks and
 * startInstallOrDownload all recompute the same file from the URL. The archive's package name and
 * version are compared with the installed copy to decide between launching and installing. Most
 * methods catch exceptions and return false, null or nothing, so callers never see failures.
 */
package cn.ralrinor.android.util;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.File;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.ralrinor.android.action.AdActionActivity;
import cn.ralrinor.android.action2.AdLauncher;
import cn.ralrinor.android.download.DownloadManager;
import cn.ralrinor.android.download.DownloadEventDispatcher;
import cn.ralrinor.android.download.DownloadStarter;
import cn.ralrinor.android.install.InstallListener;
import cn.ralrinor.android.install.InstallNotifier;
import cn.ralrinor.android.model.BaseAdInfo;

public class ApkUtils {
    /**
     * Any failure to resolve or start the package's launch intent is caught and reported as false,
     * so callers can't tell a missing package from a start error.
     */
    public static boolean launchApp(Context context, String packageName) {
        try {
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads package metadata straight from an archive file without installing it. The map is empty
     * when the file can't be parsed as a package, and null when an exception escapes.
     */
    public static Map getApkInfo(Context context, File file) {
        try {
            Map map = new HashMap();
            final String path = file.getPath();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo info = packageManager.getPackageArchiveInfo(path, 0);
            if (info != null) {
                ApplicationInfo appInfo = info.applicationInfo;
                // Pointing both source paths at the archive lets getApplicationLabel load the
                // label from the archive's own resources rather than from an installed copy.
                appInfo.sourceDir = path;
                appInfo.publicSourceDir = path;
                String appName = packageManager.getApplicationLabel(appInfo).toString();
                String packageName = appInfo.packageName;
                String version = info.versionName;
                int buildVersion = info.versionCode;
                map.put("appName", appName);
                map.put("packageName", packageName);
                map.put("versionName", version);
                // The version code is stored as a string, so readers such as getInstallablePackage
                // must parse it back.
                map.put("versionCode", "" + buildVersion);
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the package name only when that package is already installed at the same or a higher
     * version, and null otherwise, so a non-null result means launch rather than install. Example:
     * archive versionCode 5 with installed 3 gives null; installed 5 with another versionName is
     * not the same version but not older either, so the name is returned.
     */
    public static String getInstallablePackage(Context context, File file) {
        try {
            Map map = getApkInfo(context, file);

            Logger.error("runAppWithApkInfo", map.toString());

            if (map != null && map.size() != 0) {
                String packageName = (String) map.get("packageName");
                int versionCode = Integer.parseInt((String) map.get("versionCode"));
                String versionName = (String) map.get("versionName");

                if (isPackageInstalled(context, packageName)) {
                    if (isSameVersionInstalled(context, packageName, versionCode, versionName)) {
                        return packageName;
                    } else if (!hasOlderInstalledVersion(context, packageName, versionCode,
                            versionName)) {
                        return packageName;
                    }
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Name, versionCode and versionName must all match. getPackageInfo throws for an unknown
     * package, which lands in the catch and gives false.
     */
    public static boolean isSameVersionInstalled(Context context, String packageName, int versionCode, String versionName) {
        try {
            boolean result = true;
            PackageManager pm = context.getPackageManager();
            PackageInfo installedPkg = pm.getPackageInfo(packageName, 0);
            if (installedPkg == null) {
                result = false;
            } else {
                if (!packageName.equals(installedPkg.packageName)
                        || versionCode != installedPkg.versionCode
                        || !versionName.equals(installedPkg.versionName)) result = false;
            }
            return result;
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * An unknown package makes getPackageInfo throw rather than return null, so that case returns
     * false through the catch.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            boolean result = true;
            PackageInfo installedPkg = null;
            PackageManager pm = context.getPackageManager();
            installedPkg = pm.getPackageInfo(packageName, 0);
            if (installedPkg == null) result = false;
            return result;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Input is "package,versionCode,versionName" entries joined by ";". Output has one
     * "package,status;" entry per input: 0 means not installed, 1 installed with the same code and
     * name, 2 installed with a different one. Example: "a,3,1.0;b,1,x", with a installed as
     * 3/"1.0" and b missing, gives "a,1;b,0;".
     */
    public static String getUpdateStatus(Context context, String path) {
        try {
            String[] pkgSet = path.split(";");
            String[][] pkgInfos = new String[pkgSet.length][];
            for (int i = 0; i < pkgSet.length; i++) {
                String[] _infos = pkgSet[i].split(",");
                pkgInfos[i] = new String[_infos.length];
                for (int j = 0; j < _infos.length; j++) {
                    pkgInfos[i][j] = _infos[j];
                }
            }

            int count = 0;
            String[][] result = new String[pkgInfos.length][2];
            PackageManager pm = context.getPackageManager();
            // Indexing installed packages by name once turns each lookup below into a map access
            // instead of a scan.
            List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
            Map map = new HashMap();
            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo info = packageInfos.get(i);
                map.put(info.packageName, info);
            }

            // The three tests are mutually exclusive, so each entry fills exactly one row and
            // count never passes the array size. If an installed entry has fewer than three
            // fields, parseInt or the index throws and the whole call returns null.
            for (String[] infos : pkgInfos) {
                PackageInfo pkg = (PackageInfo) map.get(infos[0]);
                // 未安装
                if (null == pkg) {
                    result[count][0] = infos[0];
                    result[count++][1] = "0";
                }
                // 已安装,版本不同
                if (null != pkg && (pkg.versionCode != Integer.parseInt(infos[1]) || !pkg.versionName.equals(infos[2]))) {
                    result[count][0] = infos[0];
                    result[count++][1] = "2";
                }
                // 已安装,版本相同
                if (null != pkg && pkg.versionCode == Integer.parseInt(infos[1]) && pkg.versionName.equals(infos[2])) {
                    result[count][0] = infos[0];
                    result[count++][1] = "1";
                }
            }

            StringBuffer buf = new StringBuffer();
            for (String[] _infos : result) {
                for (int i = 0; i < _infos.length; i++) {
                    buf.append(_infos[i]);
                    if (i != _infos.length - 1) {
                        buf.append(",");
                    }
                }
                buf.append(";");
            }
            return buf.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True only when a non-system installed package with this name has a lower versionCode than
     * the given one. System packages are skipped, so an older system copy still gives false.
     */
    public static boolean hasOlderInstalledVersion(Context context, String packageName, int versionCode, String versionName) {
        try {
            boolean hasOlder = false;
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo info = packageInfos.get(i);
                if ((info.applicationInfo.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) == 0) {
                    if (packageName.equals(info.packageName) && versionCode > info.versionCode) {
                        hasOlder = true;
                        break;
                    }
                    hasOlder = false;
                }
            }
            return hasOlder;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Opens the install screen built by installIntent; a failure to start it is swallowed.
     */
    public static void startInstallActivity(Context context, File file, BaseAdInfo task, InstallListener listener) {
        try {
            context.startActivity(installIntent(context, file, task, listener));
        } catch (Exception e) {
        }
    }

    // the install screen, AdActivity "F"; the install notification opens it too
    static Intent installIntent(Context context, File file, BaseAdInfo task, InstallListener listener) {
        Intent intent = AdActionActivity.createIntent(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("F");
        // Only the file's bare name goes into the extras, not its path. The listener cast throws
        // ClassCastException unless the InstallListener is also Serializable, and
        // startInstallActivity then swallows that.
        Bundle bundle = new Bundle();
        bundle.putString("file", file.getName());
        bundle.putString("install_from", "APK_INSTALL");
        bundle.putString("rsd", task.getRsd() + "");
        bundle.putString("adId", task.getId() + "");
        bundle.putSerializable("cpaListener", (Serializable) listener);
        intent.putExtras(bundle);
        return intent;
    }
    
    public static boolean isNewDownload(Context context, String url) {
        try {
            boolean result = true;
            if (FileUtils.getCacheFile(context, new File(new URL(url).getFile()).getName()).exists()
                || hasDownloadedArchive(context, url)) result = false;
            return result;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A cached file counts as downloaded only when PackageManager can parse it as a package, so a
     * missing or unparseable file gives false.
     */
    public static boolean hasDownloadedArchive(Context context, String url) {
        try {
            File file = FileUtils.getCacheFile(context, new File(new URL(url).getFile()).getName());
            boolean hasDownloaded = false;
            try {
                if (null != context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES)) {
                    hasDownloaded = true;
                }
            } catch (Exception e1) {
                hasDownloaded = false;
            }
            return hasDownloaded;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True when a cached file exists that isn't yet a parseable archive and DownloadManager
     * reports the same file name as in progress.
     */
    public static boolean isDownloadPending(Context context, String url) {
        try {
            String fileName = new File(new URL(url).getFile()).getName();
            return FileUtils.getCacheFile(context, fileName).exists() && !hasDownloadedArchive(context, url)
                    && DownloadManager.getInstance(context).isDownloading(fileName);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Complete means the cached file exists and also parses as a package; the install branches in
     * this file and in DownloadEventReporter check this before prompting.
     */
    public static boolean isDownloadedArchive(Context context, String url) {
        try {
            return FileUtils.getCacheFile(context, new File(new URL(url).getFile()).getName()).exists()
                    && hasDownloadedArchive(context, url);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Chooses one of three paths. It launches the app if getInstallablePackage finds it installed
     * at the same or a higher version; otherwise it shows the install prompt if the archive is
     * complete; otherwise it starts a download. getInstallablePackage re-reads the archive on each
     * of its calls here.
     */
    public static void startInstallOrDownload(Context context, BaseAdInfo task, String url) {
        try {
            String fileName = new File(new URL(url).getFile()).getName();
            File newFile = FileUtils.getCacheFile(context, fileName);
            boolean needsInstall = false;
            if (null == getInstallablePackage(context, newFile) || getInstallablePackage(context, newFile).length() == 0) {
                needsInstall = true;
            }
            if (!needsInstall) {
                launchApp(context, getInstallablePackage(context, newFile));
            } else if (isDownloadedArchive(context, url) && needsInstall) {
                // The notification id comes from the MD5 of the file name, the same expression
                // DownloadEventReporter.onPauseChanged uses when registering the task. Both
                // therefore address one notification for a given file.
                int nId = AduuUtils.readIntAt(Md5Util.md5(fileName), 0);

                // The notification is FLAG_NO_CLEAR, so it stays until cancelled in code. The
                // install screen is also opened at once, and event 4 is reported after both.
                NotificationHelper.showInstallNotification(context, android.R.drawable.stat_sys_download, 
                    "点击安装", "点击安装", fileName,
                    nId, task, newFile, Notification.FLAG_NO_CLEAR,
                    new InstallNotifier(nId, 1, newFile));
                startInstallActivity(context, newFile, task, 
                    new InstallNotifier(nId, 0, newFile));
                AdLauncher.reportEvent(context, task, 4);

            } else {
                // The download starts with a listener for storage and task-limit failures. This
                // ad's error and progress reporters are then set on the shared
                // DownloadEventDispatcher.
                DownloadStarter.enqueue(context, url, new DownloadFailureListener(context, task));
                DownloadEventDispatcher.getInstance().setErrorCallback(new DownloadResultReporter(context, task));
                DownloadEventDispatcher.getInstance().setEventCallback(new DownloadEventReporter(context, task));
            }
        } catch (Exception e) {
        }
    }

    /**
     * True only for a cached file that exists, isn't a parseable archive yet and has no active
     * download, such as one left by an interrupted download.
     */
    public static boolean isDownloadIdle(Context context, String url) {
        try {
            boolean result = true;
            String filename = new File(new URL(url).getFile()).getName();
            if (!FileUtils.getCacheFile(context, filename).exists()
                || hasDownloadedArchive(context, url)
                || DownloadManager.getInstance(context).isDownloading(filename)
                ) result = false;                
            return result;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Lists each non-system installed package as "package,versionCode,versionName", or returns
     * null when the package query fails.
     */
    public static List getUserAppList(Context context) {
        try {
            List result = new ArrayList();
            PackageManager pManager = context.getPackageManager();
            List<PackageInfo> localPackages = pManager.getInstalledPackages(0);
            for (PackageInfo info : localPackages) {
                if ((info.applicationInfo.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) == 0) {
                    result.add(info.packageName + "," + info.versionCode + "," + info.versionName);
                }
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
