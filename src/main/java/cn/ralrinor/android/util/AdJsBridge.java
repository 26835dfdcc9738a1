package cn.ralrinor.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

/**
 * Calls the JS functions of the wall page held in webView (installEnd, actEnd) on the main
 * thread.
 */
public class AdJsBridge {
	/**
	 * Static, so it is shared by every instance; a null view keeps the page set earlier.
	 */
	public static WebView webView;
	Context context;

	public AdJsBridge(Context context, WebView view) {
		this.context = context;
		if (view != null)
			webView = view;
	}

	// after a package is added: JS installEnd(adId)
	public void postInstallEnd(String adId) {
		// Posted to the main looper because WebView calls belong on the UI thread.
		new Handler(Looper.getMainLooper()).post(new InstallEndTask(this, adId));
	}

	// after the app is opened: JS actEnd(adId)
	public void postActEnd(String adId) {
		new Handler(Looper.getMainLooper()).post(new ActEndTask(this, adId));
	}
}
