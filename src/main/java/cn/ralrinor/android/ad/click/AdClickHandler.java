/*
 * Turns a tap on an ad view into the ad's action, chosen by the four-character prefix of its click
 * URL: "web:"/"scr:" start AdActionActivity with action "A", "dow:" starts an install or download,
 * "tel:" calls AduuUtils.callPhone, and "wal:" starts AdActivity with action "E". onClick routes
 * on clickAction either to openByUrl or to performClick. performClick dispatches on the ad's
 * runtime type to handleClick, handleClickSimple or handleClickLite. In overlay mode, handleClick
 * adds a ButtonOverlay to the container and wires its button and background to listener classes in
 * this package, which reach back through the context and container fields. Events go to
 * AdLauncher.reportEvent and, for the two item types, to the singleton click callbacks.
 */
package cn.ralrinor.android.ad.click;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import cn.ralrinor.android.AdActivity;
import cn.ralrinor.android.action.AdActionActivity;
import cn.ralrinor.android.action2.AdLauncher;
import cn.ralrinor.android.c.activity.SpotAdActivity;
import cn.ralrinor.android.ad.view.ButtonOverlay;
import cn.ralrinor.android.ad.view.DownloadConfirmDialog;
import cn.ralrinor.android.install.Marker;
import cn.ralrinor.android.model.AdItemLite;
import cn.ralrinor.android.model.AdItemSimple;
import cn.ralrinor.android.model.BaseAdInfo;
import cn.ralrinor.android.model.SlotAdInfo;
import cn.ralrinor.android.util.ApkUtils;
import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.FileUtils;
import cn.ralrinor.android.util.Logger;
import cn.ralrinor.android.util.Strings;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class AdClickHandler implements OnClickListener {
	// 0 直接处理，1 按链接打开，2 浮层按钮，3 下载确认对话框
	private int clickAction;
	private BaseAdInfo ad = null;
	/**
	 * Package-private so the overlay listeners can start activities and report events through it
	 * via their outer reference.
	 */
	Context context = null;
	/**
	 * Host view that receives overlays and whose clickable flag the direct paths change; the
	 * dismiss listeners remove overlays from it.
	 */
	ViewGroup container;
	/**
	 * Only read by handleClickLite, which casts it to SplashAdListener before storing it in
	 * SpotAdActivity.callback; any other Marker type makes that cast throw.
	 */
	private Marker listener;

	/**
	 * No argument is checked here; a null context or container only fails once a click path uses
	 * it, inside the catch blocks.
	 */
	public AdClickHandler(Context context, ViewGroup container, BaseAdInfo ad, int clickAction, Marker listener) {
		this.ad = ad;
		this.context = context;
		this.clickAction = clickAction;
		this.container = container;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Values other than 0 to 3 match neither test, so the click has no effect.
		try {
			// 点击行为，交给当前对象自行处理
			if (this.clickAction == 0
					|| this.clickAction == 2
					|| this.clickAction == 3) {
				performClick(context, v, this.clickAction);
			}
			if (this.clickAction == 1) {
				openByUrl(context);
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Every case goes to AdActionActivity with url, rsd and adid extras, and the prefix picks the
	 * action letter: web/scr give "A", dow gives "B", tel gives "C" and wal gives "E".
	 */
	public void openByUrl(Context context) {
		try {
			String clickUrl = "";
			String rsd = "";
			String adid = "";
			// For SlotAdInfo the URL comes from getOpenType; an ad of none of the three types
			// keeps the empty strings.
			if (ad instanceof SlotAdInfo) {
				SlotAdInfo item = (SlotAdInfo) ad;
				clickUrl = item.getOpenType();
				rsd = item.getRsd();
				adid = item.getId();
			}
			if (ad instanceof AdItemSimple) {
				AdItemSimple item = (AdItemSimple) ad;
				clickUrl = item.getUrl();
				rsd = item.getRsd();
				adid = item.getId();
			}
			if (ad instanceof AdItemLite) {
				AdItemLite item = (AdItemLite) ad;
				clickUrl = item.getUrl();
				rsd = item.getRsd();
				adid = item.getId();
			}

			Intent i = null;
			Bundle bb = null;
			// The intent is started even when no prefix matches, and then it carries no action and
			// no extras.
			i = AdActionActivity.createIntent(context);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// A null URL from the model throws here and the catch absorbs it, so nothing starts.
			if (clickUrl.startsWith("web:") || clickUrl.startsWith("scr:")) {
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setAction("A");
				bb = new Bundle();
				bb.putString("url", clickUrl);
				bb.putString("rsd", rsd);
				bb.putString("adid", adid);
				i.putExtras(bb);
			} else if (clickUrl.startsWith("dow:")) {

				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setAction("B");
				bb = new Bundle();
				bb.putString("url", clickUrl);
				bb.putString("rsd", rsd);
				bb.putString("adid", adid);
				i.putExtras(bb);

			} else if (clickUrl.startsWith("tel:")) {
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setAction("C");
				bb = new Bundle();
				bb.putString("url", clickUrl);
				bb.putString("rsd", rsd);
				bb.putString("adid", adid);
				i.putExtras(bb);
			} else if (clickUrl.startsWith("wal:")) {
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setAction("E");
				bb = new Bundle();
				// Only the wall case strips the prefix, so "wal:abc" puts "abc" in url, while the
				// other cases pass the whole string, such as "tel:5550100".
				String wallUrl = clickUrl.substring(4);
				bb.putString("url", wallUrl);
				bb.putString("adid", adid);
				bb.putString("rsd", rsd);
				i.putExtras(bb);
			}
			context.startActivity(i);

		} catch (Exception e) {

		}
	}

	/**
	 * Handles SlotAdInfo clicks. Mode 2 reports event 2 and shows a full-size overlay; its button
	 * later performs the action and reports 1, and tapping the rest of the overlay removes it and
	 * reports 3. Mode 0 reports 1 and acts at once. Mode 3 only acts for "dow:" links, and "wal:"
	 * behaves the same in every mode.
	 */
	private void handleClick(SlotAdInfo ad) {
		String clickurl = ad.getOpenType();
		String rsd = ad.getRsd();
		String adid = ad.getId();
		// An empty or null URL logs a warning and reports nothing.
		if (TextUtils.isEmpty(clickurl)) {
			Logger.warn("IAD", "no click url");
			return;
		}
		Logger.debugLog("IAD", "clickurl is:" + clickurl);

		if (clickurl.startsWith("web:") || clickurl.startsWith("scr:")) {
			if (this.clickAction == 2) {

				AdLauncher.reportEvent(context, ad, 2);
				// The stripped URL is only tested for emptiness; the listener receives the whole
				// clickurl, so "web:x" reaches AdActionActivity with its prefix, as on the mode 0
				// path.
				String url = clickurl.substring(4);
				if (!TextUtils.isEmpty(url)) {
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
							android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							android.view.ViewGroup.LayoutParams.MATCH_PARENT);
					ButtonOverlay overlay = new ButtonOverlay(context);
					overlay.getButton().setText("访问网页");
					overlay.getButton().setOnClickListener(new WebClickListener(this, ad, clickurl, rsd, adid));
					// Each further click in this mode adds another overlay on top of the
					// container.
					container.addView(overlay, params);
					overlay.setOnClickListener(new WebDismissListener(this, overlay, ad));
				}
			} else if (this.clickAction == 0) {
				AdLauncher.reportEvent(context, ad, 1);
				Intent i = null;
				Bundle bb = null;
				i = AdActionActivity.createIntent(context);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setAction("A");
				bb = new Bundle();
				bb.putString("url", clickurl);
				bb.putString("rsd", rsd);
				bb.putString("adid", adid);
				i.putExtras(bb);
				context.startActivity(i);
			}

		} else if (clickurl.startsWith("dow:")) {
			if (this.clickAction == 2) {

				AdLauncher.reportEvent(context, ad, 2);
				String durl = clickurl.substring(4);
				if (!TextUtils.isEmpty(durl)) {
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
							android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							android.view.ViewGroup.LayoutParams.MATCH_PARENT);
					ButtonOverlay overlay = new ButtonOverlay(context);

					String fname = null;
					// 取得文件名
					try {
						URL url = new URL(durl);
						File f = new File(url.getFile());
						fname = f.getName();
					} catch (MalformedURLException e) {
						fname = null;

					}
					File file = null;
					try {
						// Any exception from the lookup leaves file null, which is treated as not
						// yet downloaded.
						file = FileUtils.getCacheFile(context, fname);
					} catch (Exception e) {

					}
					// The button label key depends only on whether a cached file of that name
					// exists.
					if (file == null || !file.exists()) {
						overlay.getButton().setText(Strings.translate("freedow"));
					} else {
						if (file.exists())
							overlay.getButton().setText(Strings.translate("download_again"));
					}
					overlay.getButton().setOnClickListener(new DownloadClickListener(this, ad, durl));
					container.addView(overlay, params);
					overlay.setOnClickListener(new DownloadDismissListener(this, overlay, ad));
				}
			} else if (this.clickAction == 3) {
				AdLauncher.reportEvent(context, ad, 2);
				// The dialog receives the URL without its "dow:" prefix; the container is left
				// unchanged.
				DownloadConfirmDialog d = new DownloadConfirmDialog(context, ad, clickurl.substring(4));
				d.show();
			} else if (this.clickAction == 0) {
				AdLauncher.reportEvent(context, ad, 1);
				String durl = clickurl.substring(4);
				if (!TextUtils.isEmpty(durl)) {
					ApkUtils.startInstallOrDownload(context, ad, durl);
				}
				// A non-clickable view does not turn touches into clicks, so the container stops
				// responding until something sets the flag back; the tel and wall paths set it to
				// true instead.
				container.setClickable(false);
			}

		} else if (clickurl.startsWith("tel:")) {
			if (this.clickAction == 2) {

				AdLauncher.reportEvent(context, ad, 2);
				String phoneNumber = clickurl.substring(4);
				if (!TextUtils.isEmpty(phoneNumber)) {
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
							android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							android.view.ViewGroup.LayoutParams.MATCH_PARENT);
					ButtonOverlay overlay = new ButtonOverlay(context);
					overlay.getButton().setText("拨打");
					overlay.getButton().setOnClickListener(new TelClickListener(this, ad, clickurl));
					container.addView(overlay, params);
					overlay.setOnClickListener(new TelDismissListener(this, overlay, ad));
				}
			} else if (this.clickAction == 0) {
				AdLauncher.reportEvent(context, ad, 1);
				String phoneNumber = clickurl.substring(4);
				// Unlike mode 2, the number is not checked for emptiness before dialing.
				AduuUtils.callPhone(context, phoneNumber);
				container.setClickable(true);
			}
		} else if (clickurl.startsWith("wal:")) {
			// This branch ignores clickAction, so a "wal:" link reports 1 and opens AdActivity in
			// modes 2 and 3 too; unlike openByUrl, it sends no rsd extra.
			AdLauncher.reportEvent(context, ad, 1);
			Intent i = new Intent(context.getApplicationContext(), AdActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setAction("E");
			Bundle bb = new Bundle();
			String wallUrl = clickurl.substring(4);
			bb.putString("url", wallUrl);
			bb.putString("adid", adid);
			i.putExtras(bb);
			context.startActivity(i);
			container.setClickable(true);

		}

	}

	/**
	 * Ads of any other type fall through with no effect, and exceptions from the three handlers
	 * end here.
	 */
	private void performClick(Context context, View view, int type) {
		try {

			if (this.ad instanceof SlotAdInfo) {
				handleClick((SlotAdInfo) this.ad);
			}

			if (this.ad instanceof AdItemSimple) {
				handleClickSimple((AdItemSimple) this.ad);
			}
			if (this.ad instanceof AdItemLite) {
				handleClickLite((AdItemLite) this.ad);
			}

		} catch (Exception e) {

		}
	}

	/**
	 * After any non-empty URL, this handler reports event 1 and notifies the ClickResultCallback,
	 * even when no branch acted, such as for a "dow:" link outside mode 0 or an unknown prefix.
	 */
	private void handleClickLite(AdItemLite ad) {

		String clickurl = ad.getUrl();
		String rsd = ad.getRsd();
		String adid = ad.getId();
		if (TextUtils.isEmpty(clickurl)) {
			Logger.warn("IAD", "no click url");
			return;
		}
		Logger.debugLog("IAD", "clickurl is:" + clickurl);

		if (clickurl.startsWith("web:") || clickurl.startsWith("scr:")) {
			// Stored before the launch so SpotAdActivity can reach the splash listener; a null
			// listener is stored as null.
			SpotAdActivity.callback = (SplashAdListener) listener;
			Intent i = null;
			Bundle bb = null;
			i = AdActionActivity.createIntent(context);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setAction("A");
			bb = new Bundle();
			bb.putString("url", clickurl);
			bb.putString("rsd", rsd);
			bb.putString("adid", adid);
			i.putExtras(bb);
			context.startActivity(i);

		} else if (clickurl.startsWith("dow:")) {
			// 交给ApkUtils处理
			if (this.clickAction == 0) {
				String durl = clickurl.substring(4);
				if (!TextUtils.isEmpty(durl)) {
					ApkUtils.startInstallOrDownload(context, ad, durl);
				}
				container.setClickable(false);
			}

		} else if (clickurl.startsWith("tel:")) {
			// 交给系统拨号默认处理
			String phoneNumber = clickurl.substring(4);
			// The tel branch runs in every mode here, not only mode 0.
			AduuUtils.callPhone(context, phoneNumber);
			container.setClickable(true);
		} else if (clickurl.startsWith("wal:")) {
			// 交给AdActivity默认处理
			SpotAdActivity.callback = (SplashAdListener) listener;
			Intent i = new Intent(context.getApplicationContext(), AdActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setAction("E");
			Bundle bb = new Bundle();
			String wallUrl = clickurl.substring(4);
			bb.putString("url", wallUrl);
			bb.putString("adid", adid);
			i.putExtras(bb);
			context.startActivity(i);
			container.setClickable(true);
		}
		AdLauncher.reportEvent(context, ad, 1);

		// The callback receives the MD5 of the ad id, not the click URL, and only when the host
		// has registered one.
		if (ClickResultCallbackManager.getInstance().getCallback() != null) {
			ClickResultCallback call = ClickResultCallbackManager.getInstance().getCallback();
			call.onResultUrl(AduuUtils.md5(ad.getId()));

		}

	}

	/**
	 * Uses the same prefix routing as handleClickLite, but without checking clickAction or setting
	 * SpotAdActivity.callback; it ends by reporting event 1 and passing the MD5 of the ad id to
	 * the ClickCallback singleton.
	 */
	private void handleClickSimple(AdItemSimple ad) {
		try {
			String clickurl = ad.getUrl();
			String rsd = ad.getRsd();
			String adid = ad.getId();
			if (TextUtils.isEmpty(clickurl)) {
				Logger.warn("IAD", "no click url");
				return;
			}
			Logger.debugLog("IAD", "clickurl is:" + clickurl);

			if (clickurl.startsWith("web:") || clickurl.startsWith("scr:")) {

				Intent i = null;
				Bundle bb = null;
				i = AdActionActivity.createIntent(context);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setAction("A");
				bb = new Bundle();
				bb.putString("url", clickurl);
				bb.putString("rsd", rsd);
				bb.putString("adid", adid);
				i.putExtras(bb);
				context.startActivity(i);

			} else if (clickurl.startsWith("dow:")) {
				// 交给ApkUtils处理

				String durl = clickurl.substring(4);
				if (!TextUtils.isEmpty(durl)) {
					ApkUtils.startInstallOrDownload(context, ad, durl);
				}
				// The flag is cleared even when nothing follows the "dow:" prefix.
				container.setClickable(false);

			} else if (clickurl.startsWith("tel:")) {
				// 交给系统拨号默认处理
				String phoneNumber = clickurl.substring(4);
				AduuUtils.callPhone(context, phoneNumber);
				container.setClickable(true);
			} else if (clickurl.startsWith("wal:")) {
				// 交给AdActivity默认处理
				Intent i = new Intent(context.getApplicationContext(), AdActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setAction("E");
				Bundle bb = new Bundle();
				String wallUrl = clickurl.substring(4);
				bb.putString("url", wallUrl);
				bb.putString("adid", adid);
				i.putExtras(bb);
				context.startActivity(i);
				container.setClickable(true);

			}
			AdLauncher.reportEvent(context, ad, 1);
			if (ClickCallbackManager.getInstance().getCallback() != null) {
				ClickCallback call = ClickCallbackManager.getInstance().getCallback();
				call.onClickUrl(AduuUtils.md5(ad.getId()));

			}
		} catch (Exception e) {

		}

	}
}
