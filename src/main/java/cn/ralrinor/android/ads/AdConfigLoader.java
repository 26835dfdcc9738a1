/*
 * Applies a key/value configuration fetched through AdServerClient to global AdConfig flags, and
 * prefetches ad assets such as images, GIF files and zip bundles into the local cache. applyConfig
 * reads the map and can show an upgrade dialog, but only on the first call in the process. It then
 * starts a cache-cleanup thread and, when exits are allowed, an upload thread. The cache methods
 * branch on the concrete ad type. Images go through BitmapLoader, and GIFs are downloaded under an
 * md5 file name. Zip bundles are saved as "<md5>.zip" and unpacked into a sibling "<md5>/"
 * directory, which listHtmlFiles later inspects. The public entry points catch and discard
 * exceptions, so a failed step keeps whatever earlier steps already did.
 */
package cn.ralrinor.android.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.ralrinor.android.action2.AdServerClient;
import cn.ralrinor.android.config.AdConfig;
import cn.ralrinor.android.model.AdItem;
import cn.ralrinor.android.model.AdItemDetailed;
import cn.ralrinor.android.model.AdItemLite;
import cn.ralrinor.android.model.AdItemSimple;
import cn.ralrinor.android.model.ApkAdInfo;
import cn.ralrinor.android.model.BaseAdInfo;
import cn.ralrinor.android.model.SlotAdInfo;
import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.BitmapCache;
import cn.ralrinor.android.util.BitmapLoader;
import cn.ralrinor.android.util.FileUtils;
import cn.ralrinor.android.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class AdConfigLoader {

	/**
	 * Static, so all instances in the process share it: only the first applyConfig call after
	 * class load can reach the upgrade check, and because it is cleared before the check runs, a
	 * failed check is never retried.
	 */
	private static boolean updateChecked = true;
	/**
	 * Used for server access, image caching and listHtmlFiles paths; the helper tasks read it
	 * directly through their owner reference.
	 */
	Context appContext;

	public AdConfigLoader(Context context) {
		this.appContext = context;
	}

	/**
	 * Each setting is parsed in its own try block, so a missing or malformed value only skips that
	 * setting while later ones still apply. A key that is absent or empty leaves the previous
	 * AdConfig value as it was. If initConfig throws, the outer catch ends the call with nothing
	 * applied and no thread started.
	 */
	public void applyConfig() {

		try {
			AdServerClient manager = AdServerClient.getInstance(appContext);
			Map<String, String> configs = manager.initConfig();
			if (updateChecked) {

				updateChecked = false;
				try {
					// Only the exact value "1" counts; a non-empty downUrl is also needed, and
					// updateWord becomes the dialog message.
					if (!(TextUtils.isEmpty(configs.get("needUpdate")))
							&& configs.get("needUpdate").equals("1")) {
						if ((configs.get("downUrl").length() > 0)
								&& (configs.get("downUrl") != null)) {
							Logger.debugLog("init", configs.get("downUrl"));
							Logger.debugLog("init",
									configs.get("updateWord"));
							showUpgradeDialog(appContext,
									configs.get("downUrl"),
									configs.get("updateWord"));
						}
					}
				} catch (Exception e) {
				}
			}

			try {
				if (!TextUtils.isEmpty(configs.get("needCrbt"))) {
					// "1" turns auto-load on; any other non-empty value turns it off.
					if (configs.get("needCrbt").equals("1")) {
						AdConfig.setAutoLoad(true);
					} else {
						AdConfig.setAutoLoad(false);
					}
				}
			} catch (Exception e) {
			}

			try {
				if (!TextUtils.isEmpty(configs.get("wallStyle"))) {
					Logger.debugLog("init", "---"
							+ configs.get("wallStyle"));

					// Values other than "1" or "2" leave the layout mode unchanged.
					if (configs.get("wallStyle").equals("1")) {
						AdConfig.setLayoutMode(this.appContext, 1);

					} else if (configs.get("wallStyle")
							.equals("2")) {

						AdConfig.setLayoutMode(this.appContext, 2);
					}
				}
			} catch (Exception e) {
			}

			try {
				// Read as a positional flag string in which characters 0 to 4 control notify,
				// title, browser, icon and progress; '0' turns a flag off, '1' turns it on,
				// anything else leaves it alone. Example "10x1" sets notify on, title off, leaves
				// browser, sets icon on, then subSequence(4,5) throws and the catch skips only
				// progress.
				String adValid = configs.get("adValid");

				if (!TextUtils.isEmpty(adValid)) {
					if (adValid.subSequence(0, 1).equals("0")) {
						AdConfig.setShowNotify(false);
					} else if (adValid.subSequence(0, 1).equals("1")) {
						AdConfig.setShowNotify(true);
					}
					if (adValid.subSequence(1, 2).equals("0")) {
						AdConfig.setShowTitle(false);
					} else if (adValid.subSequence(1, 2).equals("1")) {
						AdConfig.setShowTitle(true);
					}
					if (adValid.subSequence(2, 3).equals("0")) {
						AdConfig.setShowBrowser(false);
					} else if (adValid.subSequence(2, 3).equals("1")) {
						AdConfig.setShowBrowser(true);
					}
					if (adValid.subSequence(3, 4).equals("0")) {
						AdConfig.setShowIcon(false);
					} else if (adValid.subSequence(3, 4).equals("1")) {
						AdConfig.setShowIcon(true);
					}

					if (adValid.subSequence(4, 5).equals("0")) {
						AdConfig.setShowProgress(false);
					} else if (adValid.subSequence(4, 5).equals("1")) {
						AdConfig.setShowProgress(true);
					}

				}
			} catch (Exception e) {
			}

			try {
				if (!TextUtils.isEmpty(configs.get("wifiAutoDown"))) {
					Logger.debugLog("init", "---"
							+ configs.get("wifiAutoDown"));

					// wifiAutoDown drives setUseCache; values other than "0" or "1" change
					// nothing.
					if (configs.get("wifiAutoDown").equals("0")) {
						AdConfig.setUseCache(false);
					} else if (configs.get("wifiAutoDown")
							.equals("1")) {
						AdConfig.setUseCache(true);
					}
				}
			} catch (Exception e) {
			}

			try {
				if (!TextUtils.isEmpty(configs.get("noWifiPush"))) {
					Logger.debugLog("init", "---"
							+ configs.get("noWifiPush"));

					// noWifiPush drives setShowAppWall with the same "0"/"1" rule.
					if (configs.get("noWifiPush").equals("0")) {
						AdConfig.setShowAppWall(false);
					} else if (configs.get("noWifiPush").equals("1")) {
						AdConfig.setShowAppWall(true);
					}
				}
			} catch (Exception e) {
			}

			try {

				if (!TextUtils.isEmpty(configs.get("upApp"))) {
					// upApp drives setAllowExit, which is read again below to decide whether the
					// upload thread starts.
					if (configs.get("upApp").equals("0")) {

						AdConfig.setAllowExit(false);
					} else if (configs.get("upApp").equals("1")) {

						AdConfig.setAllowExit(true);
					}
				}

			} catch (Exception e) {
			}

			try {

				// File cleanup and the upload check run on their own threads, so applyConfig does
				// not wait for disk or network work. The upload thread starts only when allowExit
				// is true, whether set in this call or earlier.
				new Thread(new CacheCleanTask(this)).start();
				if (AdConfig.isAllowExit()) {
					new Thread(new UpdateCheckTask(this)).start();

				}

			} catch (Exception e) {
			}

		} catch (Exception e) {
		}
	}

	/**
	 * The checks are not chained with else, so an object matching several of these types is cached
	 * by each matching method, in the order shown. A null ad returns at once.
	 */
	public void cacheAdByType(Context context, BaseAdInfo ad) {
		try {
			if (ad == null) {
				return;
			}

			if (ad instanceof SlotAdInfo) {
				cacheResourceAd(context, (SlotAdInfo) ad);
			}

			if (ad instanceof AdItemSimple) {
				cacheZipResourceAd(context, (AdItemSimple) ad);
			}

			if (ad instanceof AdItemLite) {
				cacheLinkAd(context, (AdItemLite) ad);
			}
			if (ad instanceof AdItemDetailed) {
				cacheTextAd(context, (AdItemDetailed) ad);
			}

			if (ad instanceof ApkAdInfo) {
				cachePlainAd(context, (ApkAdInfo) ad);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * 预存普通广告
	 */
	private void cachePlainAd(Context context, ApkAdInfo adInfo) {
		try {

			// For this type only the icon URL is prefetched, through appContext.
			String iconUrl = adInfo.getIcon();
			if (!TextUtils.isEmpty(iconUrl)) {
				BitmapLoader.cacheImage(appContext, iconUrl);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * 预存文字广告
	 */
	private void cacheTextAd(Context context, AdItemDetailed adItem) {
		try {

			String iconUrl = adItem.getIcon();
			if (!TextUtils.isEmpty(iconUrl)) {
				BitmapLoader.cacheImage(appContext, iconUrl);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * 预存链接广告
	 */
	private void cacheLinkAd(Context context, AdItemLite adItem) {
		try {

			// For this type only the bp URL is prefetched.
			String bpUrl = adItem.getBp();
			if (!TextUtils.isEmpty(bpUrl)) {
				BitmapLoader.cacheImage(appContext, bpUrl);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * 预存Zip广告
	 */
	private void cacheZipResourceAd(Context context, AdItemSimple adItem) {
		try {

			// Ads without an smode are skipped entirely.
			if (adItem.getSmode() == null) {
				return;
			}

			String imgUrl = adItem.getImage();
			String bhUrl = adItem.getR();
			String bg = adItem.getBg();
			String p = adItem.getP();
			String bp = adItem.getBp();
			String url = adItem.getUrl();

			if (!TextUtils.isEmpty(imgUrl)) {
				BitmapLoader.cacheImage(appContext, imgUrl);

			}
			if (!TextUtils.isEmpty(bhUrl)) {
				BitmapLoader.cacheImage(appContext, bhUrl);

			}

			if (!TextUtils.isEmpty(bg)) {
				BitmapLoader.cacheImage(appContext, bg);

			}
			if (!TextUtils.isEmpty(p)) {
				String key = AduuUtils.md5(p);
				// Only the three spellings listed count as GIF. Such files are downloaded raw
				// under md5(p) with no extension, and only when the cached file is missing or
				// empty. Any other picture, including ".gIf", goes through BitmapLoader.
				if (p.endsWith(".gif") || p.endsWith(".Gif")
						|| p.endsWith(".GIF")) {
					File file = FileUtils.getCacheFile(context, key);
					if (file == null || file.length() == 0) {
						FileUtils.downloadFile(context, p,
								FileUtils.getCacheFile(context, key));
					}
				} else {
					BitmapLoader.cacheImage(appContext, p);
				}
			}
			if (!TextUtils.isEmpty(bp)) {
				BitmapLoader.cacheImage(appContext, bp);

			}

			if (!TextUtils.isEmpty(url)) {
				String key = AduuUtils.md5(url);
				Logger.debugLog("check", url);
				// A zip URL is stored as md5(url)+".zip" and unpacked into a directory named
				// md5(url) beside it. Example: if the md5 is k, the files are "<cache>/k.zip" and
				// "<cache>/k/".
				if (url.endsWith(".zip") || url.endsWith(".Zip")
						|| url.endsWith(".ZIP")) {
					Logger.debugLog("check", url);
					File file = FileUtils.getCacheFile(context, key + ".zip");
					if (file == null || file.length() == 0) {
						FileUtils.downloadFile(context, url, file);
						Logger.debugLog("check",
								"file == null || file.length() == 0" + url);
						// Right after a download, extraction runs only if the target directory
						// does not exist yet. A failed unzip deletes the archive, so the
						// missing-or-empty test above is true again.
						if (file.isFile()
								&& !new File(file.getParent() + "/" + key + "/")
										.exists()) {
							try {

								FileUtils.unzip(file, file.getParent() + "/"
										+ key + "/");

							} catch (IOException e) {
								// the next call downloads it again
								file.delete();
							}

						}
						if (file.isFile()
								&& new File(file.getParent() + "/" + key + "/")
										.exists()) {

							// A directory with no .html files counts as a broken extraction and is
							// unpacked again. listHtmlFiles checks the md5(url) directory beside
							// the cache file for that key.
							if (listHtmlFiles(url) == null
									|| listHtmlFiles(url).length == 0) {

								try {

									FileUtils.unzip(file, file.getParent()
											+ "/" + key + "/");

								} catch (IOException e) {

								}
							}

						}

					} else {
						// The archive is already cached here. It is re-extracted only when the
						// directory exists but holds no .html files; a missing directory is left
						// missing on this path.
						if (file.isFile()
								&& new File(file.getParent() + "/" + key + "/")
										.exists()) {

							if (listHtmlFiles(url) == null
									|| listHtmlFiles(url).length == 0) {

								try {

									FileUtils.unzip(file, file.getParent()
											+ "/" + key + "/");

								} catch (IOException e) {

								}
							}

						}

					}

				}

			}
		} catch (Exception e) {
		}
	}

	/**
	 * 预存套装广告
	 */
	private void cacheResourceAd(Context context, SlotAdInfo adItem) {
		// Uses the same steps as cacheZipResourceAd, but reads SlotAdInfo getters and is gated on
		// getShowMode; keep the GIF and zip handling of the two in step.
		try {

			if (adItem.getShowMode() == null) {
				return;
			}

			String imgUrl = adItem.getImage();
			String bhUrl = adItem.getResource();
			String bg = adItem.getBackground();
			String p = adItem.getPicture();
			String bp = adItem.getBundlePath();
			String url = adItem.getUrl();

			if (!TextUtils.isEmpty(imgUrl)) {
				BitmapLoader.cacheImage(appContext, imgUrl);

			}
			if (!TextUtils.isEmpty(bhUrl)) {
				BitmapLoader.cacheImage(appContext, bhUrl);

			}
			if (!TextUtils.isEmpty(bg)) {
				BitmapLoader.cacheImage(appContext, bg);

			}
			if (!TextUtils.isEmpty(p)) {
				String key = AduuUtils.md5(p);

				if (p.endsWith(".gif") || p.endsWith(".Gif")
						|| p.endsWith(".GIF")) {

					File file = FileUtils.getCacheFile(context, key);
					if (file == null || file.length() == 0) {
						FileUtils.downloadFile(context, p,
								FileUtils.getCacheFile(context, key));
					}
				} else {
					BitmapLoader.cacheImage(appContext, p);
				}

			}
			if (!TextUtils.isEmpty(bp)) {
				BitmapLoader.cacheImage(appContext, bp);

			}

			if (!TextUtils.isEmpty(url)) {
				String key = AduuUtils.md5(url);
				Logger.debugLog("check", url);
				if (url.endsWith(".zip") || url.endsWith(".Zip")
						|| url.endsWith(".ZIP")) {
					Logger.debugLog("check", url);
					File file = FileUtils.getCacheFile(context, key + ".zip");
					if (file == null || file.length() == 0) {
						FileUtils.downloadFile(context, url, file);
						Logger.debugLog("check",
								"file == null || file.length() == 0" + url);
						if (file.isFile()
								&& !new File(file.getParent() + "/" + key + "/")
										.exists()) {
							try {

								FileUtils.unzip(file, file.getParent() + "/"
										+ key + "/");

							} catch (IOException e) {
								// the next call downloads it again
								file.delete();
							}

						}
						if (file.isFile()
								&& new File(file.getParent() + "/" + key + "/")
										.exists()) {

							if (listHtmlFiles(url) == null
									|| listHtmlFiles(url).length == 0) {

								try {

									FileUtils.unzip(file, file.getParent()
											+ "/" + key + "/");

								} catch (IOException e) {

								}
							}

						}

					} else {
						if (file.isFile()
								&& new File(file.getParent() + "/" + key + "/")
										.exists()) {

							if (listHtmlFiles(url) == null
									|| listHtmlFiles(url).length == 0) {

								try {

									FileUtils.unzip(file, file.getParent()
											+ "/" + key + "/");

								} catch (IOException e) {

								}
							}

						}

					}

				}

			}
		} catch (Exception e) {
		}
	}

	/**
	 * The icon is handled first: a zip icon is unpacked and its file names are recorded on the ad,
	 * and any other icon is decoded and attached under the "icon_bm" label. The picture p follows,
	 * then the ad URL is passed to cacheZipFile, which ignores non-zip URLs. Unlike the other
	 * cache methods, exceptions here are logged.
	 */
	public void cacheBannerAd(Context context, AdItem ad) {
		try {
			if (ad == null || ad.getSmode() == null) {
				return;
			}

			String icon = ad.getIcon();
			Logger.debugLog("", "cacheAd_icon------------->" + icon);
			// The icon must have more than four non-space characters and a dot; a bare ".zip"
			// (four characters) is rejected.
			if ((icon != null) && (icon.trim().length() > 4)) {
				int typeIndex = icon.lastIndexOf('.');
				if (typeIndex != -1) {
					if (icon.substring(typeIndex).equalsIgnoreCase(".zip")) {

						this.cacheZipFile(context, icon);
						this.setIconPaths(context, icon, ad);

					} else {
						this.cacheImage(context, icon, "icon_bm", ad);

					}
				}
			}
			String p = ad.getP();
			if ((p != null) && (p.length() > 0)) {
				String keyP = AduuUtils.md5(p);
				StringBuffer filenameBuffer4Gif = null;
				// The extension test here ignores case, unlike the endsWith checks elsewhere.
				int typeIndex = p.lastIndexOf('.');
				if (typeIndex != -1) {
					if (p.substring(typeIndex).equalsIgnoreCase(".gif")) {
						filenameBuffer4Gif = new StringBuffer(
								keyP.length() + ".gif".length());
						filenameBuffer4Gif.append(keyP).append(".gif");
					} else {
						// typeIndex doubles as a flag: it stays non-negative only for a GIF, which
						// is the only case where filenameBuffer4Gif was built. So "x.png" and "x"
						// both fall through to cacheImage under "p_bm".
						typeIndex = -1;
					}
				}
				if (typeIndex != -1) {
					File file = FileUtils.getCacheFile(context,
							filenameBuffer4Gif.toString());
					if ((file == null) || (file.length() == 0)) {
						// GIFs are stored as md5(p)+".gif" and downloaded only when that file is
						// missing or empty.
						FileUtils.downloadFile(context, p, file);
					}
				} else {
					this.cacheImage(context, p, "p_bm", ad);

				}
			}
			String url = ad.getUrl();

			this.cacheZipFile(context, url);
		} catch (Exception le) {
			Logger.logException("", "cacheAd", le);
		}

	}

	/**
	 * Scans the unpacked icon bundle for files whose base name, the part before the last dot, is
	 * static, dyna or launcher, ignoring case. It then writes the joined list through setCacheUrl.
	 * Both static and dyna must be found; otherwise the ad's cache URL is left unchanged. Example:
	 * files static.png and dyna.gif give "<dir>/k/,static.png,dyna.gif".
	 */
	private void setIconPaths(Context context, String url, AdItem ad) {
		String keyUrl = AduuUtils.md5(url);

		StringBuffer fileNameBuffer = new StringBuffer(
				keyUrl.length() + ".zip".length());
		fileNameBuffer.append(keyUrl).append(".zip");

		File file = FileUtils.getCacheFile(context, fileNameBuffer.toString());
		String dirPath = file.getParent();
		StringBuffer filePathBuffer = new StringBuffer(
				dirPath.length() + 2 + keyUrl.length());
		filePathBuffer.append(dirPath).append('/').append(keyUrl).append('/');

		File unzipDir = new File(filePathBuffer.toString());
		if (unzipDir == null) {
			return;
		}

		File[] files = unzipDir.listFiles();
		if (files == null) {
			return;
		}

		// pos counts matches, not distinct names, so two files such as static.png and STATIC.gif
		// both count. They can end the scan after three matches, with the later one overwriting
		// the earlier.
		int pos = 0;

		int count = 3;
		String strStatic = "static";
		String strDyna = "dyna";
		String strLauncher = "launcher";
		String[] iconName = new String[3];
		for (File item : files) {
			if (pos >= count) {
				break;
			}

			if (item == null) {
				continue;
			}

			String fileName = item.getName();
			Logger.debugLog("", "fetchIconName------------->" + fileName);
			if ((fileName == null) || (fileName.length() == 0)) {
				continue;
			}

			int pos1 = fileName.lastIndexOf('.');
			if (pos1 == -1) {
				continue;
			}

			String icon = fileName.substring(0, pos1);
			if (icon.equalsIgnoreCase(strStatic)) {
				iconName[0] = fileName;
				pos++;
			}else if(icon.equalsIgnoreCase(strDyna)) {
				iconName[1] = fileName;
				pos++;
			}
			else if(icon.equalsIgnoreCase(strLauncher)) {
				iconName[2] = fileName;
				pos++;
			}
			
		}

		for(int i =0;i<pos;i++) {
			Logger.debugLog("", "fetchIconName----------->" + (iconName[i] == null ? "null"
					:iconName[i]));
		}
		
		if (iconName[0] == null || iconName[1] == null) {
			return;
		}

		StringBuffer items = null;

		// count is reused as the number of names to append: three with a launcher file, two
		// without.
		if (iconName[2] != null) {
			count = 3;
			items = new StringBuffer(filePathBuffer.length() + iconName[0].length()
					+ iconName[1].length() + iconName[2].length() + 3);
		} else {

			count = 2;
			items = new StringBuffer(filePathBuffer.length() + iconName[0].length()
					+ iconName[1].length() + 3);

		}

		// Format: "<unzip dir>/,<static>,<dyna>[,<launcher>]"
		items.append(filePathBuffer).append(',');
		for (int i = 0; i < count; i++) {
			items.append(iconName[i]);
			if (i != count - 1) {
				items.append(',');
			}
		}

		ad.setCacheUrl(items.toString());

	}

	/**
	 * Returns the names of the .html files inside the md5(url) directory next to the cache file
	 * for md5(url), or null if any step throws. Callers treat null and an empty array the same
	 * way.
	 */
	public String[] listHtmlFiles(String url) {
		try {
			String key = AduuUtils.md5(url);
			File file = FileUtils.getCacheFile(this.appContext, key);
			String path = file.getParent() + "/" + key + "/";
			return FileUtils.listFilesWithSuffix(path, ".html");
		} catch (Exception e) {
		}
		return null;
	}

	protected void showUpgradeDialog(final Context context, final String upUrl,
			final String notifyMsg) {
		// applyConfig runs on a worker thread: the dialog is built on the main looper
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				try {
					AlertDialog.Builder dialog = new AlertDialog.Builder(context);
					// The negative button with the upgrade label opens upUrl through
					// UpgradeClickListener; the neutral button with the cancel label only
					// dismisses. If the context cannot host a dialog, the exception is discarded.
					dialog.setMessage(notifyMsg)
							.setTitle("升级")
							.setNegativeButton("升级",
									new UpgradeClickListener(AdConfigLoader.this, context, upUrl))
							.setNeutralButton("取消", new DismissClickListener(AdConfigLoader.this));
					AlertDialog alert = dialog.create();
					alert.show();
				} catch (Exception e) {

				}
			}
		});
	}

	/**
	 * Follows the same download and unpack steps as the zip branch in cacheZipResourceAd, but
	 * accepts ".zip" in any case. An IOException from unzip is not caught here; it reaches
	 * cacheBannerAd, which logs it, and the archive is not deleted.
	 */
	private void cacheZipFile(Context context, String url) throws IOException {
		if ((url == null) || (url.trim().length() <= 0)) {
			return;
		}

		String keyUrl = AduuUtils.md5(url);

		int typeIndex = url.lastIndexOf('.');
		if (typeIndex == -1) {
			return;
		}

		String type = url.substring(typeIndex);
		if ((type == null) || (!type.equalsIgnoreCase(".zip"))) {
			return;
		}

		StringBuffer zip = new StringBuffer(keyUrl.length() + ".zip".length());
		zip.append(keyUrl).append(".zip");

		File file = FileUtils.getCacheFile(context, zip.toString());
		String dirPath = file.getParent();
		StringBuffer filePathBuffer = new StringBuffer(
				dirPath.length() + 2 + keyUrl.length());
		filePathBuffer.append(dirPath).append('/').append(keyUrl).append('/');

		// A missing or empty archive is downloaded and then extracted if its directory does not
		// exist yet.
		if ((file == null) || (file.length() == 0)) {
			Logger.debugLog("", "cacheFileForZip----------->file is null");

			FileUtils.downloadFile(context, url, file);

			File unzipDir = new File(filePathBuffer.toString());
			if ((file.isFile()) && (!unzipDir.exists())) {
				FileUtils.unzip(file, filePathBuffer.toString());
			} else {
				Logger.debugLog("",
						"cacheFileForZip----------->unZipFiles 1 null");
			}
			// After the first extraction, unzip runs a second time only if the directory still
			// holds no .html files.
			if ((file.isFile()) && (unzipDir.exists())) {
				if ((listHtmlFiles(url) == null)
						|| (listHtmlFiles(url).length == 0)) {
					FileUtils.unzip(file, filePathBuffer.toString());
				} else {
					Logger.debugLog("",
							"cacheFileForZip----------->unZipFiles 2 null");
				}
			} else {
				Logger.debugLog("",
						"cacheFileForZip----------->unZipFiles 3 null");
			}
		} else {
			Logger.debugLog("", "cacheFileForZip----------->file is not null");
			// When the archive is already cached, it is extracted only if the directory exists
			// without .html files.
			if ((file.isFile())
					&& (new File(filePathBuffer.toString()).exists())) {
				if ((listHtmlFiles(url) == null)
						|| (listHtmlFiles(url).length == 0)) {
					FileUtils.unzip(file, filePathBuffer.toString());
				}
			}
		}
	}

	/**
	 * Looks the image up in order: the memory cache by URL, BitmapLoader's stored copy, then a
	 * network download saved back through BitmapLoader. The bitmap is attached to the ad under
	 * md5(type). That key depends on the label ("icon_bm" or "p_bm"), not on the URL, and any
	 * memory-cache entry under it is removed first.
	 */
	private void cacheImage(Context context, String imageUrl,
			String type, AdItem ad) {
		Logger.debugLog("", imageUrl + "--------cacheImage-----" + type);

		if ((imageUrl == null) || (imageUrl.trim().length() <= 0)) {
			return;
		}

		Bitmap bitmap = BitmapCache.getInstance().getBitmap(imageUrl);
		if (bitmap == null) {
			bitmap = BitmapLoader.getBitmap(context, imageUrl);
		}

		if (bitmap == null) {
			bitmap = BitmapLoader.downloadBitmap(context, imageUrl);
			BitmapLoader.saveBitmap(context, bitmap, imageUrl);

			Logger.debugLog("", imageUrl + "--------saveBitmap 1-----"
					+ (bitmap == null));
		}

		Logger.debugLog("", imageUrl + "--------saveBitmap 3-----"
				+ (bitmap == null));

		if (bitmap != null) {
			String keyImageUrl = AduuUtils.md5(type);
			Logger.debugLog("", "removeCacheBitmap--------");
			BitmapCache.getInstance().remove(keyImageUrl);

			Logger.debugLog("", "setBitmapCache--------");
			ad.saveBitmap(keyImageUrl, bitmap);

			Logger.debugLog("", "end--------");
		}
	}

}
