/*
 * Builds the "everyone is watching" block of the app detail page. A header row holds a blue title
 * and a fixed-size refresh button, and an empty two-column grid below it is filled by callers
 * through the public field. Tapping the button starts an AppListLoader for the given page, which
 * fetches that page and posts the entries to the given handler. All building sits in one try
 * block, so an exception leaves only the children already added.
 */
package cn.ralrinor.android.appwall.detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrinor.android.appwall.theme.Backgrounds;
import cn.ralrinor.android.appwall.view.ExpandedGridView;
import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.BitmapLoader;

/**
 * 应用详情页面，其它推荐的应用
 */
public class RecommendView extends LinearLayout {
	LayoutParams rootParams;
	RelativeLayout.LayoutParams titleParams;
	LayoutParams gridParams;
	RelativeLayout.LayoutParams buttonParams;
	RelativeLayout.LayoutParams iconParams;
	RelativeLayout.LayoutParams labelParams;
	RelativeLayout root;
	TextView title;
	TextView refreshLabel;
	RelativeLayout refreshButton;
	ImageView refreshIcon;
	/**
	 * Public so the owner can attach an adapter; RecommendClickListener also passes it to each
	 * AppListLoader it starts.
	 */
	public ExpandedGridView grid = null;
	boolean visible = true;

	public RecommendView(Context context, int page, Handler handler) {
		super(context);
		try {
			this.setOrientation(VERTICAL);
			
			root = new RelativeLayout(context);
			rootParams = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			rootParams.bottomMargin = AduuUtils.dpToPx(context,
					5f);
			rootParams.bottomMargin = AduuUtils.dpToPx(context,
					5f);
			this.setOrientation(VERTICAL);
			
			// The attributes are null, so every grid setting comes from the calls below. The
			// spacing of 10 is in raw pixels, unlike the dp-converted margins.
			grid = new ExpandedGridView(context, null);
			grid.setGravity(Gravity.CENTER_HORIZONTAL);
			grid.setNumColumns(2);
			// A transparent selector, so tapping an item shows no highlight.
			grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
			grid.setHorizontalSpacing(10);
			grid.setVerticalSpacing(10);
			
			gridParams = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			gridParams.rightMargin = AduuUtils.dpToPx(context,
					15f);
			gridParams.leftMargin = AduuUtils.dpToPx(context, 15f);
			gridParams.bottomMargin = AduuUtils.dpToPx(context,
					10f);

			title = new TextView(context);
			title.setText("大家都在看：");
			title.setTextSize(16f);
			title.setTextColor(Color.parseColor("#3fb2cf"));
			titleParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			titleParams.leftMargin = AduuUtils.dpToPx(context,
					15f);
			titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			titleParams.addRule(RelativeLayout.CENTER_VERTICAL);

			refreshButton = new RelativeLayout(context);

			refreshButton.setPadding(
					AduuUtils.dpToPx(context, 4f), 0,
					AduuUtils.dpToPx(context, 4f), 0);

			refreshIcon = new ImageView(context);
			iconParams = new RelativeLayout.LayoutParams(
					AduuUtils.dpToPx(context, 20f),
					AduuUtils.dpToPx(context, 20f));
			// Unlike the icon in MoreView, this one has only a right margin, so it sits against
			// the button's 4dp left padding.
			iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
			iconParams.rightMargin = AduuUtils.dpToPx(context,
					4f);
			
			refreshIcon.setBackgroundDrawable(new BitmapDrawable(BitmapLoader
					.loadBitmap(context,
							"aduu_res/1_navigation_refresh_white.png", true)));
			// Id 201 anchors the label's RIGHT_OF rule below, so both values must change together.
			refreshIcon.setId(201);
			labelParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
			labelParams.addRule(RelativeLayout.RIGHT_OF,
					201);

			refreshLabel = new TextView(context);
			refreshLabel.setPadding(0, 0, 0, 0);
			refreshLabel.setText("换一批");
			refreshLabel.setTextSize(16f);

			refreshButton
					.setBackgroundDrawable(Backgrounds
							.getDownloadButtonBackground(context));
			// Page and handler are captured once here, so every tap reloads the same page.
			refreshButton
					.setOnClickListener(new RecommendClickListener(this, context, page, handler));
			refreshLabel.setTextColor(Color.WHITE);
			buttonParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			buttonParams.height = AduuUtils.dpToPx(context,
					25f);
			// The fixed 80dp by 25dp size overrides the WRAP_CONTENT above, whatever the label
			// length.
			buttonParams.width = AduuUtils.dpToPx(context, 80f);
			buttonParams.rightMargin = AduuUtils.dpToPx(
					context, 15f);
			buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);

			root.addView(title, titleParams);
			refreshButton.addView(refreshIcon, iconParams);
			refreshButton.addView(refreshLabel, labelParams);
			root.addView(refreshButton, buttonParams);
			// The header row is added before the grid so it sits above it in this vertical layout.
			this.addView(root, rootParams);
			this.addView(grid, gridParams);
		} catch (Exception e) {
		}
	}
}
