/*
 * Adapts a list of image urls to a GalleryView, with one IconLayout per item. getView recycles
 * views through an IconHolder tag, tags each image with its url and asks AsyncImageLoader for the
 * bitmap. If a bitmap comes back at once it fills the cell. Otherwise a centered progress bar is
 * overlaid, and GalleryImageCallback later finds the image by tag, shows the bitmap and hides that
 * bar. The gallery and items fields are package-visible for the callback.
 */
package cn.ralrinor.android.appwall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.ralrinor.android.appwall.model.StringValue;
import cn.ralrinor.android.appwall.holder.IconHolder;
import cn.ralrinor.android.appwall.view.IconLayout;
import cn.ralrinor.android.appwall.widget.gallery.GalleryView;
import cn.ralrinor.android.util.AsyncImageLoader;
import cn.ralrinor.android.util.Logger;

import java.util.List;

public class ImageViewerAdapter extends BaseAdapter {

	private AsyncImageLoader imageLoader;
	GalleryView gallery;
	/**
	 * Elements must be StringValue, because getView casts them without checking.
	 */
	List items;
	private Context context;

	public ImageViewerAdapter(Context context, List items, GalleryView gallery) {
		this.gallery = gallery;
		this.context = context;
		this.items = items;

		imageLoader = new AsyncImageLoader(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		try {
			View itemView = view;
			IconHolder holder = null;
			if (itemView == null) {
				itemView = new IconLayout(context);
				holder = new IconHolder(itemView);
				itemView.setTag(holder);
			} else {
				holder = (IconHolder) itemView.getTag();
			}
			ImageView image = holder.getIcon();
			// This value is both the url to load and the tag that GalleryImageCallback searches
			// for.
			String value = ((StringValue) getItem(position)).getValue();
			image.setTag(value);
			image.setImageBitmap(null);
			// A new bar is created on each call and handed to the callback, so a late load hides
			// the bar that belongs to its own request.
			final ProgressBar progressBar = new ProgressBar(context);
			Bitmap bitmap = imageLoader.loadBitmap(image, value,
					new GalleryImageCallback(this, value, progressBar));

			// No bitmap yet: the progress bar is wrapped in a full-size layout and centered over
			// the item, so it shows until the callback hides it.
			if (bitmap == null) {
				RelativeLayout loadingView = new RelativeLayout(context);
				loadingView.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT));
				RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				loadingView.addView(progressBar, loadingParams);
				IconLayout layout = (IconLayout) itemView;
				layout.addView(loadingView);
			} else {
				// With a bitmap available at once, no overlay is added and the image gets the same
				// fill-and-center params the callback applies on a late load.
				progressBar.setVisibility(View.GONE);

				RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT);
				iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				image.setImageBitmap(bitmap);
				image.setLayoutParams(iconParams);
			}
			Logger.debugLog("alignGalleryToLeft", position + "");
			return itemView;
		} catch (Exception ex) {
			// On any exception the convertView is returned as is.
			return view;
		}
	}
}
