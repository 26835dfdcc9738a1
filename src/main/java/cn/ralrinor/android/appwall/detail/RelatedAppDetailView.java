/*
 * Builds the full detail screen for one ad app. A title bar sits at the top, an info header below
 * it and an optional download bar at the bottom. Between them is a scrolling column of screenshot
 * gallery, version facts, description and an ad banner. Whether the package is installed decides
 * if the header button opens or downloads the app, and if the bottom bar appears. Screenshots load
 * on a separate thread and come back through the Handler, which calls showGallery.
 */
package cn.ralrinor.android.appwall.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.ralrinor.android.appwall.adapter.GalleryAdapter;
import cn.ralrinor.android.appwall.widget.gallery.GalleryView;
import cn.ralrinor.android.model.AdInfo;
import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.ApkUtils;
import cn.ralrinor.android.util.BitmapLoader;
import cn.ralrinor.android.util.DeviceInfo;
import cn.ralrinor.android.util.Logger;

import java.util.ArrayList;

public class RelatedAppDetailView extends RelativeLayout{

	TitleBar titleBar = null;
	AppInfoHeader infoView = null;
	DownloadButtonView downloadButton = null;
	RelativeLayout.LayoutParams titleBarParams = null;
	RelativeLayout.LayoutParams infoParams = null;
	RelativeLayout.LayoutParams downloadParams = null;
	
	ScrollView scrollView = null;
	RelativeLayout.LayoutParams scrollParams = null;
	
	LinearLayout contentLayout = null;
	AppInfoView appInfoView = null;
	AppDescriptionView descriptionView = null;
	
	LinearLayout.LayoutParams contentParams = null;
	LinearLayout.LayoutParams appInfoParams = null;
	LinearLayout.LayoutParams descriptionParams = null;
	
	GalleryContainerView galleryContainer = null;
	LinearLayout.LayoutParams galleryParams = null;
	
	/**
	 * The Handler's no-argument constructor binds it to the looper of the thread building this
	 * view, so showGallery runs there rather than on the loader thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new RelatedAppDetailHandler(this);
	
	Context context;
	AdInfo app;
	
	private AdBannerView footer;

	private RelativeLayout.LayoutParams footerParams;
	public RelatedAppDetailView(Context context, AdInfo app) {
		super(context);
		
		try {
			this.context = context;
			this.app = app;
			
			setBackgroundColor(Color.parseColor("#FFFFFF"));
			
			// title bar part
			titleBar = new TitleBar(context,app.getTagline());
			// Ids 1, 3 and 2 on the title bar, info header and download bar are the anchors for
			// the BELOW and ABOVE rules further down.
			titleBar.setId(1);
			titleBarParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			titleBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			// The fixed 50dp height overrides WRAP_CONTENT; the header gets a fixed 70dp the same
			// way.
			titleBarParams.height = AduuUtils.dpToPx(context,50f);

			addView(titleBar, titleBarParams);
			
			// main info part
			infoView = new AppInfoHeader(context, app, app.getIcon(), 
				app.getAppName(), app.getCompany(),
				app.getDown());
			infoView.setId(3);
			infoParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			infoParams.addRule(RelativeLayout.BELOW,1);
			infoParams.height = AduuUtils.dpToPx(context,70f);
			
			addView(infoView, infoParams);
			
			// download part
			// 判断是否已安装应用
			if(!TextUtils.isEmpty(app.getPname()) && ApkUtils.isPackageInstalled(context, app.getPname())){
				infoView.getDownloadButton().setText("打开运行");
				infoView.getDownloadButton().setOnClickListener(new OpenAppClickListener(this, context, app));
			}else{
				infoView.getDownloadButton().setText("免费下载");
				infoView.getDownloadButton().setOnClickListener(new DownloadClickListener(this, app, context));
			}
			
			downloadButton = new DownloadButtonView(context);
			downloadButton.setId(2);
			downloadButton.setOnClickListener(new SafeDownloadClickListener(this, app, context));

			downloadParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			downloadParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			
			// 判断是否已安装应用
			if(TextUtils.isEmpty(app.getPname()) || !ApkUtils.isPackageInstalled(context, app.getPname())){
				addView(downloadButton,downloadParams);
			}

			
			
			// main content scroll part
			scrollView = new ScrollView(context);
			scrollParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			// Fills the space between the header (id 3) and the download bar (id 2). When the app
			// is installed, no view with id 2 is added, so the ABOVE rule has no sibling to anchor
			// to.
			scrollParams.addRule(RelativeLayout.BELOW, 3);
			scrollParams.addRule(RelativeLayout.ABOVE, 2);
			addView(scrollView, scrollParams);
			
			contentLayout = new LinearLayout(context);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			contentParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			
			galleryContainer = new GalleryContainerView(context);
			galleryParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			
			
			// The gallery slot is added only when the ad has a non-empty image value.
			// ImageLoadThread then fills it through the handler, but with no network the container
			// stays empty.
			if(!TextUtils.isEmpty(app.getImage())){
				contentLayout.addView(galleryContainer,galleryParams);
				
				if (DeviceInfo.isNetworkAvailable(context)) {
					try {
						(new ImageLoadThread(app.getImage(),
									handler)).start();
					} catch (Exception e) {

					}
				}
			}
			
			// The four ad values go in as given. contentLayout stacks the gallery, this info view,
			// the description and the banner in that order.
			appInfoView = new AppInfoView(context,
					app.getSize(),
					app.getVname(),
					app.getDownNum(),
					app.getDisTime());
			appInfoParams = new LinearLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			contentLayout.addView(appInfoView, appInfoParams);
			
			descriptionView = new AppDescriptionView(context, app.getDetail());

			descriptionParams = new LinearLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			descriptionParams.bottomMargin = AduuUtils.dpToPx(context, 10f);
			contentLayout.addView(descriptionView, descriptionParams);

			
			footer = new AdBannerView(context);
			footerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			contentLayout.addView(footer, footerParams);

			
			scrollView.addView(contentLayout, contentParams);
			
			ImageView safe = new ImageView(context);
			safe.setBackgroundDrawable(new BitmapDrawable(BitmapLoader
					.loadBitmap(context, "aduu_res/safe.png", true)));
			
			// Inside this RelativeLayout subclass, LayoutParams means RelativeLayout.LayoutParams,
			// which is why addRule is available.
			LayoutParams safeParam = new LayoutParams(
					LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			safeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			safeParam.addRule(RelativeLayout.BELOW,3);
			// A 35dp by 45dp badge at the right edge just under the header, added last so it draws
			// over the scroll view.
			safeParam.rightMargin = AduuUtils.dpToPx(context, 15f);
			safeParam.height = AduuUtils.dpToPx(context, 45f);
			safeParam.width = AduuUtils.dpToPx(context, 35f);
			addView(safe, safeParam); 
			
		} catch (Exception e) {
		}
	}
	
	/**
	 * 管理效果图显示
	 * 
	 * @param galleryData
	 */
	protected void showGallery(ArrayList galleryData) {
		// Runs on the handler thread; a null galleryData or galleryContainer throws here and is caught
		// by the handler.
		Logger.info("DDDD", "--"+galleryData.size());
		// The adapter takes the list and the gallery it will populate. Item taps go to
		// ImagePreviewListener, with this view as owner.
		GalleryView gallery = galleryContainer.gallery;
		GalleryAdapter galleryAdapter = new GalleryAdapter(context, galleryData, gallery);
		Logger.info("DDDD", "--"+gallery);
		gallery.setAdapter(galleryAdapter);
		gallery.setOnItemClickListener(new ImagePreviewListener(this));
	}
}
