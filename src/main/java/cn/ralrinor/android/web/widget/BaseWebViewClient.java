package cn.ralrinor.android.web.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ralrinor.android.action.AdActionActivity;
import cn.ralrinor.android.action2.AdLauncher;
import cn.ralrinor.android.model.BaseAdInfo;
import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.ApkUtils;

/**
 * Link handling of AdWebView: phone, sms and other app schemes leave the page, apk links
 * download, and a link in an ad creative (from 2) is reported as a click and opened in the ad
 * activity; any other page loads in place.
 */
public class BaseWebViewClient extends WebViewClient {
	protected Context context;
	protected BaseAdInfo adInfo;
	protected int from;

	public BaseWebViewClient(Context context, BaseAdInfo adInfo, int from) {
		this.context = context;
		this.adInfo = adInfo;
		this.from = from;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Schemes are compared in lower case, but the url is passed on as given.
		String lower = url.toLowerCase();
		boolean http = lower.startsWith("http:") || lower.startsWith("https:");
		if (lower.startsWith("tel:")) {
			// The part after "tel:" is the number: "tel:123" gives "123".
			AduuUtils.callPhone(context, url.substring(4));
			return true;
		}
		if (lower.startsWith("sms:") || lower.startsWith("smsto:")) {
			try {
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception e) {
			}
			// true even when no app took the intent, so the page never tries to load an sms: link.
			return true;
		}
		// file: stays in place, so the pages of an unpacked zip creative can link to each other.
		if (!http && !lower.startsWith("file:")) {
			AduuUtils.openUrl(context, url);
			return true;
		}
		// Tested after the scheme check, so this only meets http and file links.
		if (lower.endsWith(".apk")) {
			ApkUtils.startInstallOrDownload(context, adInfo, url);
			return true;
		}
		if (http && from == 2) {
			AdLauncher.reportEvent(context, adInfo, 1);
			Intent i = AdActionActivity.createIntent(context);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setAction("A");
			Bundle bb = new Bundle();
			// The "web:" prefix marks the url as a web page for the ad activity, the same form as
			// an ad's own web: click url.
			bb.putString("url", "web:" + url);
			bb.putString("rsd", adInfo.getRsd());
			bb.putString("adid", adInfo.getId());
			i.putExtras(bb);
			context.startActivity(i);
			return true;
		}
		// false lets the WebView load http and file pages in place.
		return false;
	}
}
