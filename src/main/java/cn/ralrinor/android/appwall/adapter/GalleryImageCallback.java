/*
 * Finishes an asynchronous gallery image load. It looks up the view in the owner's gallery by the
 * url tag set in ImageViewerAdapter.getView, so a view recycled for another url is skipped. It
 * then shows the bitmap, hides that request's progress bar and makes the image fill and center in
 * its parent. Any exception is dropped.
 */
package cn.ralrinor.android.appwall.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.ralrinor.android.util.ImageCallback;

class GalleryImageCallback implements ImageCallback {
	final ImageViewerAdapter owner;
	private final String url;
	private final ProgressBar progressBar;

	GalleryImageCallback(ImageViewerAdapter owner, String url,
			ProgressBar progressBar) {
		this.owner = owner;
		this.url = url;
		this.progressBar = progressBar;
	}

	@Override
	public void onImageLoaded(ImageView imageView, Bitmap bitmap) {
		try {
			// Searching by tag instead of using the passed view keeps a late result from landing
			// on a view that now shows a different image.
			ImageView image = (ImageView) this.owner.gallery
					.findViewWithTag(this.url);
			if (image != null) {
				image.setImageBitmap(bitmap);
				progressBar.setVisibility(View.GONE);
				RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT);
				iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				image.setLayoutParams(iconParams);
			}
		} catch (Exception ex) {
		}
	}
}
