/*
 * Wraps a GalleryView in a white panel. The gallery fills the width at a fixed 200dp height with
 * item spacing 10, and the panel adds 3dp of padding above and 8dp below.
 * AppDetailView.showGallery binds its adapter to the public gallery field, so the field must exist
 * before results arrive.
 */
package cn.ralrinor.android.appwall.detail;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import cn.ralrinor.android.appwall.widget.gallery.GalleryView;
import cn.ralrinor.android.util.AduuUtils;

public class GalleryContainerView extends RelativeLayout {
	RelativeLayout container;
	public GalleryView gallery = null;
	private LayoutParams galleryParams;
	public GalleryContainerView(Context context) {
		super(context);

		try {
			this.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
			container = new RelativeLayout(context);

			gallery = new GalleryView(context);
			gallery.setSpacing(10);
			galleryParams = new LayoutParams(LayoutParams.FILL_PARENT,
					AduuUtils.dpToPx(context, 200));
			this.setPadding(0, AduuUtils.dpToPx(context, 3), 0, AduuUtils.dpToPx(context, 8));
			container.addView(gallery, galleryParams);
			this.addView(container);
		} catch (Exception e) {
		}
	}
}
