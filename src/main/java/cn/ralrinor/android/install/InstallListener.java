/*
 * Callbacks for an ad app's install flow: execution start, an open request, and completion with
 * the installed package name.
 */
package cn.ralrinor.android.install;

import android.content.Context;

import cn.ralrinor.android.model.BaseAdInfo;

public interface InstallListener {
	void onExecStart(Context ctx, BaseAdInfo app);

	void onOpenRequested(Context ctx, BaseAdInfo app);

	void onInstallComplete(Context ctx, BaseAdInfo app, String apkPkgName);
}
