/*
 * Lays out an app header in a RelativeLayout, using view ids as anchors. A 50dp icon (id 101) sits
 * at the left, centered vertically. The title (102) and the company line sit to the icon's right,
 * with the company below the title. A fixed 90x25dp button is pinned to the top right, and a 4px
 * divider runs along the bottom. The title view and download button are exposed through getters,
 * and no click handler is set on the button here.
 */
package cn.ralrinor.android.appwall.detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralrinor.android.widget.MarqueeTextView;
import cn.ralrinor.android.model.BaseAdInfo;
import cn.ralrinor.android.appwall.theme.Backgrounds;
import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.BitmapLoader;
import cn.ralrinor.android.util.NinePatchUtil;

/**
 * Header with icon, scrolling title and company, a download button and a bottom divider.
 */
public class AppInfoHeader extends RelativeLayout {

	ImageView icon;
	MarqueeTextView titleView;
	MarqueeTextView descriptionView;
	RelativeLayout.LayoutParams iconParams;
	RelativeLayout.LayoutParams titleParams;
	RelativeLayout.LayoutParams descriptionParams;
	Button downloadButton;
	RelativeLayout.LayoutParams downloadParams;
	LinearLayout divider;
	RelativeLayout.LayoutParams dividerParams;

	boolean visible = true;

	public MarqueeTextView getTitleView() {
		return titleView;
	}

	public Button getDownloadButton() {
		return downloadButton;
	}

	public AppInfoHeader(Context context, BaseAdInfo adInfo, String iconUrl,
			String appTitle, String company, String downloadUrl) {
		super(context);
		// A failed background load is ignored so the header is still built. Every later step is
		// outside this try, so an exception from them reaches the caller.
		try {
			setBackgroundDrawable(NinePatchUtil.loadDrawable(context,
					"aduu_res/appinfotitle_bg.9.png"));
		} catch (Exception ex) {
		}

		icon = new ImageView(context);
		icon.setId(101);

		icon.setImageBitmap(BitmapLoader.getBitmap(context, iconUrl));

		titleView = new MarqueeTextView(context);
		titleView.setId(102);

		titleView.setTypeface(Typeface.create(Typeface.SANS_SERIF,
				Typeface.BOLD));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		titleView.setTextColor(Color.WHITE);

		// The shadow has a 2dp radius and is offset 2dp right and 1dp down in black. Fake bold is
		// applied on top of the bold typeface.
		TextPaint paint = titleView.getPaint();
		paint.setShadowLayer(AduuUtils.dpToPx(context, 2),
				AduuUtils.dpToPx(context, 2), AduuUtils.dpToPx(context, 1),
				Color.BLACK);

		paint.setFakeBoldText(true);
		// The company is what the second line shows; downloadUrl is not used here.
		titleView.setMarqueeText(appTitle);

		descriptionView = new MarqueeTextView(context);

		descriptionView.setId(103);
		descriptionView.setTypeface(Typeface.create(Typeface.SANS_SERIF,
				Typeface.BOLD));
		descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		descriptionView.setTextColor(Color.parseColor("#e0e0e0"));
		descriptionView.setMarqueeText(company);
		paint = descriptionView.getPaint();
		paint.setShadowLayer(AduuUtils.dpToPx(context, 2),
				AduuUtils.dpToPx(context, 2), AduuUtils.dpToPx(context, 1),
				Color.BLACK);

		paint.setFakeBoldText(true);
		titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		descriptionParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		iconParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		iconParams.height = AduuUtils.dpToPx(context, 50);
		iconParams.width = AduuUtils.dpToPx(context, 50);
		iconParams.leftMargin = AduuUtils.dpToPx(context, 15);
		iconParams.bottomMargin = AduuUtils.dpToPx(context, 5);
		iconParams.topMargin = AduuUtils.dpToPx(context, 5);
		iconParams.rightMargin = AduuUtils.dpToPx(context, 5);
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		iconParams.addRule(RelativeLayout.CENTER_VERTICAL);

		// RIGHT_OF 101 starts the title after the icon's 5dp right margin. The 120dp right margin
		// keeps the title clear of the 90dp button plus its 15dp margin (105dp), leaving a 15dp
		// gap.
		titleParams.addRule(RelativeLayout.RIGHT_OF, 101);
		titleParams.topMargin = AduuUtils.dpToPx(context, 10);
		titleParams.leftMargin = AduuUtils.dpToPx(context, 5);
		titleParams.rightMargin = AduuUtils.dpToPx(context, 120);
		// BELOW 102 anchors on the title's id, so the company line moves with the title's height.
		// Its right margin is only 15dp, so unlike the title it extends under the button's column.
		descriptionParams.addRule(RelativeLayout.RIGHT_OF, 101);
		descriptionParams.addRule(RelativeLayout.BELOW, 102);
		descriptionParams.topMargin = AduuUtils.dpToPx(context, 5);
		descriptionParams.bottomMargin = AduuUtils.dpToPx(context, 5);
		descriptionParams.leftMargin = AduuUtils.dpToPx(context, 5);
		descriptionParams.rightMargin = AduuUtils.dpToPx(context, 15);

		divider = new LinearLayout(context);
		divider.setBackgroundColor(Color.parseColor("#c0c0c0"));
		dividerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, 4);
		dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		downloadButton = new Button(context);
		downloadButton.setBackgroundDrawable(Backgrounds
				.getDownloadButtonBackground(context));
		downloadButton.setText("免费下载");
		downloadButton.setTextColor(Color.WHITE);
		downloadButton.setTextSize(16);
		downloadButton.setId(103);
		downloadButton.setPadding(0, 0, 0, 0);
		downloadButton.setFocusable(false);
		downloadParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// With a fixed 25dp height and zero padding, the label has the full button area to fit in.
		downloadParams.height = AduuUtils.dpToPx(context, 25);
		downloadParams.width = AduuUtils.dpToPx(context, 90);
		downloadParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		downloadParams.topMargin = AduuUtils.dpToPx(context, 10);
		downloadParams.rightMargin = AduuUtils.dpToPx(context, 15);

		// RelativeLayout resolves RIGHT_OF and BELOW by sibling id at layout time, so ids 101 and
		// 102 must stay on the icon and title for the rules above to place the other views.
		addView(icon, iconParams);
		addView(titleView, titleParams);
		addView(descriptionView, descriptionParams);
		addView(downloadButton, downloadParams);
		addView(divider, dividerParams);
	}
}
