/*
 * Builds the 60dp-high pull-up footer. A small indeterminate progress bar and an arrow icon sit at
 * the same spot, 60dp from the left edge and vertically centered, under a centered pull-up label
 * that spans the full width. The progress bar starts hidden and the arrow visible. Getters expose
 * all three parts, so a caller can switch their visibility and change the label text.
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

public class LoadMoreView extends RelativeLayout {

	ImageView arrowIcon;
	TextView loadMoreText;
	ProgressBar progressBar;
	
	RelativeLayout.LayoutParams rootParams;
	RelativeLayout.LayoutParams progressParams;
	RelativeLayout.LayoutParams arrowParams;
	RelativeLayout.LayoutParams textParams;
	
	public LoadMoreView(Context context){
		super(context);
		
		rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, AduuUtils.dpToPx(context, 60));
		setBackgroundColor(Color.TRANSPARENT);
		setGravity(Gravity.CENTER);
		rootParams.bottomMargin = AduuUtils.dpToPx(context, 10);
		rootParams.topMargin = AduuUtils.dpToPx(context, 10);
		
		// The view sets its own layout params, so a parent that adds it without params picks up
		// this 60dp height and the 10dp margins.
		this.setLayoutParams(rootParams);
		
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		progressBar.setProgressDrawable(this.getResources().getDrawable(android.R.drawable.progress_horizontal));
		progressBar.setIndeterminate(true);
		progressBar.setVisibility(View.GONE);
		progressParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// This matches the arrow's 60dp left margin, so the spinner and the arrow fill the same
		// place and can be swapped by visibility alone.
		progressParams.leftMargin = AduuUtils.dpToPx(context, 60);
		progressParams.rightMargin = AduuUtils.dpToPx(context, 20);
		this.addView(progressBar, progressParams);
		
		arrowIcon = new ImageView(context);
		arrowIcon.setVisibility(View.VISIBLE);
		arrowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		arrowParams.leftMargin = AduuUtils.dpToPx(context, 60);
		arrowParams.rightMargin = AduuUtils.dpToPx(context, 20);
		arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
		this.addView(arrowIcon, arrowParams);
		
		loadMoreText = new TextView(context);
		textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		loadMoreText.setGravity(Gravity.CENTER);
		loadMoreText.setText("上拉加载更多");
		loadMoreText.setTextSize(16);
		// The text fills the width and centers itself, so it stays centered whichever icon shows
		// on the left.
		textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		this.addView(loadMoreText, textParams);
	}

	public ImageView getArrowIcon() {
		return arrowIcon;
	}

	public TextView getLoadMoreText() {
		return loadMoreText;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}
	
}
