/*
 * Builds a one-line footer strip with a single-line themed text on the left and three 16dp icons
 * on the right, placed inside a RelativeLayout by numeric view ids. All of the work runs in the
 * constructor inside a try block whose catch is empty. An exception at any step leaves the strip
 * only partly built, and the caller gets no signal.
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

public class AdBannerView extends LinearLayout {
	RelativeLayout container = null;
	RelativeLayout.LayoutParams containerParams = null;
	TextView adText = null;
	RelativeLayout.LayoutParams adTextParams = null;
	ImageView icon360 = null;
	ImageView iconJinshan = null;
	ImageView iconTencent = null;
	RelativeLayout.LayoutParams icon360Params = null;
	RelativeLayout.LayoutParams iconJinshanParams = null;
	RelativeLayout.LayoutParams iconTencentParams = null;
	public AdBannerView(Context context) {
		super(context);
		
		try {
			this.setOrientation(LinearLayout.HORIZONTAL);
			// Padding is 5dp on the left and right and 2dp below, with none on top. Every size in
			// this file goes through AduuUtils.dpToPx with a dp count.
			this.setPadding(AduuUtils.dpToPx(context, 5), 0, AduuUtils.dpToPx(context, 5), AduuUtils.dpToPx(context, 2));
			
			container = new RelativeLayout(context);
			// The container fills the strip's width and wraps its height, so the strip is as tall
			// as its tallest child: the text or a 16dp icon.
			containerParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

			adText = new TextView(context);
			adTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			adTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
			adText.setText("Ads By adnetwork.example 应用,游戏均通过安全认证 ");
			adText.setTextColor(Color.parseColor(ThemeColors.getPrimaryColor()));
			adText.setMaxLines(1);
			adText.setTextSize(12);
			// Ids 100 to 103 are what the LEFT_OF rules below refer to. They only need to be
			// unique among the container's children, so reusing the same numbers in other views of
			// the package does no harm here.
			adText.setId(100);
			icon360 = new ImageView(context);
			icon360.setId(101);
			iconJinshan = new ImageView(context);
			iconJinshan.setId(102);
			iconTencent = new ImageView(context);
			iconTencent.setId(103);
			icon360Params = new RelativeLayout.LayoutParams(AduuUtils.dpToPx(context, 16), AduuUtils.dpToPx(context, 16));
			iconJinshanParams = new RelativeLayout.LayoutParams(AduuUtils.dpToPx(context, 16), AduuUtils.dpToPx(context, 16));
			iconTencentParams = new RelativeLayout.LayoutParams(AduuUtils.dpToPx(context, 16), AduuUtils.dpToPx(context, 16));
			icon360Params.addRule(RelativeLayout.CENTER_VERTICAL);
			iconJinshanParams.addRule(RelativeLayout.CENTER_VERTICAL);
			iconTencentParams.addRule(RelativeLayout.CENTER_VERTICAL);
			// The chain is built from right to left. The icon with id 103 pins to the right edge,
			// 102 sits left of 103, 101 sits left of 102, and the text sits left of 101. The text
			// therefore ends where the icons begin, and since it is kept to one line it cannot
			// grow into them.
			iconTencentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			iconJinshanParams.addRule(RelativeLayout.LEFT_OF, 103);
			icon360Params.addRule(RelativeLayout.LEFT_OF, 102);
			adTextParams.addRule(RelativeLayout.LEFT_OF, 101);
			
			// Each bitmap is set as a background rather than an image source, so it is stretched
			// to the 16 by 16 dp box that its params give.
			icon360.setBackgroundDrawable(new BitmapDrawable(BitmapLoader.loadBitmap(context, "aduu_res/ic_360.png", true)));
			iconJinshan.setBackgroundDrawable(new BitmapDrawable(BitmapLoader.loadBitmap(context, "aduu_res/ic_jinshan.png", true)));
			iconTencent.setBackgroundDrawable(new BitmapDrawable(BitmapLoader.loadBitmap(context, "aduu_res/ic_tencent.png", true)));
			// The rules are all set before the views are added, and RelativeLayout places children
			// by those id rules rather than by the order of addView.
			container.addView(adText, adTextParams);
			container.addView(icon360, icon360Params);
			container.addView(iconJinshan, iconJinshanParams);
			container.addView(iconTencent, iconTencentParams);
			
			addView(container, containerParams);
			
		} catch (Exception e) {
		}
	}
}
