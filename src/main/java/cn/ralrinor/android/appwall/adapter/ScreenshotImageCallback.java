package cn.ralrinor.android.appwall.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.ImageCallback;

/**
 * Callback for a screenshot image load; it repaints only the view still tagged with this url, so a
 * recycled row that now shows another url is left alone.
 */
class ScreenshotImageCallback implements ImageCallback {
	final GalleryAdapter owner;
	private final ProgressBar progressBar;
	private final String url;

	ScreenshotImageCallback(GalleryAdapter owner, String url,
			final ProgressBar progressBar) {
		this.owner = owner;
		this.url = url;
		this.progressBar = progressBar;
	}

	@Override
	public void onImageLoaded(ImageView view, Bitmap bitmap) {
		try {
			// The view passed in may already be reused for another item, so the target is looked
			// up again by its url tag.
			ImageView image = (ImageView) this.owner.gallery
					.findViewWithTag(this.url);
			if (image != null) {
				image.setImageBitmap(bitmap);
				// The spinner is hidden only when a view still showing this url is found.
				this.progressBar.setVisibility(View.GONE);
				// Width keeps the bitmap's aspect ratio at a height of 200dp
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						AduuUtils.dpToPx(
								this.owner.context,
								(200 * bitmap.getWidth() / bitmap
										.getHeight())),
						AduuUtils.dpToPx(this.owner.context,
								200));
				// For example, a 480x800 bitmap gives 200*480/800 = 120, so the view is 120dp by
				// 200dp. Integer division truncates, and a bitmap of height 0 throws and is
				// swallowed.
				image.setLayoutParams(params);
			}
		} catch (Exception ex) {
		}
	}
}
