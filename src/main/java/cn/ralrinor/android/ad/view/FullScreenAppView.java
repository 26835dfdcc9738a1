/*
 * Builds a scrollable detail page for one advertised app and fills in its image gallery and
 * related-app grid asynchronously. The constructor lays out a header at the top, an optional
 * download bar at the bottom, a scroll view between them, and a badge image. When the network is
 * available, it starts ImageLoadThread and AppListLoader, each given the FullScreenAppHandler.
 * That handler routes messages 0 and 1 to populateBanner and populateGrid. Sibling views are
 * positioned through numeric ids: 3 for the header and 2 for the bottom bar.
 */
package cn.ralrinor.android.ad.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.ralrinor.android.appwall.adapter.GalleryAdapter;
import cn.ralrinor.android.appwall.adapter.GridAppAdapter;
import cn.ralrinor.android.appwall.detail.AdBannerView;
import cn.ralrinor.android.appwall.detail.AppDescriptionView;
import cn.ralrinor.android.appwall.detail.AppInfoHeader;
import cn.ralrinor.android.appwall.detail.AppInfoView;
import cn.ralrinor.android.appwall.detail.AppListLoader;
import cn.ralrinor.android.appwall.detail.DownloadButtonView;
import cn.ralrinor.android.appwall.detail.GalleryContainerView;
import cn.ralrinor.android.appwall.detail.ImageLoadThread;
import cn.ralrinor.android.appwall.detail.MoreView;
import cn.ralrinor.android.appwall.listener.AdItemClickListener;
import cn.ralrinor.android.appwall.widget.gallery.GalleryView;
import cn.ralrinor.android.model.ApkAdInfo;
import cn.ralrinor.android.util.ApkUtils;
import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.BitmapLoader;
import cn.ralrinor.android.util.DeviceInfo;
import cn.ralrinor.android.util.Logger;

import java.util.ArrayList;

public class FullScreenAppView extends RelativeLayout {

	AppInfoHeader header = null;
	DownloadButtonView bottomBar = null;
	RelativeLayout.LayoutParams headerParams = null;
	RelativeLayout.LayoutParams bottomBarParams = null;

	ScrollView scrollView = null;
	RelativeLayout.LayoutParams scrollParams = null;

	LinearLayout contentLayout = null;
	LinearLayout.LayoutParams contentParams = null;

	AppInfoView infoView = null;
	LinearLayout.LayoutParams infoParams = null;

	AppDescriptionView descriptionView = null;
	LinearLayout.LayoutParams descriptionParams = null;

	GalleryContainerView bannerView = null;
	LinearLayout.LayoutParams bannerParams = null;

	Context context;

	private AdBannerView footerView;
	private RelativeLayout.LayoutParams footerParams;

	/**
	 * The field initializer runs before the constructor body, so the handler exists before the
	 * loaders that receive it are started; it binds to the constructing thread's looper.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new FullScreenAppHandler(this);

	public ApkAdInfo appInfo;
	private RelativeLayout.LayoutParams titleParams;

	public FullScreenAppView(Context context, ApkAdInfo appInfo) {
		super(context);
		// Any exception aborts the remaining steps silently, leaving a partly built page.
		try {

			this.context = context;
			this.appInfo = appInfo;

			this.setBackgroundColor(Color.parseColor("#FFFFFF"));

			header = new AppInfoHeader(context, appInfo,
					appInfo.getIcon(),
					appInfo.getAppName(), appInfo.getCompany(),
					appInfo.getDown());
			// Id 3 is the anchor used by the BELOW rules for the scroll view and the badge.
			header.setId(3);
			headerParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			headerParams.addRule(RelativeLayout.BELOW, 1);
			headerParams.height = AduuUtils.dpToPx(context, 70);

			// The title's existing params must be RelativeLayout.LayoutParams; otherwise the cast
			// throws and the outer catch ends construction here.
			titleParams = (RelativeLayout.LayoutParams) this.header
					.getTitleView().getLayoutParams();

			titleParams.topMargin = AduuUtils.dpToPx(context, 10);
			titleParams.leftMargin = AduuUtils.dpToPx(context, 5);
			titleParams.rightMargin = AduuUtils.dpToPx(context, 15);
			header.getTitleView().setLayoutParams(titleParams);
			this.addView(header, headerParams);

			// The header's own download button is hidden because the bottom bar takes that role.
			header.getDownloadButton().setVisibility(View.GONE);

			bottomBar = new DownloadButtonView(context);
			// Id 2 is the anchor used by the scroll view's ABOVE rule.
			bottomBar.setId(2);

			bottomBar.setOnClickListener(new ActionClickListener(this, context,
					appInfo));

			bottomBarParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			bottomBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			
			
			// the download bar is only shown while the package is not installed
			if(!TextUtils.isEmpty(appInfo.getPname())){
				if(!ApkUtils.isPackageInstalled(context, appInfo.getPname())){
					this.addView(bottomBar, bottomBarParams);
				}
			}else{
				// With no package name, the installed state cannot be checked, so the bar is
				// always shown.
				this.addView(bottomBar, bottomBarParams);
			}

			scrollView = new ScrollView(context);
			
			
			scrollParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// Places the scroll view between the header and the bottom bar so neither covers the
			// content.
			scrollParams.addRule(RelativeLayout.BELOW, 3);
			scrollParams.addRule(RelativeLayout.ABOVE, 2);
			this.addView(scrollView, scrollParams);

			contentLayout = new LinearLayout(context);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			contentParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			bannerView = new GalleryContainerView(context);
			bannerParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			
			// The gallery is added only when an image string exists, and loading starts only when
			// online, so offline the gallery stays empty.
			if (!TextUtils.isEmpty(appInfo.getImage())) {
				contentLayout.addView(bannerView, bannerParams);
			
				if (DeviceInfo.isNetworkAvailable(context)) {

					try {
						// A failure to start the image thread is swallowed so the rest of the page
						// is still built.
						new ImageLoadThread(appInfo.getImage(), handler).start();
					} catch (Exception e) {

					}
				}
			}

			infoView = new AppInfoView(context, appInfo.getSize(),
					appInfo.getVname(), appInfo.getUserNum(),
					appInfo.getDisTime());
			infoParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			contentLayout.addView(infoView, infoParams);

			descriptionView = new AppDescriptionView(context,
					appInfo.getDetail());
			descriptionParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			descriptionParams.bottomMargin = AduuUtils.dpToPx(context, 10);
			contentLayout.addView(descriptionView, descriptionParams);

			// A non-numeric app id makes parseInt throw; the outer catch then skips the grid,
			// footer and badge, and the content layout is never attached to the scroll view.
			gridHolder = new MoreView(context,
					Integer.parseInt(appInfo.getId()), handler);
			gridParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			contentLayout.addView(gridHolder, gridParams);

			// appListLoader stays null when offline; populateGrid reads it, so it must only run
			// after this loader has started.
			if (DeviceInfo.isNetworkAvailable(context)) {
				// The loader receives the grid itself along with the handler that later carries
				// its list to populateGrid.
				appListLoader = new AppListLoader(gridHolder.grid,
						Integer.parseInt(appInfo.getId()), context, handler);
				appListLoader.start();
			}

			// A banner ad placed as the last item inside the scrolling content.
			footerView = new AdBannerView(context);
			footerParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			contentLayout.addView(footerView, footerParams);
			// The content layout is attached only after all its children are added, so an earlier
			// failure leaves the scroll view empty.
			scrollView.addView(contentLayout, contentParams);
			
			// Badge at the right edge just below the header, 35 by 45 dp with a 15 dp right
			// margin; it is added last, so it draws over the top of the scroll view.
			ImageView  safe = new ImageView(context);
			safe.setBackgroundDrawable(new BitmapDrawable(BitmapLoader.loadBitmap(context, "aduu_res/safe.png", true)));
			RelativeLayout.LayoutParams safeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			safeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			safeParams.addRule(RelativeLayout.BELOW , 3);
			safeParams.rightMargin = AduuUtils.dpToPx(context, 15);
			safeParams.height = AduuUtils.dpToPx(context, 45);
			safeParams.width = AduuUtils.dpToPx(context, 35);
			this.addView(safe, safeParams);

		} catch (Exception e) {

		}

	}

	private MoreView gridHolder;
	private LinearLayout.LayoutParams gridParams;
	private AppListLoader appListLoader;

	/**
	 * Called through handler message 1: it builds an adapter from the delivered list, but item
	 * clicks are resolved against the loader's own getAppList result.
	 */
	protected void populateGrid(ArrayList list) {

		GridView grid = gridHolder.grid;

		final GridAppAdapter adapter = new GridAppAdapter(context, list,
				grid);

		grid.setAdapter(adapter);

		grid.setOnItemClickListener(new AdItemClickListener(context,
				appListLoader.getAppList(), null));

	}

	/**
	 * Called through handler message 0: it logs the list size and gallery, installs an adapter
	 * over the delivered images, and routes taps to GalleryImageClickListener with this view.
	 */
	protected void populateBanner(ArrayList list) {
		
		Logger.info("DDDD", "--"+list.size());

		GalleryView gallery = bannerView.gallery;

		final GalleryAdapter adapter = new GalleryAdapter(context, list,
				gallery);
		Logger.info("DDDD", "--"+gallery);
		
		gallery.setAdapter(adapter);

		gallery.setOnItemClickListener(new GalleryImageClickListener(this));

	}

}
