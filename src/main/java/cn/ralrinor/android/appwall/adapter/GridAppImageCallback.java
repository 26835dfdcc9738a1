/*
 * Completes an asynchronous grid icon load. It finds the grid child still tagged with this url, so
 * a cell recycled for another entry is left alone, then sets the bitmap and applies fill-parent,
 * centered layout params. Any exception is dropped silently.
 */
package cn.ralrinor.android.appwall.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralrinor.android.util.ImageCallback;

class GridAppImageCallback implements ImageCallback {
	final GridAppAdapter owner;
	private final String url;

	GridAppImageCallback(GridAppAdapter owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void onImageLoaded(ImageView imageView, Bitmap bitmap) {
		try {
			ImageView view = (ImageView) this.owner.grid
					.findViewWithTag(this.url);
			if (view != null) {
				view.setImageBitmap(bitmap);
				RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT);
				iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				imageView.setLayoutParams(iconParams);
			}
		} catch (Exception ex) {
		}
	}
}
