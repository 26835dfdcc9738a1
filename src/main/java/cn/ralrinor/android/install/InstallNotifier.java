/*
 * Implements InstallListener around one status-bar notification id: it logs the start, cancels
 * that notification on an open request when openMode is 1, and on completion posts an install-done
 * notification under the same id with the package name and APK file.
 */
package cn.ralrinor.android.install;

import android.content.Context;

import cn.ralrinor.android.model.BaseAdInfo;
import cn.ralrinor.android.util.Logger;
import cn.ralrinor.android.util.NotificationHelper;

import java.io.File;
import java.io.Serializable;

public class InstallNotifier implements InstallListener, Serializable {
	private int notificationId = 0;
	private int openMode = 0;
	private File apkFile = null;

	public InstallNotifier(int notificationId, int openMode, File apkFile) {
		this.notificationId = notificationId;
		this.openMode = openMode;
		this.apkFile = apkFile;
	}

	@Override
	public void onExecStart(Context ctx, BaseAdInfo app) {
		Logger.error("APP_CPAListener-exec_start", app.toString());
	}

	@Override
	public void onOpenRequested(Context ctx, BaseAdInfo app) {
		if (openMode == 1) {
			NotificationHelper.cancelNotification(ctx, notificationId);
		}
	}

	@Override
	public void onInstallComplete(Context ctx, BaseAdInfo app, String apkPkgName) {
		// Any exception while posting is swallowed and never reaches the caller.
		try {
			NotificationHelper.showNotification(ctx, android.R.drawable.ic_menu_info_details,
					"安装完成", "安装完成", "点击可以打开使用", notificationId, apkPkgName, apkFile);
		} catch (Exception e) {
		}
	}
}
