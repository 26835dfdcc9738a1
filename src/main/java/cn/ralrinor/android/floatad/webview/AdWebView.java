/*
 * Shows a web page as an ad over an Activity. showAd adds a transparent RelativeLayout to the
 * Activity content. Inside it, it places a hidden 4 dp horizontal progress bar at the top and a
 * bottom-aligned web view that is given the bar and the url. When closeAble is true, it schedules
 * ActivityCloser to finish the Activity after 30 seconds.
 */
package cn.ralrinor.android.floatad.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.ralrinor.android.ad.loader.ExitAdView;
import cn.ralrinor.android.util.AduuUtils;

public class AdWebView extends ExitAdView {

	public AdWebView(Context context) {
		super(context);
	}

	public void showAd(final String url, final boolean closeAble) {
		// 加载WebView
		final RelativeLayout privateLayout = new RelativeLayout(context);
		// The outer layout wraps its content, so its size comes from the bar and the web view. The
		// cast below requires context to be an Activity.
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		privateLayout.setBackgroundColor(Color.TRANSPARENT);
		((Activity) context).addContentView(privateLayout, mParams);

		// 加载进度条并设置高度为4dp,默认隐藏
		ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		bar.setVisibility(View.GONE);
		RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		barParams.height = AduuUtils.dpToPx(context, 4.0F);
		privateLayout.addView(bar, barParams);

		// 加载WebView并居于底部
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		cn.ralrinor.android.web.widget.AdWebView wv = new cn.ralrinor.android.web.widget.AdWebView(context, bar, url, null, 0);
		wv.setHorizontalScrollBarEnabled(false);
		wv.setVerticalScrollBarEnabled(false);
		wv.getSettings().setBuiltInZoomControls(false);
		privateLayout.addView(wv, params);

		// 30秒之后，主动关闭广告
		if (closeAble) {
			// new Handler() binds to the calling thread's Looper, so showAd must run on a thread
			// that has one. Nothing here cancels the delayed close.
			new Handler().postDelayed(new ActivityCloser(this), 30000L);
		}
	}
}
