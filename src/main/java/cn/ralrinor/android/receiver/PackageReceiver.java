/*
 * Handles package broadcasts after an ad-driven install, using the install source and ad data held
 * in GlobalAdParams. On package-added it reports event 6 for an ad-wall or APK install. Then, if
 * the package is installed, it launches it, finishes the hosting activity, reports event 7 and
 * tells the listener. On package-changed, ad-wall ads of type 1 launch the package and add the
 * getPulsCent value to EncryptedClock.
 */
package cn.ralrinor.android.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.ralrinor.android.action2.AdLauncher;
import cn.ralrinor.android.install.InstallListener;
import cn.ralrinor.android.model.BaseAdInfo;
import cn.ralrinor.android.model.GlobalAdParams;
import cn.ralrinor.android.util.ApkUtils;
import cn.ralrinor.android.util.AdJsBridge;
import cn.ralrinor.android.util.DatabaseManager;
import cn.ralrinor.android.util.DownloadRecordUtils;
import cn.ralrinor.android.util.EncryptedClock;
import cn.ralrinor.android.util.Logger;

public class PackageReceiver extends BroadcastReceiver {

	/**
	 * Assigned only on the APK_INSTALL path; otherwise the listener gets null or the value from an
	 * earlier broadcast.
	 */
	private BaseAdInfo pendingApp = null;
	private Handler handler = null;
	private WebView webView = null;
	private InstallListener listener = null;

	/**
	 * Null arguments just leave the matching field null.
	 */
	public PackageReceiver(Handler handler, WebView webView,
			InstallListener listener) {
		if (handler != null) {
			this.handler = handler;
		}
		if (webView != null) {
			this.webView = webView;
		}
		if (listener != null) {
			this.listener = listener;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED);

			if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {

				// The install source tags are ADWALL and APK_INSTALL; a null source skips all
				// reporting and the listener call, while an unknown tag skips only the reports.
				if (GlobalAdParams.getInstallFrom() != null) {

					// 广告墙
					if (GlobalAdParams.getInstallFrom().equals("ADWALL")) {
						AdLauncher
								.reportWallEvent(context, GlobalAdParams.getExt(),
										GlobalAdParams.getAdid(),
										GlobalAdParams.getRsd(), 6);
						AdJsBridge bridge = new AdJsBridge(context, webView);
						bridge.postInstallEnd(GlobalAdParams.getAdid());

					}

					if (GlobalAdParams.getInstallFrom().equals("APK_INSTALL")) {
						pendingApp = new BaseAdInfo();
						pendingApp.setId(GlobalAdParams.getAdid());
						pendingApp.setRsd(GlobalAdParams.getRsd());
						AdLauncher.reportEvent(context, pendingApp, 6);
					}
				}

				// strip the "package:" prefix of the data URI
				String packageName = intent.getDataString().substring(8);

				// Launch, finish and event 7 run only if the package is installed; the cast needs
				// an Activity context, otherwise the exception skips to the catch.
				if (ApkUtils.isPackageInstalled(context, packageName)) {
					ApkUtils.launchApp(context, packageName);
					Activity ctx = (Activity) context;
					ctx.finish();

					if (GlobalAdParams.getInstallFrom() != null) {
						// 广告墙
						if (GlobalAdParams.getInstallFrom().equals("ADWALL")) {
							AdLauncher.reportWallEvent(context,
									GlobalAdParams.getExt(),
									GlobalAdParams.getAdid(),
									GlobalAdParams.getRsd(), 7);
							AdJsBridge bridge = new AdJsBridge(context, webView);
							bridge.postActEnd(GlobalAdParams.getAdid());

							// pulsCent must parse as a long; a bad value throws into the catch
							// after event 7 has already been reported.
							if (GlobalAdParams.getType().equals("1")) {
								EncryptedClock.addTime(context,
										Long.parseLong(GlobalAdParams
												.getPulsCent()));
							}

						}
						if (GlobalAdParams.getInstallFrom()
								.equals("APK_INSTALL")) {
							BaseAdInfo installapp = new BaseAdInfo();
							installapp.setId(GlobalAdParams.getAdid());
							installapp.setRsd(GlobalAdParams.getRsd());
							AdLauncher.reportEvent(context, installapp, 7);
							if (!TextUtils.isEmpty(installapp.getId())) {
								// The ad id must parse as an int; the database is opened just for
								// this write of record state 2.
								DatabaseManager.getInstance(context).open();
								DownloadRecordUtils.saveTaskRecord(context,
										Integer.parseInt(installapp.getId()), 2);
								DatabaseManager.getInstance(context).close();
							}
						}
						if (listener != null) {
							listener.onInstallComplete(context, pendingApp,
									packageName);
						}
					}
				}
			}

			intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED);
			// No event is reported here; a null install source, a non-ADWALL tag or a type other
			// than 1 does nothing.
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_CHANGED)) {
				// 广告墙
				if (GlobalAdParams.getInstallFrom() != null) {
					if (GlobalAdParams.getInstallFrom().equals("ADWALL")) {
						if (GlobalAdParams.getType().equals("1")) {
							String packageName = intent.getDataString()
									.substring(8);
							ApkUtils.launchApp(context, packageName);
							Activity ctx = (Activity) context;
							ctx.finish();
							EncryptedClock.addTime(context,
									Long.parseLong(GlobalAdParams.getPulsCent()));

						}
					}
				}
			}
		} catch (Exception e) {
			// Every failure, including a null action or data string, ends here and is only logged.
			Logger.logException("", "PackageReceiver#onReceive", e);
		}
	}
}
