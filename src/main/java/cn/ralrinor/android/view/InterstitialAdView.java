/*
 * Lays out one interstitial ad in this RelativeLayout, choosing the child view by the ad's class
 * and its smode string. The constructor casts the context to Activity and finishes it when the ad
 * is null, invalid, not ready, or when setup throws. ApkAdInfo ads go to a full-screen or framed
 * app view depending on displayModel; AdItemSimple ads go to a rich, image or web view. Each
 * successful path replaces all children, adds the new view and reports the impression through
 * AdLauncher.showAd, and later window visibility changes report present or dismiss to the
 * listener.
 */
package cn.ralrinor.android.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import cn.ralrinor.android.AdListener;
import cn.ralrinor.android.InterstitialSize;
import cn.ralrinor.android.ad.view.FullScreenAppView;
import cn.ralrinor.android.ad.view.RichAdView;
import cn.ralrinor.android.ad.view.ImageAdContainer;
import cn.ralrinor.android.ad.view.InterstitialAppContainer;
import cn.ralrinor.android.action2.AdLauncher;
import cn.ralrinor.android.ads.AdConfigLoader;
import cn.ralrinor.android.ads.AdEvent;
import cn.ralrinor.android.ads.AdEventDispatcher;
import cn.ralrinor.android.web.widget.AdWebView;
import cn.ralrinor.android.model.AdItemSimple;
import cn.ralrinor.android.model.ApkAdInfo;
import cn.ralrinor.android.model.BaseAdInfo;
import cn.ralrinor.android.util.Logger;

/**
 * 插屏类广告
 */
public class InterstitialAdView extends RelativeLayout {
	private Context context = null;
	private RelativeLayout.LayoutParams layoutParams;
	/**
	 * Width and height from the constructor, passed unchanged to InterstitialAppContainer,
	 * RichAdView and ImageAdContainer.
	 */
	private int adWidth;// 广告的宽度
	private int adHeight;// 广告的高度
	private AdWebView webView;
	private AdListener adListener;

	public InterstitialAdView(Context context, BaseAdInfo baseAdInfo,
			int width, int height, String displayModel, AdListener adListener) {
		super(context);
		try {
			this.context = context;
			Logger.info(
					"InterstitialAdView",
					"INTERSTITIAL_AD_MODE_OK......" + width
							+ height);
			adWidth = width;
			adHeight = height;
			this.adListener = adListener;

			// A null ad closes the host activity and leaves this view empty.
			if (baseAdInfo == null) {
				((Activity) this.context).finish();
				return;
			}

			// An ApkAdInfo must be both valid and ready for this context; otherwise the host
			// activity closes before anything is added.
			if (baseAdInfo instanceof ApkAdInfo) {
				if(!(((ApkAdInfo)baseAdInfo).isValid(context)&&((ApkAdInfo)baseAdInfo).isReady(context))){
					((Activity) this.context).finish();
					return;
				}
				// displayModel is compared with the FULL_SCREEN constant's name, e.g.
				// "FULL_SCREEN" picks showFullScreenAd and any other string picks the framed
				// container; a null displayModel throws and the catch finishes the activity.
				if (displayModel.equals(InterstitialSize.FULL_SCREEN.name())) {
					showFullScreenAd(context,(ApkAdInfo) baseAdInfo);
				} else {
					showInterstitialAd(context, (ApkAdInfo) baseAdInfo);
				}
			} 

			// AdItemSimple ads pass the same valid-and-ready check, then choose their view by
			// smode. An ad of neither class leaves the view empty and the activity open.
			if (baseAdInfo instanceof AdItemSimple) {
				if(!(((AdItemSimple)baseAdInfo).isValid(context)&&((AdItemSimple)baseAdInfo).isReady(context))){
					((Activity) this.context).finish();
					return;
				}
				showAdByMode(context, (AdItemSimple) baseAdInfo);
			}
		} catch (Exception e)
		{
			((Activity) this.context).finish();
		}
	}

	/*
	 * 全屏显示广告
	 */
	private void showFullScreenAd(Context context, ApkAdInfo baseAdInfo) {
		FullScreenAppView appFull;
		// Only smode "0" shows anything; other values leave the view unchanged and report no
		// impression.
		if ("0".equals(baseAdInfo.getSmode())) {
			layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			appFull = new FullScreenAppView(context, baseAdInfo);
			// Existing children are removed first so the layout holds one ad child, which
			// onWindowVisibilityChanged counts.
			removeAllViews();
			addView(appFull, layoutParams);
			// The impression is reported only after the view is attached to this layout.
			AdLauncher.showAd(context, baseAdInfo);
			Logger.debugLog(
					"DDD",
					adWidth
							+ "---------------------------------"
							+ adHeight);
		}
	}

	/*
	 * 显示插屏广告
	 */
	private void showInterstitialAd(Context context, ApkAdInfo baseAdInfo) {
		InterstitialAppContainer interstitialAdView;
		// Same smode "0" rule as the full-screen path; the container also receives the
		// constructor's width and height.
		if ("0".equals(baseAdInfo.getSmode())) {
			layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			interstitialAdView = new InterstitialAppContainer(context,
					baseAdInfo, adWidth, adHeight);
			removeAllViews();
			addView(interstitialAdView, layoutParams);
			AdLauncher.showAd(context, baseAdInfo);
		}

	}

	/*
	 * 显示广告数据
	 */
	private void showAdByMode(Context context, AdItemSimple baseAdInfo) {
		String smode = baseAdInfo.getSmode();
		Logger
				.debugLog(
						"DDD",
						"smode--------------------------------->"
								+ smode);
		// smode "1" builds a RichAdView, "2" an ImageAdContainer and "3" a web view; any other
		// value adds nothing and reports no impression.
		if ("1".equals(smode)) {
			layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			RichAdView adView = new RichAdView(context, baseAdInfo,
					adWidth, adHeight);
			// The rich view is filled before it is attached.
			adView.populate();
			removeAllViews();
			addView(adView, layoutParams);
			AdLauncher.showAd(context, baseAdInfo);
			Logger.debugLog("DDD",
					"---------------------------------");
		} else if ("2".equals(smode)) {
			layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			ImageAdContainer adView = new ImageAdContainer(context,baseAdInfo, adWidth, adHeight);
			adView.show();
			removeAllViews();
			addView(adView, layoutParams);
			AdLauncher.showAd(context, baseAdInfo);
			Logger.debugLog("DDD",
					"---------------------------------");
		}else if ("3".equals(smode)) {
			layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			if (null == webView) {
				AdWebView newWebView;
				String cachedZipPath = baseAdInfo.getUrl();
				if (cachedZipPath.endsWith(".zip") || cachedZipPath.endsWith(".Zip") || cachedZipPath.endsWith(".ZIP")) {
					AdConfigLoader adConfigLoader = new AdConfigLoader(context);
					String path = adConfigLoader.listHtmlFiles(cachedZipPath)[0];
					newWebView = new AdWebView(context, null, "file://" + path,
							baseAdInfo, 2);
				} else {
					newWebView = new AdWebView(context, null, baseAdInfo.getUrl(),
							baseAdInfo, 2);
				}
				newWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
				newWebView.requestFocus(View.FOCUS_DOWN);
				WebSettings webViewSettings = newWebView.getSettings();
				// Cached content is used when present, falling back to the network; zoom controls
				// and both scroll bars are turned off.
				webViewSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
				webViewSettings.setBuiltInZoomControls(false);
				newWebView.setHorizontalScrollBarEnabled(false);
				newWebView.setVerticalScrollBarEnabled(false);
				removeAllViews();
				addView(newWebView, layoutParams);
			} else {
				String cachedZipPath = baseAdInfo.getUrl();
				if (cachedZipPath.endsWith(".zip") || cachedZipPath.endsWith(".Zip") || cachedZipPath.endsWith(".ZIP")) {
					AdConfigLoader adConfigLoader = new AdConfigLoader(context);
					String path = adConfigLoader.listHtmlFiles(cachedZipPath)[0];
					webView.loadUrl("file://" + path);
				} else {
					webView.loadUrl(baseAdInfo.getUrl());
				}
				
				webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
				webView.requestFocus(View.FOCUS_DOWN);
				WebSettings webViewSettings = webView.getSettings();
				webViewSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
				webViewSettings.setBuiltInZoomControls(false);
				webView.setHorizontalScrollBarEnabled(false);
				webView.setVerticalScrollBarEnabled(false);
				removeAllViews();
				addView(webView, layoutParams);
			}
			AdLauncher.showAd(context, baseAdInfo);
			webView = null;
		}

	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);

		// Events are sent only while an ad child exists, so a view whose constructor returned
		// early reports neither present nor dismiss.
		if (visibility == View.VISIBLE) {
			if (getChildCount() > 0) {
				AdEventDispatcher.dispatchEvent(this.adListener,
						AdEvent.onPresentScreen);
			}
		} else {
			if (getChildCount() > 0) {
				AdEventDispatcher.dispatchEvent(this.adListener,
						AdEvent.onDismissScreen);
			}
		}
	}

}
