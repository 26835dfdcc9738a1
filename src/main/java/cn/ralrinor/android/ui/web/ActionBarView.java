package cn.ralrinor.android.ui.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralrinor.android.config.NavigationIcons;
import cn.ralrinor.android.model.BaseAdInfo;
import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.web.widget.AdWebView;

/**
 * Bottom toolbar of a web page: back, forward, refresh, open in the browser and close.
 */
public class ActionBarView extends LinearLayout implements View.OnClickListener {
	private Context context;
	private AdWebView webView;
	private ImageView back;
	private ImageView forward;
	private ImageView refresh;
	private ImageView website;
	private ImageView cancel;

	public ActionBarView(Context context, BaseAdInfo adInfo, AdWebView webView, int tag) {
		super(context);
		this.context = context;
		this.webView = webView;
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.parseColor("#EEEEEE"));
		int pad = AduuUtils.dpToPx(context, 4f);
		setPadding(0, pad, 0, pad);
		back = addButton(NavigationIcons.getBackIcon(context));
		forward = addButton(NavigationIcons.getForwardIcon(context));
		refresh = addButton(NavigationIcons.getRefreshIcon(context));
		website = addButton(NavigationIcons.getWebsiteIcon(context));
		cancel = addButton(NavigationIcons.getCancelIcon(context));
	}

	private ImageView addButton(Drawable icon) {
		ImageView button = new ImageView(context);
		button.setImageDrawable(icon);
		button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		button.setClickable(true);
		button.setOnClickListener(this);
		// Width 0 with weight 1, so the five buttons share the bar equally.
		addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		return button;
	}

	@Override
	public void onClick(View v) {
		// Any failure, such as a context that is not an Activity, is swallowed, so a click never
		// throws.
		try {
			if (v == back) {
				if (webView.canGoBack()) webView.goBack();
			} else if (v == forward) {
				if (webView.canGoForward()) webView.goForward();
			} else if (v == refresh) {
				webView.reload();
			} else if (v == website) {
				// Opens the page shown now, which may differ from the first page loaded.
				AduuUtils.openUrl(context, webView.getUrl());
			} else if (v == cancel) {
				((Activity) context).finish();
			}
		} catch (Exception e) {
		}
	}
}
