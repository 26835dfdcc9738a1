/*
 * Asks the user to confirm downloading an ad's APK. The constructor derives a cache file name from
 * the URL. If external storage is mounted, it picks message and buttons by whether that file
 * exists. No file gets start-download and report-then-cancel buttons; an existing file gets
 * download-again and plain-dismiss buttons. Without mounted storage it only shows a toast, and the
 * dialog gets no title, message or buttons. The caller still has to call show().
 */
package cn.ralrinor.android.ad.view;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import cn.ralrinor.android.model.BaseAdInfo;
import cn.ralrinor.android.util.FileUtils;
import cn.ralrinor.android.util.Strings;

import java.io.File;

public class DownloadConfirmDialog extends AlertDialog {

	private final NotificationManager notificationManager;

	private static int mode = 2;
	private final Handler handler = new Handler();

	public DownloadConfirmDialog(Context context, BaseAdInfo adInfo,
			final String adUrl) {
		super(context);
		String sDCard = Environment.getExternalStorageState();
		// The cached file is named after the last path segment. For example, "a/b/app.apk" gives
		// ".apk" and the name "app"; "http://h.com/get" has no extension and gives "" and "get".
		int dot = adUrl.lastIndexOf(".") > adUrl.lastIndexOf("/") ? adUrl.lastIndexOf(".") : adUrl.length();
		String rsd = adUrl.substring(dot, adUrl.length());
		adInfo.getRsd();
		// The name runs from just after the last slash up to dot. A URL without a slash starts at
		// index 0, because lastIndexOf returns -1.
		String fileName = adUrl.substring(adUrl.lastIndexOf("/") + 1,
				dot);
		// Name and extension join back into the last URL segment, for example "app" plus ".apk"
		// gives "app.apk" in the cache directory.
		File file = FileUtils.getCacheFile(context, fileName + rsd);

		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Only the "mounted" storage state counts as usable; every other state takes the toast
		// branch.
		if (Environment.MEDIA_MOUNTED.equals(sDCard)) {
			// 下载前的确认提示
			if (!file.exists()) {
				this.setMessage(Strings.translate("sure_dow"));
				this.setTitle(Strings.translate("tip"));
			} else {
				this.setMessage(Strings.translate("sure_dow_again"));
				this.setTitle(Strings.translate("tip"));
			}
			// 确定下载的方法
			if (!file.exists()) {
				this.setButton(Strings.translate("ok"),
						new DownloadStartListener(this,context, adInfo, adUrl));
				// 默认取消按钮
				this.setButton2(Strings.translate("cancel"),
						new DownloadCancelListener(this,context, adInfo));
			} else {
				this.setButton(Strings.translate("ok"),
						new DownloadAgainListener(this,context, adInfo, adUrl));
				this.setButton2(Strings.translate("cancel"),
						new DialogDismissListener(this));
			}
		} else {
			// 无SD卡的情况下
			Toast.makeText(context, Strings.translate("no_SDCard"),
					Toast.LENGTH_LONG).show();
		}
	}

}
