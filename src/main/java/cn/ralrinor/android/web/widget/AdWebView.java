package cn.ralrinor.android.web.widget;

import android.content.Context;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.ralrinor.android.model.BaseAdInfo;
import cn.ralrinor.android.util.ApkUtils;

/**
 * The SDK's web view; it loads url itself. from: 0 a page with progress or a bottom page, 1 the
 * loading page, 2 an ad creative in a banner or interstitial. bar and ad may be null.
 */
public class AdWebView extends WebView implements DownloadListener {
	private Context context;
	private ProgressBar bar;
	private BaseAdInfo ad;

	/**
	 * ad and from go to the WebViewClient, so link handling depends on where the view is shown;
	 * loading starts before the constructor returns.
	 */
	public AdWebView(Context ctx, ProgressBar bar, String url, BaseAdInfo ad, int from) {
		super(ctx);
		this.context = ctx;
		this.bar = bar;
		this.ad = ad;
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		// File access lets pages unpacked from a zip creative on local storage load.
		settings.setAllowFileAccess(true);
		setWebViewClient(new BaseWebViewClient(ctx, ad, from));
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar only moves; a bar the caller keeps hidden stays hidden.
				if (AdWebView.this.bar == null) {
					return;
				}
				AdWebView.this.bar.setProgress(newProgress);
				if (newProgress >= 100) {
					AdWebView.this.bar.setVisibility(View.GONE);
				}
			}
		});
		setDownloadListener(this);
		loadUrl(url);
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		// Only urls ending in .apk, case ignored, are acted on; other downloads do nothing.
		if (url != null && url.toLowerCase().endsWith(".apk")) {
			ApkUtils.startInstallOrDownload(context, ad, url);
		}
	}
}
