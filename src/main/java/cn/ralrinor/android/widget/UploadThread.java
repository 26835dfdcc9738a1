/*
 * Uploads one recorded file as a multipart POST on a background thread and reports back through
 * the button's handler. It returns quietly, with no progress shown, if the path is empty, no file
 * exists, reading fails or app id, secret or uuid is missing. Otherwise it shows the sending
 * dialog, builds a signed query, posts the bytes, and on an "ok" result toasts success and deletes
 * the file; any other outcome, including a response that isn't JSON, opens the retry dialog. The
 * sending dialog is hidden last in both cases.
 */
package cn.ralrinor.android.widget;

import android.os.Message;
import android.text.TextUtils;

import cn.ralrinor.android.config.AdConfig;
import cn.ralrinor.android.action2.ApiUrls;
import cn.ralrinor.android.util.AduuPrefs;
import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.FileUtils;
import cn.ralrinor.android.util.FormFilePart;
import cn.ralrinor.android.util.Logger;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadThread extends Thread {
	final RecordButton owner;

	private String filePath;

	public UploadThread(RecordButton recordButton, String filePath) {
		super();
		this.owner = recordButton;
		this.filePath = filePath;
	}

	@Override
	public void run() {

		if (TextUtils.isEmpty(filePath))
			return;

		File file = new File(filePath);
		Logger.debugLog("", "RFile------------->" + file.getAbsolutePath());

		if (!file.isFile()) {
			return;
		}

		Logger.debugLog("", "RFile------------->" + file.length());
		byte[] audioData = FileUtils.readFileBytes(owner.context, filePath);
		if (audioData == null) {
			return;
		}

		String appId = AduuPrefs.getAppId(owner.context);
		String appSecret = AduuPrefs.getAppSecret(owner.context);
		String uuid = AduuPrefs.getUuid(owner.context);
		String rsd = owner.info.getRsd();
		String now = String.valueOf(System.currentTimeMillis());

		if ((TextUtils.isEmpty(appId)) || (TextUtils.isEmpty(appSecret)) || (TextUtils.isEmpty(uuid))) {
			return;
		}

		// q is sdkVersion + uuid + md5(uuid, rsd, appId, appSecret, now) + rsd + appId + now; the
		// secret enters only the hash input, and the same timestamp appears in both places.
		StringBuilder encryption = new StringBuilder();
		encryption.append(AdConfig.sdkVersion).append(uuid);
		StringBuilder md5src = new StringBuilder();
		md5src.append(uuid).append(rsd).append(appId).append(appSecret).append(now);
		String md5 = AduuUtils.md5(md5src.toString());
		encryption.append(md5);
		encryption.append(rsd).append(appId).append(now);

		// Sent only after all early returns, so the progress dialog never stays up for an upload
		// that didn't start.
		owner.handler.sendEmptyMessage(4);

		String fileName = (new StringBuilder(String.valueOf(System
				.currentTimeMillis()))).append(".amr").toString();

		FormFilePart files[] = { new FormFilePart(
				fileName,
				audioData, "content", null)
		};

		String uploadUrl = ApiUrls.buildUrl((new StringBuilder("up?type=voice&adId="))
				.append(owner.info.getId())
				.append("&q=").append(encryption.toString()).toString());

		String result = FileUtils.postMultipart(uploadUrl, null, files);
		Logger.debugLog("", owner.info.getId() + "<--Upfile---------------->" + result);
		
		String res = null;
		try {
			JSONObject jobj = new JSONObject(result);
			res = jobj.optString("result");
		} catch (JSONException jsone) {
		}

		if ("ok".equalsIgnoreCase(res)) {
			Message msg = new Message();
			msg.obj = "您的留言已经传送成功。";
			msg.what = 6;
			owner.handler.sendMessage(msg);
			file.delete();
		} else {
			owner.handler.sendEmptyMessage(7);
		}

		owner.handler.sendEmptyMessage(5);
	}
}
