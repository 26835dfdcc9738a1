/*
 * Builds a transparent RelativeLayout with a 3 dp top padding, holding an inner container whose
 * only child is a GalleryView that fills it, with its auto-roll interval set to 10.
 */
package cn.ralrinor.android.appwall.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import cn.ralrinor.android.appwall.widget.gallery.GalleryView;
import cn.ralrinor.android.util.AduuUtils;

import java.util.List;

public class GalleryLayout extends RelativeLayout {

	public GalleryView gallery = null;
	RelativeLayout container;
	private LayoutParams galleryParams;

	public GalleryLayout(Context context, List pages) {
		super(context);
		try{
			// #00FFFFFF has zero alpha, so the layout draws no background of its own and shows
			// what lies behind it.
			this.setBackgroundColor(Color.parseColor("#00FFFFFF"));
			container = new RelativeLayout(
					context);
			gallery = new GalleryView(context);
			gallery.setAutoRollInterval(10);


			galleryParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

			this.setPadding(0, AduuUtils.dpToPx(context, 3), 0, 0);
			container.addView(gallery, galleryParams);
			addView(container);
		}catch(Exception e){
		}
	}
}
