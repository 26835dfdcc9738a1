/*
 * Builds the 60dp-high pull-down header. A hidden small indeterminate progress bar and a visible
 * arrow, loaded from an image asset, share one spot 60dp from the left edge. A gray centered
 * pull-down label fills the width, and a smaller gray time label is laid out below it. Getters
 * expose all four parts, so a caller can switch the icons and update both texts.
 */
package cn.ralrinor.android.appwall.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.BitmapLoader;

public class RefreshHeader extends RelativeLayout {

	ImageView arrowIcon;
	TextView refreshText;
	TextView timeText;
	ProgressBar progressBar;
	
	RelativeLayout.LayoutParams rootParams;
	RelativeLayout.LayoutParams progressParams;
	RelativeLayout.LayoutParams arrowParams;
	RelativeLayout.LayoutParams textParams;
	RelativeLayout.LayoutParams timeParams;
	
	public RefreshHeader(Context context){
		super(context);
		
		setBackgroundColor(Color.TRANSPARENT);
		setGravity(Gravity.CENTER);
		rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, AduuUtils.dpToPx(context, 60));
		rootParams.topMargin = AduuUtils.dpToPx(context, 2);
		rootParams.bottomMargin = AduuUtils.dpToPx(context, 2);
		
		// The params are set on the view itself, with 2dp top and bottom margins, so a parent that
		// adds it without params uses them.
		this.setLayoutParams(rootParams);
		
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setIndeterminate(true);
		progressBar.setVisibility(View.GONE);
		progressParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		progressParams.leftMargin = AduuUtils.dpToPx(context, 60);
		progressParams.rightMargin = AduuUtils.dpToPx(context, 20);
		// The progress bar and the arrow share the same left margin and vertical centering, so one
		// takes the other's place when their visibility is swapped.
		progressParams.addRule(RelativeLayout.CENTER_VERTICAL);
		this.addView(progressBar, progressParams);
		
		arrowIcon = new ImageView(context);
		arrowIcon.setImageBitmap(BitmapLoader.loadBitmap(context, "aduu_res/goicon.png", true));
		arrowIcon.setVisibility(View.VISIBLE);
		// The height is fixed at 40dp, so the loaded image is scaled to fit inside the 60dp header
		// whatever its own size.
		arrowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, AduuUtils.dpToPx(context, 40));
		arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
		arrowParams.leftMargin = AduuUtils.dpToPx(context, 60);
		arrowParams.rightMargin = AduuUtils.dpToPx(context, 20);
		this.addView(arrowIcon, arrowParams);
		
		refreshText = new TextView(context);
		refreshText.setGravity(Gravity.CENTER);
		// timeText's BELOW rule finds this label through this id.
		refreshText.setId(101);
		refreshText.setTextColor(Color.parseColor("#CACACA"));
		refreshText.setTextSize(16);
		refreshText.setText("下拉刷新");
		textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.addView(refreshText, textParams);
		
		timeText = new TextView(context);
		timeText.setGravity(Gravity.CENTER);
		timeText.setTextColor(Color.parseColor("#CACACA"));
		timeText.setTextSize(10);
		timeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		timeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		timeParams.bottomMargin = AduuUtils.dpToPx(context, 5);
		timeParams.addRule(RelativeLayout.BELOW, refreshText.getId());
		this.addView(timeText, timeParams);
		
	}

	public ImageView getArrowIcon() {
		return arrowIcon;
	}

	public TextView getRefreshText() {
		return refreshText;
	}

	public TextView getTimeText() {
		return timeText;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}
	
}
