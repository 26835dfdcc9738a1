/*
 * Draws the bottom action bar: a 60dp-high background panel with 3dp side margins, and centred
 * inside it a 40dp icon followed by a large white bold label with a dark shadow. It has no click
 * logic of its own, since AppDetailView sets the listener on the whole view. The background lookup
 * has its own try, so a failure there leaves a plain panel while the icon and label are still
 * built. A failure anywhere else silently skips the remaining steps.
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

public class DownloadButtonView extends RelativeLayout {
	RelativeLayout container = null;
	LayoutParams containerParams = null;
	RelativeLayout innerLayout = null;
	LayoutParams innerParams = null;
	ImageView downloadIcon = null;
	TextView downloadLabel = null;

	LayoutParams iconParams = null;
	LayoutParams labelParams = null;

	public DownloadButtonView(Context context) {
		super(context);
		try {
			container = new RelativeLayout(context);
			try {
				container
						.setBackgroundDrawable(Backgrounds.getDownloadButtonBackground(context));
			} catch (Exception e) {
			}

			containerParams = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			containerParams.rightMargin = AduuUtils.dpToPx(context, 3);
			containerParams.leftMargin = AduuUtils.dpToPx(context, 3);
			// The FILL_PARENT height is replaced by a fixed 60dp. CENTER_VERTICAL centres the
			// panel when this outer view is taller.
			containerParams.height = AduuUtils.dpToPx(context, 60);
			containerParams.addRule(RelativeLayout.CENTER_VERTICAL);

			innerLayout = new RelativeLayout(context);

			downloadIcon = new ImageView(context);
			downloadIcon.setId(101);
			// Set as the image source rather than the background, so the bitmap is scaled inside
			// the 40dp box by ImageView's default scaling.
			downloadIcon.setImageDrawable(new BitmapDrawable(BitmapLoader.loadBitmap(context, "aduu_res/ic_down_normal.png", true)));
			iconParams = new LayoutParams(AduuUtils.dpToPx(context, 40), AduuUtils.dpToPx(context, 40));
			iconParams.addRule(RelativeLayout.CENTER_VERTICAL);

			downloadLabel = new TextView(context);
			labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// The label sits to the right of the icon through id 101. innerLayout wraps both, so
			// CENTER_IN_PARENT centres the icon and label as one group.
			labelParams.addRule(RelativeLayout.RIGHT_OF, 101);
			labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
			// This text is fixed. refreshDownloadLabel in AppDetailView changes only the header
			// button and never this label.
			downloadLabel.setText("免费安装  ");
			downloadLabel.setPadding(AduuUtils.dpToPx(context, 10), 0,
					AduuUtils.dpToPx(context, 10), 0);
			downloadLabel.setTextColor(Color.WHITE);
			downloadLabel.setLines(1);
			downloadLabel.setTextSize(24);
			TextPaint tp = downloadLabel.getPaint();
			// The shadow radius and offsets go through dpToPx like the other sizes. Fake bold
			// draws the stroke heavier without needing a bold typeface.
			tp.setShadowLayer(AduuUtils.dpToPx(context, 3), AduuUtils.dpToPx(context, 2), AduuUtils.dpToPx(context, 1), Color.parseColor("#303030"));
			tp.setFakeBoldText(true);

			innerParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			innerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			

			innerLayout.addView(downloadIcon, iconParams);
			innerLayout.addView(downloadLabel, labelParams);
			container.addView(innerLayout, innerParams);
			this.addView(container, containerParams);
		} catch (Exception e) {
		}
	}

}
