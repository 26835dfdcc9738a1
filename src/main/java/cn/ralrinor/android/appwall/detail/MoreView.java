/*
 * Builds a vertical block for the app detail page. A header row holds a blue title on the left and
 * a fixed-size icon-plus-label button on the right, and a two-column grid sits below it. The grid
 * is created empty and is exposed publicly for callers to fill. The button opens the full app wall
 * through MoreClickListener. Everything is built inside one try block, so an exception leaves the
 * view with only the children already added.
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
 * 应用详情页面，跳转更多应用
 */
public class MoreView extends LinearLayout {
	LayoutParams rootParams;
	RelativeLayout.LayoutParams titleParams;
	LayoutParams gridParams;
	RelativeLayout.LayoutParams buttonParams;
	RelativeLayout.LayoutParams iconParams;
	RelativeLayout.LayoutParams labelParams;
	RelativeLayout root;
	TextView title;
	TextView moreLabel;
	RelativeLayout moreButton;
	ImageView moreIcon;
	/**
	 * Public so the owning screen can set an adapter; it holds no items after construction.
	 */
	public ExpandedGridView grid = null;
	boolean visible = true;

	public MoreView(Context context, int page, Handler handler) {
		super(context);
		try {
			// In this class LayoutParams resolves to LinearLayout.LayoutParams, the type this
			// vertical container expects for its two children.
			this.setOrientation(VERTICAL);

			root = new RelativeLayout(context);
			rootParams = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			rootParams.bottomMargin = AduuUtils.dpToPx(context,
					5f);
			rootParams.bottomMargin = AduuUtils.dpToPx(context,
					5f);

			this.setOrientation(VERTICAL);

			// The attributes are null, so every grid setting comes from the calls that follow.
			grid = new ExpandedGridView(context, null);
			grid.setGravity(Gravity.CENTER_HORIZONTAL);
			grid.setNumColumns(2);
			// A transparent selector, so tapping an item shows no highlight.
			grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
			// Spacing is given in raw pixels here, not through dpToPx like the margins.
			grid.setHorizontalSpacing(10);
			grid.setVerticalSpacing(10);

			gridParams = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			// The 15dp side margins line the grid up with the title's 15dp left margin and the
			// button's 15dp right margin.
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

			moreButton = new RelativeLayout(context);

			moreButton.setPadding(
					AduuUtils.dpToPx(context, 4f), 0,
					AduuUtils.dpToPx(context, 4f), 0);

			moreIcon = new ImageView(context);
			// The icon is a fixed 20dp square with 4dp on each side, centred vertically in the
			// button.
			iconParams = new RelativeLayout.LayoutParams(
					AduuUtils.dpToPx(context, 20f),
					AduuUtils.dpToPx(context, 20f));
			iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
			iconParams.rightMargin = AduuUtils.dpToPx(context,
					4f);
			iconParams.leftMargin = AduuUtils.dpToPx(context,
					4f);
			moreIcon.setBackgroundDrawable(new BitmapDrawable(BitmapLoader
					.loadBitmap(context,
							"aduu_res/2-action-search.png", true)));
			// Id 201 is the anchor for the label's RIGHT_OF rule. Both values must change
			// together, or the label loses its place beside the icon.
			moreIcon.setId(201);
			labelParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
			labelParams.addRule(RelativeLayout.RIGHT_OF,
					201);

			moreLabel = new TextView(context);
			moreLabel.setPadding(0, 0, 0, 0);
			moreLabel.setText("更 多");
			moreLabel.setTextSize(16f);

			moreButton
					.setBackgroundDrawable(Backgrounds
							.getDownloadButtonBackground(context));
			// page and handler are not passed on; this button ignores them.
			moreButton.setOnClickListener(new MoreClickListener(this, context));
			moreLabel.setTextColor(Color.WHITE);
			buttonParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The fixed height and width replace the WRAP_CONTENT passed above, so the button is
			// always 80dp by 25dp whatever the label length.
			buttonParams.height = AduuUtils.dpToPx(context,
					25f);
			buttonParams.width = AduuUtils.dpToPx(context, 80f);
			buttonParams.rightMargin = AduuUtils.dpToPx(
					context, 15f);
			buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);

			// Children go into the header and the button first. The header row is then added
			// before the grid, so it sits on top in this vertical layout.
			root.addView(title, titleParams);
			moreButton.addView(moreIcon, iconParams);
			moreButton.addView(moreLabel, labelParams);
			root.addView(moreButton, buttonParams);
			this.addView(root, rootParams);
			this.addView(grid, gridParams);
		} catch (Exception e) {
		}
	}
}
