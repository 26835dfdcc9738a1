package cn.ralrinor.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import cn.ralrinor.android.download.util.StorageUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Files of the SDK's one cache folder, sdcard/aduucache/.
 */
public class FileUtils {
	/**
	 * Connect and read timeout in ms, 30 s, for both downloadFile and postMultipart.
	 */
	private static final int TIMEOUT = 30000;
	// CacheCleanTask removes cache entries older than this
	private static final long MAX_CACHE_AGE = 7L * 24 * 60 * 60 * 1000;

	/**
	 * The folder is made when missing, so callers can open the returned file for writing.
	 */
	public static File getCacheFile(Context context, String name) {
		File dir = new File(StorageUtils.downloadDir);
		if (!dir.isDirectory())
			dir.mkdirs();
		return new File(dir, name);
	}

	/**
	 * Reads the whole file into memory; null on any failure, a missing file included.
	 */
	public static byte[] readFileBytes(Context context, String path) {
		try {
			FileInputStream in = new FileInputStream(path);
			try {
				return readAll(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	// HTTP GET of url into dest; a failed download leaves no partial file
	public static void downloadFile(Context context, String url, File dest) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Any status but 200 returns without opening dest, so dest is left as it was.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return;
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(dest);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1)
					out.write(buffer, 0, n);
			} finally {
				out.close();
				in.close();
			}
		} catch (Exception e) {
			Logger.warn("downloadFile", url + " " + e.getMessage());
			// Removes whatever part of the file was written before the failure.
			dest.delete();
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	public static void unzip(File zip, String destDir) throws IOException {
		File dir = new File(destDir);
		// The trailing separator keeps the prefix test exact: with root /a/b/, the path /a/bc/x
		// does not match.
		String root = dir.getCanonicalPath() + File.separator;
		ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
		try {
			ZipEntry entry;
			byte[] buffer = new byte[8192];
			while ((entry = in.getNextEntry()) != null) {
				File target = new File(dir, entry.getName());
				// an entry that climbs out of destDir with ".." is skipped
				if (!target.getCanonicalPath().startsWith(root))
					continue;
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// Parents are made for file entries whose folders have no entry of their own.
				target.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(target);
				try {
					int n;
					// read returns -1 at the end of the current entry, not of the archive.
					while ((n = in.read(buffer)) != -1)
						out.write(buffer, 0, n);
				} finally {
					out.close();
				}
			}
		} finally {
			in.close();
		}
	}

	// absolute paths of the files under dir (subfolders too) ending in suffix; never null
	public static String[] listFilesWithSuffix(String dir, String suffix) {
		List result = new ArrayList();
		// The suffix is matched ignoring case: "x.APK" matches the suffix ".apk".
		collectFiles(new File(dir), suffix.toLowerCase(), result);
		return (String[]) result.toArray(new String[result.size()]);
	}

	private static void collectFiles(File dir, String suffix, List result) {
		File[] files = dir.listFiles();
		if (files == null)
			return;
		// Sorted by name, a folder's own files come first, then each subfolder in turn, depth
		// first.
		Arrays.sort(files);
		for (File f : files)
			if (f.isFile() && f.getName().toLowerCase().endsWith(suffix))
				result.add(f.getAbsolutePath());
		for (File f : files)
			if (f.isDirectory())
				collectFiles(f, suffix, result);
	}

	public static boolean isValidArchive(Context context, String apkPath) {
		// An archive counts as valid when PackageManager can read a package name from it.
		return getPackageNameFromArchive(context, apkPath) != null;
	}

	public static String getPackageNameFromArchive(Context context, String apkPath) {
		try {
			PackageInfo info = context.getPackageManager().getPackageArchiveInfo(
					apkPath, 0);
			return info == null ? null : info.packageName;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
	 */
	public static void openFile(Context context, File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	// CacheCleanTask: deletes cache entries not modified for MAX_CACHE_AGE
	public static void deleteOldCacheFiles(Context context) {
		File[] files = new File(StorageUtils.downloadDir).listFiles();
		if (files == null)
			return;
		long now = System.currentTimeMillis();
		// Only top-level entries are aged; an old folder goes with everything in it, whatever the
		// age of its contents.
		for (File f : files)
			if (now - f.lastModified() > MAX_CACHE_AGE)
				delete(f);
	}

	/**
	 * Children are deleted before f, since File.delete does not remove a folder that still has
	 * files.
	 */
	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				delete(c);
		f.delete();
	}

	// multipart POST of the text params and files; the answer body, or null
	public static String postMultipart(String url, Map params, FormFilePart[] files) {
		try {
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			ContentType text = ContentType.create("text/plain", Charset.forName("UTF-8"));
			if (params != null) {
				// Keys and values go through String.valueOf, so a null value is sent as the text
				// "null".
				for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
					Map.Entry e = (Map.Entry) it.next();
					builder.addTextBody(String.valueOf(e.getKey()),
							String.valueOf(e.getValue()), text);
				}
			}
			if (files != null) {
				for (FormFilePart part : files)
					builder.addBinaryBody(part.getFieldName(), part.getData(),
							ContentType.create(part.getContentType()),
							part.getFileName());
			}
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT);
			HttpPost post = new HttpPost(url);
			post.setEntity(builder.build());
			HttpResponse response = new DefaultHttpClient(httpParams).execute(post);
			// The body is returned whatever the status code; only an exception gives null.
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			Logger.warn("postMultipart", url + " " + e.getMessage());
			return null;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}
}
