/*
 * Builds one horizontal list row: a left panel with a centred icon and a right panel with a
 * one-line title above a two-line summary.
 */
package cn.ralrinor.android.appwall.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrinor.android.appwall.theme.Backgrounds;
import cn.ralrinor.android.util.AduuUtils;

public class ItemView extends LinearLayout {

	public ImageView icon;
	public TextView title;
	public TextView summary;

	RelativeLayout.LayoutParams iconParams;
	RelativeLayout.LayoutParams titleParams;
	RelativeLayout.LayoutParams summaryParams;

	LinearLayout leftPanel;
	LinearLayout rightPanel;

	LayoutParams leftParams;
	LayoutParams rightParams;

	RelativeLayout leftContent;
	RelativeLayout rightContent;

	RelativeLayout.LayoutParams leftContentParams;
	RelativeLayout.LayoutParams rightContentParams;

	public ItemView(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		// Both panels are FILL_PARENT wide, so LinearLayout gives each the full width first and
		// then shares out the negative excess by weight. On a 500 px row the left panel (weight 3)
		// gets 500 - 300 = 200 and the right panel (weight 2) gets 500 - 200 = 300.
		setWeightSum(5);
		
		this.setBackgroundDrawable(Backgrounds.getPlainStateBackground(context));
		
		leftPanel = new LinearLayout(context);
		rightPanel = new LinearLayout(context);

		// The fixed 70 dp height of the left panel sets the row height whenever the wrap-content
		// right panel is shorter than that.
		leftParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, AduuUtils.dpToPx(context, 70));
		leftParams.weight = 3;


		rightParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		rightParams.weight = 2;

		leftContent = new RelativeLayout(context);
		rightContent = new RelativeLayout(context);

		leftContentParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		rightContentParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		leftPanel.addView(leftContent, leftContentParams);
		rightPanel.addView(rightContent, rightContentParams);

		// init icon view
		icon = new ImageView(context);
		// 5 dp padding on every side of a 50 dp box leaves 40 dp for the icon image.
		icon.setPadding(AduuUtils.dpToPx(context, 5),
				AduuUtils.dpToPx(context, 5), AduuUtils.dpToPx(context, 5),
				AduuUtils.dpToPx(context, 5));
		iconParams = new RelativeLayout.LayoutParams(
				AduuUtils.dpToPx(context, 50), AduuUtils.dpToPx(context, 50));
		iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		title = new TextView(context);
		titleParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		titleParams.topMargin = AduuUtils.dpToPx(context, 10);
		titleParams.rightMargin = AduuUtils.dpToPx(context, 5);
		// The id lets summaryParams place the summary BELOW the title; any change here must also
		// change the rule at the summary.
		title.setId(103);
		title.setTextSize(15);
		title.setMaxLines(1);
		title.setTextColor(Color.parseColor("#484848"));

		summary = new TextView(context);
		summary.setTextSize(12);
		// Min and max lines of 2 keep every summary the same height, whether its text is short or
		// long.
		summary.setMinLines(2);
		summary.setMaxLines(2);

		summaryParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		summaryParams.topMargin = AduuUtils.dpToPx(context, 2);
		summaryParams.rightMargin = AduuUtils.dpToPx(context, 2);
		summaryParams.addRule(RelativeLayout.BELOW, 103);

		leftContent.addView(icon, iconParams);

		rightContent.addView(title, titleParams);
		rightContent.addView(summary, summaryParams);

		addView(leftPanel, leftParams);
		addView(rightPanel, rightParams);

	}
}
