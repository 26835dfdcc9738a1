package cn.ralrinor.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Images of the cache folder are stored under AduuUtils.md5(url), as AdConfigLoader names them.
 * Nothing here throws: a failure gives null.
 */
public class BitmapLoader {
	private static final int TIMEOUT = 30000;

	// decodes an image from the assets, e.g. "aduu_res/close.png"; the flag is not used
	public static Bitmap loadBitmap(Context context, String assetPath, boolean flag) {
		// Throwable is caught, so an OutOfMemoryError while decoding also gives null.
		try {
			InputStream in = context.getAssets().open(assetPath);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Throwable e) {
			return null;
		}
	}

	// reads the cache only, never the network: callers run on the UI thread
	public static Bitmap getBitmap(Context context, String url) {
		try {
			return decodeFileBitmap(context,
					FileUtils.getCacheFile(context, AduuUtils.md5(url)));
		} catch (Throwable e) {
			return null;
		}
	}

	// downloads url into the cache unless it is there already
	public static void cacheImage(Context context, String url) {
		try {
			File file = FileUtils.getCacheFile(context, AduuUtils.md5(url));
			// length() is 0 for a missing file as well, so both missing and empty files are
			// fetched again.
			if (file.length() == 0)
				FileUtils.downloadFile(context, url, file);
		} catch (Throwable e) {
		}
	}

	public static Bitmap downloadBitmap(Context context, String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Any response code other than 200 gives null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Throwable e) {
			return null;
		} finally {
			// The connection is closed on every path, including the early return of null.
			if (conn != null)
				conn.disconnect();
		}
	}

	public static void saveBitmap(Context context, Bitmap bitmap, String url) {
		if (bitmap == null)
			return;
		try {
			FileOutputStream out = new FileOutputStream(FileUtils.getCacheFile(
					context, AduuUtils.md5(url)));
			try {
				// PNG ignores the quality of 100 and stores the image losslessly.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (Throwable e) {
		}
	}

	public static Bitmap decodeFileBitmap(Context context, File file) {
		try {
			// Directories and missing files give null without any attempt to decode.
			if (file == null || !file.isFile())
				return null;
			return BitmapFactory.decodeFile(file.getAbsolutePath());
		} catch (Throwable e) {
			return null;
		}
	}
}
