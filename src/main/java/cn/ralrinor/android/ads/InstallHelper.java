/*
 * Turns an install request intent into either an installer launch or an app launch, and builds
 * web-view screens inside an Activity's content area. installApk copies the intent's extras into
 * the static GlobalAdParams, looks up the named APK in the cache directory and compares its
 * package and version with what is installed. A missing or escaping file finishes the Activity, an
 * uninstalled version registers the package receiver, reports the start and opens the installer,
 * and an installed version is launched. The three show methods each add a new RelativeLayout over
 * the Activity's content, so the context given to the constructor must be an Activity.
 */
package cn.ralrinor.android.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.ralrinor.android.util.Logger;
import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.FileUtils;
import cn.ralrinor.android.util.ApkUtils;
import cn.ralrinor.android.model.BaseAdInfo;
import cn.ralrinor.android.model.GlobalAdParams;
import cn.ralrinor.android.action2.AdLauncher;
import cn.ralrinor.android.install.InstallListener;
import cn.ralrinor.android.ui.web.ActionBarView;
import cn.ralrinor.android.web.widget.AdWebView;

import java.io.File;

/**
 * 安装apk辅助类
 *
 */
public class InstallHelper {
	/**
	 * Shared by every method here and cast to Activity for addContentView and finish, so a
	 * non-Activity context makes those calls throw.
	 */
	public Context context;

	public InstallHelper(Context context) {
		this.context = context;
	}

	/**
	 * Splits on both forward and back slashes and reports true only if some segment is exactly
	 * "..". For example "a/../b.apk" gives a, .., b.apk and returns true, while "..apk" is one
	 * segment and returns false. A null name returns false.
	 */
	private static boolean leavesCacheDir(String name) {
		if (name == null) {
			return false;
		}
		for (String part : name.split("[/\\\\]")) {
			if (part.equals("..")) {
				return true;
			}
		}
		return false;
	}
	

	public void installApk(final WebView webView, Intent intent,
			final Handler downloadHandler, final BroadcastReceiver receiver,
			InstallListener listener) {
		try {
			// The source tag is stored even when it is null. When it is neither ADWALL nor
			// APK_INSTALL, adid and rsd keep whatever values earlier calls left in GlobalAdParams.
			GlobalAdParams.setInstallFrom(intent.getExtras().getString(
					"install_from"));
			if (GlobalAdParams.getInstallFrom() != null) {
				if (GlobalAdParams.getInstallFrom()
						.equals("ADWALL"))
				{
					GlobalAdParams.setExt(intent.getExtras().getString("ext"));
					GlobalAdParams.setAdid(intent.getExtras().getString("adId"));
					GlobalAdParams.setRsd(intent.getExtras().getString("rsd"));
					GlobalAdParams.setPulsCent(intent.getExtras().getString(
							"plusCent"));
					GlobalAdParams.setType(intent.getExtras()
							.getString("type"));

				}
				if (GlobalAdParams.getInstallFrom().equals(
						"APK_INSTALL")) {
					GlobalAdParams.setAdid(intent.getExtras().getString("adId"));
					GlobalAdParams.setRsd(intent.getExtras().getString("rsd"));
				}

			}
			// The ad info is built from the shared params after the copy above, so for both tagged
			// sources it carries this intent's adId and rsd.
			final BaseAdInfo adInfo = new BaseAdInfo();
			adInfo.setId(GlobalAdParams.getAdid());
			adInfo.setRsd(GlobalAdParams.getRsd());
			Logger.error("installApkAndRun1", adInfo.toString());
			// Any exception in this method, including a missing extras bundle or an unparsable
			// version code, ends up in the empty catch and the call silently does nothing.
			String fileName = intent.getExtras().getString("file");
			File file = FileUtils.getCacheFile(context, fileName);
			// 如果apk不存在，或文件名指向缓存目录之外
			if (leavesCacheDir(fileName) || !file.exists()) {
				// On this early exit the listener is told that an open was requested, and the
				// hosting Activity is closed before anything is installed.
				if (listener != null) {
					listener.onOpenRequested(context, adInfo);
				}
				((Activity) context).finish();
				return;
			}
			Logger.error("installApkAndRun2", adInfo.toString());
			// The APK's packageName, versionCode and versionName come from the same info map.
			// versionCode is stored as a String and parsed to an int here.
			String packageName = (String) ApkUtils.getApkInfo(context, file)
					.get("packageName");
			int versionCode = Integer.parseInt((String) ApkUtils.getApkInfo(
					context, file).get("versionCode"));
			String versionName = (String) ApkUtils.getApkInfo(context, file)
					.get("versionName");

			// 如果该版本apk没有安装
			if (!ApkUtils.isSameVersionInstalled(context, packageName,
					versionCode, versionName)) {
				Logger.error("installApkAndRun3", adInfo.toString());
				// The receiver is registered before the installer page opens, so package
				// broadcasts with the package scheme that follow the install can reach it.
				IntentFilter filter = new IntentFilter();
				filter.addAction(Intent.ACTION_PACKAGE_ADDED);
				filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
				filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
				filter.addAction(Intent.ACTION_BOOT_COMPLETED);
				filter.addDataScheme("package");
				context.registerReceiver(receiver, filter);
				// Only ADWALL and APK_INSTALL report the install start, both as event type 5.
				if (GlobalAdParams.getInstallFrom() != null) {
					if (GlobalAdParams.getInstallFrom().equals(
							"ADWALL"))
						AdLauncher.reportWallEvent(context, GlobalAdParams.getExt(),
								GlobalAdParams.getAdid(),
								GlobalAdParams.getRsd(),
								5);
					if (GlobalAdParams.getInstallFrom().equals(
							"APK_INSTALL"))
						AdLauncher.reportEvent(context, adInfo,
								5);

				}
				// onExecStart fires after the report and before the system install page is opened.
				if (listener != null) {
					listener.onExecStart(context, adInfo);
				}
				// 打开安装包的安装页面
				FileUtils.openFile(context, file);
			}
			// 如果apk已经安装了
			else {
				// 启动apk
				ApkUtils.launchApp(context, packageName);
				// An already-installed matching version is launched directly, with no event report
				// and no receiver registration.
				Logger.error("installApkAndRun4", adInfo.toString());
				if (listener != null) {
					listener.onOpenRequested(context, adInfo);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 显示带进度条和工具条的网页
	 */
	public void showProgressWebView(BaseAdInfo adInfo, String url, int tag) {

		try {
			final RelativeLayout layout = new RelativeLayout(this.context);
			layout.setBackgroundColor(Color.WHITE);
			RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			((Activity) this.context).addContentView(layout, ll);
			ProgressBar bar = new ProgressBar(context, null,
					android.R.attr.progressBarStyleHorizontal);
			bar.setBackgroundColor(Color.TRANSPARENT);
			// Assumes the horizontal style's progress drawable is a LayerDrawable. The loop
			// rebuilds each layer by its id: a transparent background, a green clipped progress
			// layer and a darker green secondary layer.
			LayerDrawable pd = (LayerDrawable) bar.getProgressDrawable();
			Drawable[] drawables = new Drawable[pd.getNumberOfLayers()];
			for (int i = 0; i < pd.getNumberOfLayers(); i++) {
				switch (pd.getId(i)) {
				case android.R.id.background:
					drawables[i] = new ColorDrawable(Color.TRANSPARENT);
					break;
				case android.R.id.progress:
					// Copying the old clip level, which ranges from 0 to 10000, makes the
					// recolored bar start with the same fill as the original.
					ClipDrawable cd = (ClipDrawable) pd.getDrawable(i);
					ColorDrawable newcd = new ColorDrawable(
							Color.parseColor("#99CC00"));
					drawables[i] = new ClipDrawable(newcd, Gravity.LEFT,
							ClipDrawable.HORIZONTAL);
					((ClipDrawable) drawables[i]).setLevel(cd.getLevel());
					break;
				case android.R.id.secondaryProgress:
					drawables[i] = new ColorDrawable(Color.parseColor("#669900"));
					break;
				}
			}
			LayerDrawable nld = new LayerDrawable(drawables);
			bar.setProgressDrawable(nld);
			RelativeLayout.LayoutParams pb = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Fixes the bar at 4 dp tall whatever WRAP_CONTENT would give.
			pb.height = AduuUtils.dpToPx(this.context, 4f);
			pb.addRule(RelativeLayout.CENTER_IN_PARENT);
			AdWebView webView = null;
			RelativeLayout.LayoutParams wvl = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			RelativeLayout.LayoutParams avl = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			webView = new AdWebView(context, bar, url, adInfo, 0);
			webView.setBackgroundColor(Color.WHITE);
			// 定义工具条
			ActionBarView actionBar = new ActionBarView(this.context, adInfo, webView, tag);
			// The id 101 is also used by the ABOVE rules for the web view and the bar, so all
			// three must change together.
			actionBar.setId(101);
			avl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			wvl.addRule(RelativeLayout.ABOVE, 101);
			pb.addRule(RelativeLayout.ABOVE, 101);
			// Children are drawn in the order they are added, so the bar, added last, stays
			// visible over the web view just above the action bar.
			layout.addView(webView, wvl);
			layout.addView(actionBar, avl);
			layout.addView(bar, pb);
			webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			webView.requestFocus(View.FOCUS_DOWN);

			webView.getSettings().setBuiltInZoomControls(true);
			webView.setHorizontalScrollBarEnabled(true);
			webView.setVerticalScrollBarEnabled(true);
		} catch (Exception e) {
		}
	}

	/**
	 * 显示加载中（初始化）
	 */
	public void showLoadingWebView(String url) {

		try {
			// Same recolored bar as the page with the action bar, but with no action bar, a null
			// ad info, no scrollbars and zoom turned off.
			final RelativeLayout layout = new RelativeLayout(this.context);
			RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			layout.setBackgroundColor(Color.WHITE);
			((Activity) this.context).addContentView(layout, ll);
			ProgressBar bar = new ProgressBar(context, null,
					android.R.attr.progressBarStyleHorizontal);
			bar.setBackgroundColor(Color.TRANSPARENT);
			LayerDrawable pd = (LayerDrawable) bar.getProgressDrawable();
			Drawable[] drawables = new Drawable[pd.getNumberOfLayers()];
			for (int i = 0; i < pd.getNumberOfLayers(); i++) {
				switch (pd.getId(i)) {
				case android.R.id.background:
					drawables[i] = new ColorDrawable(Color.TRANSPARENT);

					break;
				case android.R.id.progress:
					ClipDrawable cd = (ClipDrawable) pd.getDrawable(i);
					ColorDrawable newcd = new ColorDrawable(
							Color.parseColor("#99CC00"));
					drawables[i] = new ClipDrawable(newcd, Gravity.LEFT,
							ClipDrawable.HORIZONTAL);
					((ClipDrawable) drawables[i]).setLevel(cd.getLevel());
					break;
				case android.R.id.secondaryProgress:
					drawables[i] = new ColorDrawable(Color.parseColor("#669900"));
					break;
				}
			}
			LayerDrawable nld = new LayerDrawable(drawables);
			bar.setProgressDrawable(nld);
			RelativeLayout.LayoutParams pb = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			pb.height = AduuUtils.dpToPx(this.context, 4f);
			// The bar has no layout rules, so it sits at the top left of the full-screen layout.
			layout.addView(bar, pb);

			AdWebView webView = null;
			RelativeLayout.LayoutParams wvl = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			// 去掉底部工具条
			webView = new AdWebView(context, bar, url, null, 1);
			// Added after the bar, the full-screen web view is drawn over it.
			layout.addView(webView, wvl);
			webView.setHorizontalScrollBarEnabled(false);
			webView.setVerticalScrollBarEnabled(false);
			webView.getSettings().setBuiltInZoomControls(false);

		} catch (Exception ex) {
		}
	}

	/**
	 * 在底部显示网页
	 * 
	 * @param url
	 */
	@SuppressWarnings("deprecation")
	public void showBottomWebView(String url) {
		// Unlike the other two builders this one has no try block, so a ClassCastException from a
		// non-Activity context reaches the caller.
		final RelativeLayout layout = new RelativeLayout(this.context);
		RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout.setBackgroundColor(Color.TRANSPARENT);
		((Activity) this.context).addContentView(layout, ll);
		ProgressBar bar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		bar.setBackgroundColor(Color.TRANSPARENT);
		// The bar takes no space while GONE, but it is still handed to the web view.
		bar.setVisibility(View.GONE);
		RelativeLayout.LayoutParams pb = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		pb.height = AduuUtils.dpToPx(this.context, 4f);
		layout.addView(bar, pb);

		AdWebView webView = null;
		RelativeLayout.LayoutParams wvl = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The web view is pinned to the bottom of a layout that wraps its own content.
		wvl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		webView = new AdWebView(context, bar, url, null, 0);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setBuiltInZoomControls(false);
		layout.addView(webView, wvl);
	}

	/**
	 * 显示选择图片来源
	 * 
	 * @param context
	 * @param photoFile
	 */
	public void showImageSourceDialog(Context context, String photoFile) {
		// Order matters: index 0 is the camera and index 1 is the album in the click handler.
		CharSequence[] items = { "相机", "相册" };

		// 创建对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// 设置对话框标题
		builder.setTitle("选择图片来源");
		// 设置参数
		builder.setItems(items, new SourceChooserListener(this, photoFile,
				context));
		// 创建对话框
		builder.create();
		// 对话框显示
		builder.show();
	}

}
