/*
 * Builds a 50dp top bar inside one container. A back button on the left finishes the activity
 * through BackClickListener, a fixed heading is centered, and a share button on the right (icon
 * plus label) passes the constructor's text to ShareClickListener. The text argument is used only
 * for sharing and is never displayed. Everything runs in one try block, and the container is
 * attached last, so a failure at any earlier step leaves the bar empty.
 */
package cn.ralrinor.android.appwall.detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrinor.android.appwall.theme.Backgrounds;
import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.BitmapLoader;
import cn.ralrinor.android.util.NinePatchUtil;

public class TitleBar extends RelativeLayout {

	ImageView backButton;
	RelativeLayout.LayoutParams backParams;
	TextView titleView;
	RelativeLayout.LayoutParams titleParams;
	RelativeLayout container;
	RelativeLayout.LayoutParams containerParams;
	RelativeLayout shareContainer;
	RelativeLayout.LayoutParams shareParams;
	ImageView shareIcon;
	TextView shareLabel;
	private RelativeLayout.LayoutParams shareIconParams;
	private RelativeLayout.LayoutParams shareLabelParams;

	public TitleBar(Context context, String text) {
		super(context);
		try {
			backButton = new ImageView(context);

			// The context must be an Activity for the back tap to work, because BackClickListener
			// casts it.
			backButton.setOnClickListener(new BackClickListener(this, context));

			backButton.setBackgroundDrawable(Backgrounds
					.getBackButtonBackground(context));

			backParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			backParams.height = AduuUtils.dpToPx(context, 35);
			backParams.width = AduuUtils.dpToPx(context, 35);
			backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			backParams.addRule(RelativeLayout.CENTER_VERTICAL);
			backParams.leftMargin = AduuUtils.dpToPx(context, 15);

			titleView = new TextView(context);
			titleView.setText("精品推荐");
			titleView.setPadding(AduuUtils.dpToPx(context, 10), 0,
					AduuUtils.dpToPx(context, 10), 0);
			titleView.setTextColor(Color.parseColor("#484848"));
			// The heading is limited to one line, with 10dp of padding on each side.
			titleView.setLines(1);
			titleView.setTextSize(24);

			TextPaint paint = titleView.getPaint();

			// The shadow has a 3dp radius and is offset 2dp right and 1dp down in white, drawn
			// under a fake-bold heading.
			paint.setShadowLayer(AduuUtils.dpToPx(context, 3),
					AduuUtils.dpToPx(context, 2),
					AduuUtils.dpToPx(context, 1), Color.WHITE);
			paint.setFakeBoldText(true);

			titleParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);

			container = new RelativeLayout(context);

			// The inner try means a missing nine-patch only drops the background, and building
			// continues.
			try {
				container
						.setBackgroundDrawable(NinePatchUtil.loadDrawable(
								context, "aduu_res/title_bg.9.png"));
			} catch (Exception ex) {
			}
			containerParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);

			// This height overrides the FILL_PARENT height given above, so the bar stays full
			// width but is 50dp tall.
			containerParams.height = AduuUtils.dpToPx(context, 50);

			container.addView(backButton, backParams);
			container.addView(titleView, titleParams);

			shareContainer = new RelativeLayout(context);
			shareParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			shareParams.rightMargin = AduuUtils.dpToPx(context, 15);
			shareParams.height = AduuUtils.dpToPx(context, 30);
			// The share area is a fixed 80x30dp. The 7dp left margin, 24dp icon and 3dp gap take
			// 34dp, leaving 46dp for the label.
			shareParams.width = AduuUtils.dpToPx(context, 80);
			shareParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			shareParams.addRule(RelativeLayout.CENTER_VERTICAL);

			shareIcon = new ImageView(context);

			shareIconParams = new RelativeLayout.LayoutParams(
					AduuUtils.dpToPx(context, 24), AduuUtils.dpToPx(context, 24));

			shareIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
			shareIconParams.rightMargin = AduuUtils.dpToPx(context, 3);
			shareIconParams.leftMargin = AduuUtils.dpToPx(context, 7);
			shareIcon.setBackgroundDrawable(new BitmapDrawable(BitmapLoader
					.loadBitmap(context, "aduu_res/ic_action_share.png", true)));

			// The id lets the label's RIGHT_OF rule find the icon among its siblings in
			// shareContainer.
			shareIcon.setId(201);

			shareLabelParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			shareLabelParams.addRule(RelativeLayout.CENTER_VERTICAL);

			shareLabelParams.addRule(RelativeLayout.RIGHT_OF, 201);

			shareLabel = new TextView(context);
			shareLabel.setText("分享");
			shareLabel.setTextSize(16);
			shareLabel.setTextColor(Color.parseColor("#484848"));

			shareContainer.setBackgroundDrawable(Backgrounds
					.getShareBarButtonBackground(context));

			// The listener is on the whole container, so a tap on either the icon or the label
			// shares.
			shareContainer.setOnClickListener(new ShareClickListener(this,
					text));

			shareContainer.addView(shareIcon, shareIconParams);
			shareContainer.addView(shareLabel, shareLabelParams);
			container.addView(shareContainer, shareParams);
			// Attached last, so the bar shows its children only if every earlier step succeeded.
			addView(container, containerParams);
		} catch (Exception ex) {
		}
	}
}
