/*
 * Assembles the detail screen for one AdDetailInfo: a title bar and app header pinned at the top,
 * a bottom download bar, and a ScrollView between them. The ScrollView holds the screenshot
 * gallery, the info grid, the description, the recommendation grid and a footer banner.
 * ImageLoadThread and AppListLoader fetch data in the background and receive the DetailHandler,
 * which calls showGallery or showRecommendations back on the thread that built this view. Whether
 * the package is installed decides how the header button is labelled and wired;
 * refreshDownloadState re-checks this later. The constructor body sits in one try with an empty
 * catch, so any failure stops construction partway without notice.
 */
package cn.ralrinor.android.appwall.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.ralrinor.android.appwall.adapter.GalleryAdapter;
import cn.ralrinor.android.appwall.adapter.GridAppAdapter;
import cn.ralrinor.android.appwall.widget.gallery.GalleryView;
import cn.ralrinor.android.model.AdDetailInfo;
import cn.ralrinor.android.util.ApkUtils;
import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.BitmapLoader;
import cn.ralrinor.android.util.DeviceInfo;
import cn.ralrinor.android.util.FileUtils;
import cn.ralrinor.android.util.Logger;

import java.io.File;
import java.util.ArrayList;

public class AppDetailView extends RelativeLayout {

	TitleBar titleBar = null;

	AppInfoHeader infoHeader = null;

	DownloadButtonView downloadButton = null;
	LayoutParams headerParams = null, infoHeaderParams = null,
			downloadButtonParams = null;
	ScrollView scrollView = null;
	LayoutParams scrollParams = null;
	LinearLayout contentLayout = null;
	LinearLayout.LayoutParams contentParams = null;
	AppInfoView appInfoView = null;
	LinearLayout.LayoutParams appInfoParams = null;
	AppDescriptionView descriptionView = null;
	LinearLayout.LayoutParams descriptionParams = null;
	GalleryContainerView galleryContainer = null;
	LinearLayout.LayoutParams galleryParams = null;
	private RecommendView recommendView;
	private android.widget.LinearLayout.LayoutParams recommendParams;
	Context context;
	private AdBannerView adBanner;
	private RelativeLayout.LayoutParams adBannerParams;
	/**
	 * Public because GalleryImageClickListener reads it, together with context, through its owner
	 * reference.
	 */
	public AdDetailInfo appInfo;
	/**
	 * Name of the download in the cache folder. It stays null when the package was installed at
	 * construction, and refreshDownloadLabel then does nothing.
	 */
	private String localFileName;

	/**
	 * The handler is created with the view, so it binds to the constructing thread's looper.
	 * DetailHandler maps what 0 to showGallery and what 1 to showRecommendations.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new DetailHandler(this);

	public AppDetailView(final Context context, final AdDetailInfo info) {
		super(context);
		try {
			this.context = context;
			this.appInfo = info;
			this.setBackgroundColor(Color.parseColor("#FFFFFF"));

			titleBar = new TitleBar(context, info.getTagline());
			// Ids 1, 2 and 3 link the rules: the header sits below 1, and the scroll area runs
			// from below 3 to above 2.
			titleBar.setId(1);
			headerParams = new LayoutParams(android.widget.RelativeLayout.LayoutParams.FILL_PARENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
			headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			headerParams.height = AduuUtils.dpToPx(context, 50);

			addView(titleBar, headerParams);

			infoHeader = new AppInfoHeader(context, info, info.getIcon(), info.getAppName(), info.getCompany(), info.getDown());
			infoHeader.setId(3);
			infoHeaderParams = new LayoutParams(android.widget.RelativeLayout.LayoutParams.FILL_PARENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
			infoHeaderParams.addRule(RelativeLayout.BELOW, 1);
			infoHeaderParams.height = AduuUtils.dpToPx(context, 70);

			this.addView(infoHeader, infoHeaderParams);
			/*判断apk是否已经安装*/
			if(TextUtils.isEmpty(info.getPname()) || !ApkUtils.isPackageInstalled(context, info.getPname())) {
				// Reached when no package name is known or the package is not installed.
				String downloadUrl = info.getDown();
				// Example: ".../files/game.apk" gives ext ".apk" and fileName "game", so
				// localFileName is "game.apk". A last path segment without a dot gives ext "".
				int dot = downloadUrl.lastIndexOf(".") > downloadUrl.lastIndexOf("/") ? downloadUrl.lastIndexOf(".") : downloadUrl.length();
				String ext = downloadUrl.substring(dot, downloadUrl.length());
				// With no slash at all, lastIndexOf returns -1, so the name starts at index 0.
				String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, dot);
				localFileName = fileName + ext;
				// Needs localFileName, which is set just above, to choose between the cached and
				// not-cached labels.
				refreshDownloadLabel();
				infoHeader.getDownloadButton().setOnClickListener(new DownloadListener(this, info, context));
			}
			else {
				// 显示已安装
				infoHeader.getDownloadButton().setText("打开运行");
				// Starts the installed package instead of downloading it.
				infoHeader.getDownloadButton().setOnClickListener(new OpenAppListener(this, info, context));
			}
			
			downloadButton = new DownloadButtonView(context);
			downloadButton
					.setId(2);
			
			// The bottom bar always gets InstallListener, which reports and starts
			// install-or-download just as DownloadListener does.
			downloadButton.setOnClickListener(new InstallListener(this, info, context));
			
			downloadButtonParams = new LayoutParams(android.widget.RelativeLayout.LayoutParams.FILL_PARENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
			downloadButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// The bar is added only when the package is not installed. It is still created and
			// kept in the field so that refreshDownloadState can attach it later.
			if(TextUtils.isEmpty(info.getPname()) || !ApkUtils.isPackageInstalled(context, info.getPname())) {
				addView(downloadButton, downloadButtonParams);
			}

			scrollView = new ScrollView(context);
			scrollParams = new LayoutParams(android.widget.RelativeLayout.LayoutParams.FILL_PARENT, android.widget.RelativeLayout.LayoutParams.FILL_PARENT);
			// ABOVE 2 only has an anchor while the bar is a child of this layout. Without the bar,
			// the scroll area extends to the bottom edge.
			scrollParams.addRule(RelativeLayout.BELOW, 3);
			scrollParams.addRule(RelativeLayout.ABOVE, 2);
			addView(scrollView, scrollParams);

			contentLayout = new LinearLayout(context);
			contentLayout.setOrientation(LinearLayout.VERTICAL);

			contentParams = new LinearLayout.LayoutParams(
					android.widget.LinearLayout.LayoutParams.FILL_PARENT, android.widget.LinearLayout.LayoutParams.FILL_PARENT);

			galleryContainer = new GalleryContainerView(context);

			galleryParams = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.FILL_PARENT, android.widget.LinearLayout.LayoutParams.FILL_PARENT);

			// The gallery is added only when an image string exists. The loader starts only when
			// the network is available, so offline the gallery stays empty.
			if (!TextUtils.isEmpty(info.getImage())) {
				contentLayout.addView(galleryContainer, galleryParams);

				if (DeviceInfo.isNetworkAvailable(context)) {
					Logger.info("DDDD", "--" + info.getImage());
					ImageLoadThread t = new ImageLoadThread(info.getImage(),
							handler);
					t.start();
				}
			}

			appInfoView = new AppInfoView(context, info.getSize(),
					info.getVname(), info.getDownNum(), info.getDisTime());
			appInfoParams = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.FILL_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);

			contentLayout.addView(appInfoView, appInfoParams);

			descriptionView = new AppDescriptionView(context, info.getDetail());
			descriptionParams = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.FILL_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
			descriptionParams.bottomMargin = AduuUtils.dpToPx(context, 10);

			contentLayout.addView(descriptionView, descriptionParams);

			// Integer.parseInt throws on an id that is not numeric. The outer catch then swallows
			// the exception, and the rest of the screen is never built.
			recommendView = new RecommendView(context, Integer.parseInt(info.getId()), handler);
			recommendParams = new LinearLayout.LayoutParams(
					android.widget.LinearLayout.LayoutParams.FILL_PARENT, android.widget.LinearLayout.LayoutParams.FILL_PARENT);

			contentLayout.addView(recommendView, recommendParams);

			if (DeviceInfo.isNetworkAvailable(context)) {
				AppListLoader loader = new AppListLoader(
						recommendView.grid,
						Integer.parseInt(info.getId()),
						context, handler);
				// The loader is given the grid and the handler. Without a network no loader
				// starts, and the recommendation grid keeps no adapter.
				loader.start();
			}
			
			adBanner = new AdBannerView(context);
			adBannerParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			adBannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			contentLayout.addView(adBanner, adBannerParams);
			
			// contentLayout is attached after all its children are in place. A ScrollView takes
			// only one direct child.
			scrollView.addView(contentLayout, contentParams);

			// A badge pinned to the right edge just below the header (id 3), 35 by 45 dp with a
			// 15dp right margin. It is added last, so it draws over the top of the scroll area.
			ImageView im = new ImageView(context);

			im.setBackgroundDrawable(new BitmapDrawable(BitmapLoader.loadBitmap(context, "aduu_res/safe.png", true)));
			
			LayoutParams parms = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			parms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			parms.addRule(RelativeLayout.BELOW, 3);
			parms.rightMargin = AduuUtils.dpToPx(context, 15);
			parms.height = AduuUtils.dpToPx(context, 45);
			parms.width = AduuUtils.dpToPx(context, 35);

			addView(im, parms);
		} catch (Exception e) {


		}
	}

	/**
	 * Picks one of three labels. The installed label comes first and returns early, so the cache
	 * is not checked. Otherwise the install label is used when the cached file exists as a regular
	 * file, and the download label when it does not.
	 */
	private void refreshDownloadLabel() {
		if(localFileName != null) {
			if(ApkUtils.isPackageInstalled(context, appInfo.getPname())) {
				infoHeader.getDownloadButton().setText("打开运行");
				return;
			}
			File cacheFile = FileUtils.getCacheFile(context, localFileName);
			infoHeader.getDownloadButton().setText((cacheFile != null && cacheFile.isFile()) ? "免费安装" : "免费下载");
		}
	}
	
	/**
	 * Returns early if construction never reached the bar. When the package is installed, the bar
	 * is hidden and detached. Otherwise the bar is made visible and re-attached, but only when it
	 * has no parent.
	 */
	public void refreshDownloadState() {
		if(downloadButton == null || downloadButtonParams == null)
			return;
		refreshDownloadLabel();
		boolean isInstalled = ApkUtils.isPackageInstalled(context,
				appInfo.getPname());
		if(isInstalled) {
			downloadButton.setVisibility(View.GONE);
			this.removeView(downloadButton);
			return;
		}
		// Added only while it has no parent, so the view is never added twice.
		if (downloadButton.getParent() == null) {
			downloadButton.setVisibility(View.VISIBLE);
			addView(downloadButton, downloadButtonParams);
		}

	}

	public void onResume() {

	}

	/**
	 * Called by DetailHandler for what 1. It builds a GridAppAdapter over the list and binds it to
	 * the recommendation grid; any exception is dropped.
	 */
	protected void showRecommendations(ArrayList mArr) {
		try {
			GridView grid = recommendView.grid;
			GridAppAdapter adapter = new GridAppAdapter(context, mArr, grid);

			grid.setAdapter(adapter);
		} catch (Exception exp) {

		}

	}

	/**
	 * Called for what 0. It binds the image list to the gallery and attaches a
	 * GalleryImageClickListener, so a tap opens the activity from AdActivityLocator.
	 */
	protected void showGallery(ArrayList mArr) {
		try {
			Logger.info("DDDD", "--" + mArr.size());
			GalleryView gallery = galleryContainer.gallery;
			GalleryAdapter adapter = new GalleryAdapter(context, mArr, gallery);
			gallery.setAdapter(adapter);

			gallery.setOnItemClickListener(new GalleryImageClickListener(this)); 

		} catch (Exception exp) {

		}

	}

}
