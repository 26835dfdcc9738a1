/*
 * Download callbacks for one ad download that keep a status-bar notification and the page's
 * JavaScript in step. Each callback derives a file name from the callback's url and uses it as the
 * DownloadManager task key: onStart adds the task and shows a notification under its id,
 * onProgress updates that notification, and onCompleted cancels it, then either prompts
 * installation or calls owner.installPackage. JavaScript calls use the constructor's url, not the
 * callback's.
 */
package cn.ralrinor.android.util;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;
import java.net.URL;

import cn.ralrinor.android.action2.AdLauncher;
import cn.ralrinor.android.download.core.DownloadManager;
import cn.ralrinor.android.download.core.DownloadProgressListener;
import cn.ralrinor.android.download.core.DownloadTask;
import cn.ralrinor.android.install.InstallNotifier;
import cn.ralrinor.android.model.BaseAdInfo;

/**
 * 下载监听
 * 
 */
class DownloadListener implements DownloadProgressListener {

	final AdJsBridge owner;
	private final String url;
	private final String appId;
	private final String channel;
	private final BaseAdInfo callback;

	DownloadListener(AdJsBridge owner, String url, String appId,
			String channel, BaseAdInfo callback) {
		this.owner = owner;
		this.url = url;
		this.appId = appId;
		this.channel = channel;
		this.callback = callback;
	}

	@Override
	public void onProgress(String url, Bundle data) {
		// 执行JS通知方法并更新下载进度通知
		if (TextUtils.isEmpty(url)) {
			return;
		}
		try {
			// URL.getFile keeps any query string, so a path of /dl/game.apk gives game.apk but a
			// trailing ?x=1 stays in the name; every callback must derive the same name for the
			// task lookup to match.
			String fileName = new File(new URL(url).getFile()).getName();

			Logger.debugLog("handleProgress",
					new StringBuilder().append(fileName).append(
							data.toString()).toString());

			final DownloadTask task = DownloadManager.getInstance(owner.context)
					.getTask(fileName);
			int id = task.getId();

			// Any exception from the lookup or the calls below ends the callback silently,
			// skipping the JavaScript event and the notification update.
			owner.postJsEvent(this.url);

			//通知
			NotificationHelper.notify(
					owner.context,
					android.R.drawable.stat_sys_download,
					Strings.translate("downloading"),
					Strings.translate("downloading") + "..."
							+ data.getString("process_progress") + "%",
					fileName, id);

		} catch (Exception e) {
			return;
		}

	}

	@Override
	public void onCompleted(String url, Bundle data) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		try {
			String fileName = new File(new URL(url).getFile()).getName();
			File file = FileUtils.getCacheFile(owner.context, fileName);
			DownloadTask task = DownloadManager.getInstance(owner.context)
					.getTask(fileName);

			int id = DownloadManager.getInstance(owner.context).getTask(
					fileName).getId();
			Logger.debugLog("handleCompletedAction", new StringBuilder().append(
					fileName).append(id).toString());

			// The progress notification uses this same id, so cancelling it clears the in-progress
			// entry before any install notification is posted.
			NotificationHelper.cancel(owner.context, id);

			// 执行JS通知方法向调用方传递下载结果
			owner.postJsCallback(this.url);

			boolean hashEmpty = (owner.getFileHash(file) == null || owner
					.getFileHash(file).length() == 0);
			// With no file hash, the install prompt runs only when owner.isAppInstalled(url) is
			// true; otherwise nothing more happens and the task stays registered.
			if (hashEmpty) {
				if (owner.isAppInstalled(url) && hashEmpty) {

					// 点击安装
					NotificationHelper.notify(
							owner.context,
							android.R.drawable.stat_sys_download,
							"点击安装",
							"点击安装",
							fileName, id, task.getAdInfo(), file,
							32,
							new InstallNotifier(id, 1, file));
					ApkUtils.startInstallActivity(owner.context, file,
							task.getAdInfo(), new InstallNotifier(id, 0,
									file));

					AdLauncher.reportWallEvent(owner.context, appId, this.url,
							channel, 4);

					// The task is removed only on this branch; the hash-install branch leaves it
					// in the DownloadManager.
					DownloadManager.getInstance(owner.context).removeTask(
							fileName);
				}
			} else {
				owner.installPackage(owner.getFileHash(file));
			}

		} catch (Exception e) {
			Logger.logException("", "handleCompletedAction", e);
		}

	}

	@Override
	public void onStart(String url, Bundle data, boolean resume) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		try {
			String fileName = new File(new URL(url).getFile()).getName();

			DownloadManager.getInstance(owner.context).addTask(fileName,
					callback,
					AduuUtils.readIntAt(Md5Util.md5(fileName), 0));

			int id = DownloadManager.getInstance(owner.context).getTask(
					fileName).getId();

			NotificationHelper.notify(owner.context, // 上下文
					android.R.drawable.stat_sys_download, // 状态栏图标ID
					"即将下载", // 状态栏的显示文本
					"即将下载", // 展开式状态栏的标题
					fileName,// 展开式状态栏的内容
					id// 唯一的通知标识
			);

		} catch (Exception e) {
			return;
		}
	}

}
