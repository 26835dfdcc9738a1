/*
 * A RelativeLayout holding a single wrap-content ImageView, exposed both as the public image field
 * and through getImage().
 */
package cn.ralrinor.android.appwall.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class IconLayout extends RelativeLayout {

	public ImageView image;
	RelativeLayout.LayoutParams imageParams;

	public IconLayout(Context context) {
		super(context);
		image = new ImageView(context);
		imageParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(image, imageParams);
	}

	public ImageView getImage() {
		return image;
	}
}
