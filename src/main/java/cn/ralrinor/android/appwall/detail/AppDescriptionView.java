/*
 * Builds an app-description block with a fixed heading, the description text capped at four lines,
 * and a row with an arrow at the right. Tapping the arrow row calls toggleContent through
 * ToggleClickListener. Each toggle replaces the text view with a fresh one, either uncapped with
 * an up arrow or capped again with a down arrow, and flips collapsed. The content layout params
 * are kept in a field so each replacement view gets the same margins as the first.
 */
package cn.ralrinor.android.appwall.detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrinor.android.appwall.theme.ThemeColors;
import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.BitmapLoader;

public class AppDescriptionView extends LinearLayout {

	TextView titleView = null;
	TextView contentView = null;
	ImageView arrowIcon = null;
	LinearLayout.LayoutParams titleParams;
	LinearLayout.LayoutParams contentParams;
	RelativeLayout.LayoutParams arrowParams;
	/**
	 * The text view is swapped in and out of this container on every toggle, so the container
	 * keeps its place between the heading and the arrow row.
	 */
	LinearLayout contentContainer = null;
	RelativeLayout arrowContainer = null;
	RelativeLayout.LayoutParams arrowContainerParams = null;
	/**
	 * True while the text is limited to four lines; each view keeps its own.
	 */
	boolean collapsed = true;

	public AppDescriptionView(Context context, String description) {
		super(context);
		// A failure during construction is swallowed, leaving the view with only the children
		// added before the failing step.
		try {
			setOrientation(LinearLayout.VERTICAL);
			titleView = new TextView(context);
			titleView.setText("软件介绍：");
			titleView.setTextSize(16);
			titleView.setTextColor(Color.parseColor(ThemeColors
					.getPrimaryColor()));
			titleParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			titleParams.leftMargin = AduuUtils.dpToPx(context, 15);
			titleParams.rightMargin = AduuUtils.dpToPx(context, 15);
			titleParams.topMargin = AduuUtils.dpToPx(context, 10);
			addView(titleView, titleParams);

			contentContainer = new LinearLayout(context);

			contentView = new TextView(context);
			contentView.setText(description);
			// The text starts capped, matching the initial true value of collapsed.
			contentView.setMaxLines(4);
			contentView.setTextSize(16);
			contentView.setTextColor(Color.parseColor("#484848"));
			contentParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			contentParams.leftMargin = AduuUtils.dpToPx(context, 15);
			contentParams.rightMargin = AduuUtils.dpToPx(context, 15);
			contentParams.topMargin = AduuUtils.dpToPx(context, 5);
			contentParams.bottomMargin = AduuUtils.dpToPx(context, 5);
			contentContainer.addView(contentView, contentParams);
			addView(contentContainer);

			arrowContainer = new RelativeLayout(context);

			arrowContainerParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			arrowIcon = new ImageView(context);
			arrowIcon.setBackgroundColor(Color.TRANSPARENT);
			arrowIcon.setBackgroundDrawable(new BitmapDrawable(BitmapLoader
					.loadBitmap(context, "aduu_res/ic_more_arrow_down.png",
							true)));
			// The listener is on the whole row rather than on the arrow, so a tap anywhere across
			// the row toggles. It keeps the original description to rebuild the text from.
			arrowContainer.setOnClickListener(new ToggleClickListener(this,
					context, description));
			arrowParams = new RelativeLayout.LayoutParams(
					AduuUtils.dpToPx(context, 18),
					AduuUtils.dpToPx(context, 18));
			arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			arrowContainer.addView(arrowIcon, arrowParams);

			// This margin is set after addView, but on the same params object the arrow now holds,
			// so the 15dp right margin still applies at layout.
			arrowParams.rightMargin = AduuUtils.dpToPx(context, 15);

			addView(arrowContainer, arrowContainerParams);
		} catch (Exception e) {
		}
	}

	protected void toggleContent(Context context, String description) {
		try {
			// While collapsed is true the text is limited to four lines; the branch removes the
			// limit and points the arrow up.
			if (collapsed) {
				// MoreArrowUp
				arrowIcon.setBackgroundDrawable(new BitmapDrawable(BitmapLoader
						.loadBitmap(context, "aduu_res/ic_more_arrow_up.png",
								true)));
				// The old text view is removed and a new one with no line limit is added using the
				// saved contentParams, so it lands in the same slot with the same margins.
				contentContainer.removeView(contentView);
				contentView = new TextView(context);

				contentView.setTextSize(16);

				contentView.setText(description);
				contentView.setTextColor(Color.parseColor("#484848"));
				contentContainer.addView(contentView, contentParams);
				collapsed = false;
			} else {
				if (collapsed) {
					return;
				}
				// MoreArrowDown
				arrowIcon
						.setBackgroundDrawable(new BitmapDrawable(BitmapLoader
								.loadBitmap(context,
										"aduu_res/ic_more_arrow_down.png", true)));
				// The same swap in reverse: the rebuilt view is capped at four lines again and the
				// arrow points down.
				contentContainer.removeView(contentView);
				contentView = new TextView(context);
				contentView.setTextSize(16);
				contentView.setMaxLines(4);
				contentView.setText(description);
				contentView.setTextColor(Color.parseColor("#484848"));
				contentContainer.addView(contentView, contentParams);
				collapsed = true;
			}
		} catch (Exception e) {
		}
	}
}
