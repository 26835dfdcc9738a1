package cn.ralrinor.android.floatad;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import cn.ralrinor.android.action2.AdLauncher;
import cn.ralrinor.android.model.BaseAdInfo;
import cn.ralrinor.android.util.FileUtils;
import cn.ralrinor.android.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.Hashtable;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * 广告下载任务
 *
 */
final class DownloadTask extends Thread {
	private BaseAdInfo downloadInfo;
	private String adId;
	private String packageName;
	private String downloadUrl;
	final AdFloatViewManager manager;
	public DownloadTask(AdFloatViewManager manager,String adId,String packageName,String downloadUrl){
		this.manager = manager;
		this.adId = adId;
		this.packageName = packageName;
		this.downloadUrl = downloadUrl;
		setName(getClass().getName());
		downloadInfo = new BaseAdInfo();
		downloadInfo.setId(this.adId);
		downloadInfo.setRsd(this.packageName);
	}
	
	@Override
	public void run() {
		Logger.debugLog("","DownloadTask---------------" + "running");
		if (manager.downloads == null) {
			manager.downloads = new Hashtable(3);
		}
		if (!manager.downloads.containsKey(this.packageName)) {
			manager.downloads.put(this.packageName, this);
			HttpClient httpClient = null;
			InputStream in = null;
			FileOutputStream fos = null;
			try {
	            AdLauncher.reportEvent(manager.context, downloadInfo, 2);

	            BasicHttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
				HttpConnectionParams.setSoTimeout(httpParams, 30000);
				
				httpClient = new DefaultHttpClient(httpParams);
				HttpGet get = new HttpGet(downloadUrl);
				HttpResponse response = httpClient.execute(get);
				HttpEntity entity = response.getEntity();
				// 获得到文件大小
				long fileSize = entity.getContentLength();
				if (fileSize != -1) {
					// 获得到文件的输入流
					in = entity.getContent();
					if (in != null) {
                        int pos = downloadUrl.lastIndexOf('/');
                        String fileName = downloadUrl.substring(pos + 1);
                        // 创建一个SD卡上的文件
                        StringBuffer filePath = new StringBuffer("aduucache".length() + 1 + fileName.length());
                        filePath.append("aduucache").append('/').append(fileName);
                        File file = new File(Environment.getExternalStorageDirectory(), filePath.toString());
                        // 把文件放到输出流
                        fos = new FileOutputStream(file);
                        // 进行下载
						downloadFile(fileName, fileSize, in, fos);
						
						AdLauncher.reportEvent(manager.context, downloadInfo, 4);
	                    // 安装APK
	                    installApk(file, fileSize);
					}
				}
			} catch (Exception e) {
				Logger.logException( "", "run",e);
				
				AdLauncher.reportEvent(manager.context, downloadInfo, 3);
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException ignore) {
					}
					fos = null;
				}
				if (in != null) {
					try {
						in.close();
					} catch (IOException ignore) {
					}
					in = null;
				}
				if (httpClient != null) {
					try {
						httpClient.getConnectionManager().shutdown();
					} catch (Exception ignore) {
					}
					httpClient = null;
				}
				// 取消通知
				if (manager.notificationManager != null) {
					manager.notificationManager.cancel(manager.notificationId);
				}
				manager.downloads.remove(packageName);
			}
		}
		Logger.debugLog("", "DownloadTask---------------" + "end");
	}
	
	  /**
     * 执行安装
     * 
     * @param file
     *            安装包
     * @param size
     *            安装包尺寸
     */
    private void installApk(File file, long size) {
        if (file != null && file.isFile()
                && size == file.length()) { // simple validation check
            String apkFilePath = file.getAbsolutePath();
            String packageName = FileUtils.getPackageNameFromArchive( manager.context, apkFilePath);

			if (!TextUtils.isEmpty(packageName)) {
				AdLauncher.reportEvent(manager.context, downloadInfo, 5);
				AdFloatViewManager.getInstance().getPendingInstalls()
						.put(packageName, downloadInfo);
				FileUtils.openFile(manager.context, file);
			} else {
				// 是非有效的apk文件
				Logger.debugLog("", "installApk------------>" + "It's an invalid apk file.");
			}
        }
    }

	/**
	 * 下载文件并在通知栏显示进度
	 */

	@SuppressWarnings( "deprecation" )
	private void downloadFile(String fileName, long fileSize, InputStream in, FileOutputStream fos) throws IOException {
		if (manager.notificationManager == null) {
			manager.notificationManager = (NotificationManager) manager.context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		Notification notif = new Notification(
				android.R.drawable.stat_sys_download, fileName,
				System.currentTimeMillis());
		notif.flags |= Notification.FLAG_AUTO_CANCEL;

		PendingIntent contentIntent = PendingIntent.getActivity(manager.context, 0,
				new Intent(), 0);
		updateNotification(fileName, "0%", true, notif, contentIntent);

		byte[] buf = new byte[1024];
		int num = -1;
		int count = 0;
		long last = 0;
		NumberFormat format = NumberFormat.getPercentInstance();

		while ((num = in.read(buf)) != -1 && !manager.serviceStopped ) {
			if (last == 0) {
				last = System.currentTimeMillis();
			}
			fos.write(buf, 0, num);
			count += num;

			Logger.debugLog("", fileSize +"------downloading-------------"+ count);
			// 每隔半秒更新一次通知
			if (System.currentTimeMillis() - last >= 500) {
				updateNotification(fileName, format.format((double) count / fileSize), false, notif,
						contentIntent);
				last = 0;
			}
		}
		if (fos != null) {
			fos.flush();
		}
	}

	private void updateNotification(String title, String progress,
			boolean starting, Notification notification, PendingIntent intent) {
		try {
			if (starting) {
				notification.defaults = Notification.DEFAULT_ALL;
			} else {
				notification.defaults = 0;
			}
			StringBuffer buffer = new StringBuffer("正在下载中...".length() + progress.length());
			String text = buffer.append("正在下载中...").append(progress).toString();
			notification.setLatestEventInfo(manager.context, title, text, intent);
			manager.notificationManager.notify(manager.notificationId, notification);
			notification = null;
		} catch (Exception e) {
			Logger.logException( "", "putNotify",e);
		}
	}

}
