/*
 * Builds the detail page for one APK ad as a RelativeLayout. A title bar sits at the top (id 1)
 * with the app header below it (id 3), and an optional download bar sits at the bottom (id 2).
 * Between them, a scroll view holds screenshots, details, description, a recommended-app grid and
 * a banner footer. When the network is available, the constructor starts threads that load
 * screenshots and the app list. Both threads get the shared AppWallHandler, which calls
 * showScreenshots or showAppGrid. Construction runs inside one try block, so an exception leaves
 * the page built only up to that step.
 */
package cn.ralrinor.android.ad.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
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
import cn.ralrinor.android.appwall.detail.RecommendView;
import cn.ralrinor.android.appwall.detail.TitleBar;
import cn.ralrinor.android.appwall.widget.gallery.GalleryView;
import cn.ralrinor.android.model.ApkAdInfo;
import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.ApkUtils;
import cn.ralrinor.android.util.BitmapLoader;
import cn.ralrinor.android.util.DeviceInfo;
import cn.ralrinor.android.util.Logger;

import java.util.ArrayList;

public class AppWallView extends RelativeLayout {
	/**
	 * These are the top-level children of this RelativeLayout: title bar, app header and bottom
	 * download bar, each with its layout params.
	 */
	TitleBar header = null;
	AppInfoHeader appInfoView = null;
	DownloadButtonView bottomBar = null;
	LayoutParams headerParams = null;
	LayoutParams infoParams = null;
	LayoutParams bottomBarParams = null;
	
	/**
	 * The scroll area between header and bottom bar; contentLayout is its single vertical child
	 * that holds every section below.
	 */
	ScrollView scrollView=null;
	LayoutParams scrollParams=null;
	LinearLayout contentLayout=null;
	LinearLayout.LayoutParams contentParams=null;
	
	AppInfoView detailsView=null;
	LinearLayout.LayoutParams detailsParams=null;
	
	AppDescriptionView descriptionView=null;
	LinearLayout.LayoutParams descriptionParams=null;
	
	/**
	 * The screenshot strip; its gallery gets an adapter only when showScreenshots runs.
	 */
	GalleryContainerView galleryView=null;
	LinearLayout.LayoutParams galleryParams=null;
	private AdBannerView footerView;
	private RelativeLayout.LayoutParams footerParams;
	
	/**
	 * Read by the click listeners as view.context when they start activities, downloads and
	 * launches.
	 */
	Context context;
	/**
	 * The listeners read this at tap time, so replacing it later changes what they download or
	 * open, but not the labels or sections already built.
	 */
	public ApkAdInfo appInfo; 
	/**
	 * Holds the grid that showAppGrid fills with recommended apps.
	 */
	private RecommendView gridContainer;
	private LinearLayout.LayoutParams gridParams;
	@SuppressLint("HandlerLeak")
	Handler handler=new AppWallHandler(this);
	public AppWallView(Context context,ApkAdInfo appInfo) {
		super(context);
		try{
		this.context=context;
		this.appInfo=appInfo;
		setBackgroundColor(Color.parseColor("#FFFFFF"));
		
		header=new TitleBar(context,appInfo.getShare());
		// Ids 1, 2 and 3 are the anchors used by the rules below: the info header sits below 1,
		// the scroll view sits between 3 and 2, and the right-hand image sits below 3.
		header.setId(1);
		headerParams=new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The fixed 50 dp replaces the WRAP_CONTENT height; the info header gets 70 dp the same
		// way.
		headerParams.height=AduuUtils.dpToPx(context, 50);
		addView(header, headerParams);
		
		appInfoView=new AppInfoHeader(context,appInfo,appInfo.getIcon(),appInfo.getAppName(),appInfo.getCompany(),appInfo.getDown());
		
		appInfoView.setId(3);
		infoParams=new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		infoParams.addRule(RelativeLayout.BELOW,1);
		infoParams.height=AduuUtils.dpToPx(context, 70);
		addView(appInfoView, infoParams);
		// An installed package gets the open label and AppWallOpenClickListener. An empty or
		// uninstalled package gets the free-download label and AppWallDownloadClickListener.
		if (!TextUtils.isEmpty(appInfo.getPname()) && ApkUtils.isPackageInstalled(context, appInfo.getPname())) {
			appInfoView.getDownloadButton().setText("打开运行");
			appInfoView.getDownloadButton().setOnClickListener(new AppWallOpenClickListener(this,context,appInfo));
		} else {
			appInfoView.getDownloadButton().setText("免费下载");
			appInfoView.getDownloadButton().setOnClickListener(new AppWallDownloadClickListener(this,context,appInfo));
		}
		bottomBar=new DownloadButtonView(context);
		bottomBar.setId(2);
		// The bar's listener swallows its own exceptions, unlike the header download button's
		// listener.
		bottomBar.setOnClickListener(new AppWallActionClickListener(this,context,appInfo));
		bottomBarParams=new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		bottomBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The bar is added only when the package name is empty or the package isn't installed, so
		// an installed app shows no bottom bar.
		if(TextUtils.isEmpty(appInfo.getPname())){
			addView(bottomBar, bottomBarParams);
		}else{
			//判断当前安装列表是否有该APK包名，有则不显示底部按钮
			if(!ApkUtils.isPackageInstalled(context, appInfo.getPname())){
				addView(bottomBar, bottomBarParams);
			}	
		}
		
		scrollView=new ScrollView(context);
		scrollParams=new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// The scroll view fills the height left between the info header (id 3) and the bottom bar
		// (id 2).
		scrollParams.addRule(RelativeLayout.BELOW,3);
		scrollParams.addRule(RelativeLayout.ABOVE,2);
		addView(scrollView, scrollParams);

		contentLayout=new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentParams=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		galleryView=new GalleryContainerView(context);
		galleryParams=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		// The gallery section appears only when the ad has image text. Without network the thread
		// isn't started, so the container stays unfilled.
		if(!TextUtils.isEmpty(appInfo.getImage())){
			contentLayout.addView(galleryView, galleryParams);
			if(DeviceInfo.isNetworkAvailable(context)){
				try{
				// This handler's message 0 is the one that reaches showScreenshots.
				new ImageLoadThread(appInfo.getImage(),handler).start();
				}catch(Exception e){}
			}	
		}
		
		detailsView=new AppInfoView(context,appInfo.getSize(),appInfo.getVname(),appInfo.getUserNum(),appInfo.getDisTime());
		detailsParams=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		contentLayout.addView(detailsView, detailsParams);
		
		descriptionView=new AppDescriptionView(context,appInfo.getDetail());
		descriptionParams=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		descriptionParams.bottomMargin=AduuUtils.dpToPx(context, 10);
		contentLayout.addView(descriptionView, descriptionParams);
		
		// Integer.parseInt throws on a null or non-numeric ad id. The outer catch then ends
		// construction here, and the grid, footer, scroll content and right-hand image are never
		// added.
		gridContainer = new RecommendView(context,Integer.parseInt(appInfo.getId()), handler);
		gridParams=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		contentLayout.addView(gridContainer, gridParams);
		if(DeviceInfo.isNetworkAvailable(context))
			new AppListLoader(gridContainer.grid,Integer.parseInt(appInfo.getId()), context, handler).start();
		
		// The footer banner is the last entry of the scrolling column, after the grid.
		footerView = new AdBannerView(context);
		footerParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		contentLayout.addView(footerView,footerParams);
		
		// The content column is attached to the scroll view only after all its sections are added.
		scrollView.addView(contentLayout,contentParams);
		
		// The image from aduu_res/safe.png is added last, so it is drawn above the scroll area. It
		// is 35 by 45 dp, aligned right with a 15 dp margin, just below the info header.
		ImageView safeView = new ImageView(context);
		safeView.setBackgroundDrawable(new BitmapDrawable(BitmapLoader.loadBitmap(context, "aduu_res/safe.png", true)));
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.BELOW,3);
		layoutParams.rightMargin=AduuUtils.dpToPx(context, 15);
		layoutParams.height=AduuUtils.dpToPx(context, 45);
		layoutParams.width=AduuUtils.dpToPx(context, 35);
		addView(safeView,layoutParams);
		}catch(Exception e){}
	}

	/**
	 * AppWallHandler calls this with message 1's list. Each call installs a new GridAppAdapter,
	 * which replaces any earlier one.
	 */
	protected void showAppGrid(ArrayList appList) {
		GridView gridView = gridContainer.grid;
		GridAppAdapter adapter=new GridAppAdapter(context, appList, gridView);
		gridView.setAdapter(adapter);
	}

	/**
	 * AppWallHandler calls this with message 0's list. It binds a new GalleryAdapter and makes
	 * taps open the ad activity at the tapped image.
	 */
	protected void showScreenshots(ArrayList imageList) {
		Logger.info("DDDD", "--"+imageList.size());
		GalleryView gallery = galleryView.gallery;
		GalleryAdapter adapter=new GalleryAdapter(context, imageList, gallery);
		Logger.info("DDDD", "--"+gallery);
		gallery.setAdapter(adapter);
		gallery.setOnItemClickListener(new AppWallImageClickListener(this));
	}

}
