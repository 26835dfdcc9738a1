/*
 * Shows screenshots in a gallery, one StringValue image URL per item, inside recycled IconLayout
 * views. A cached bitmap is shown at once, sized to 200dp high with its aspect ratio kept.
 * Otherwise a centered progress bar is added, and a ScreenshotImageCallback receives the bitmap
 * when it loads.
 */
package cn.ralrinor.android.appwall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.ralrinor.android.appwall.holder.IconHolder;
import cn.ralrinor.android.appwall.model.StringValue;
import cn.ralrinor.android.appwall.view.IconLayout;
import cn.ralrinor.android.appwall.widget.gallery.GalleryView;
import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.AsyncImageLoader;
import cn.ralrinor.android.util.Logger;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {
	List items;
	private AsyncImageLoader imageLoader;
	GalleryView gallery;

	public GalleryAdapter(Context context, List items,GalleryView gallery) {
		this.gallery=gallery;
		this.context = context;
		this.items = items;
		imageLoader = new AsyncImageLoader(context);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	Context context;

	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			View view = convertView;
			IconHolder holders;
			// New views get an IconHolder tag and recycled views read it back, so the tag must
			// stay an IconHolder.
			if (view == null) {
				view = new IconLayout(context);
				view.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT,
						Gallery.LayoutParams.MATCH_PARENT));
				holders = new IconHolder(view);
				view.setTag(holders);
			} else {
				holders = (IconHolder) view.getTag();

			}
			ImageView image = holders.getIcon();
			StringValue stringValue = (StringValue) getItem(position);
			String imageUrl = stringValue.getValue();
			// The URL tag lets the callback find this view later; clearing the bitmap stops a
			// recycled view from showing the previous screenshot meanwhile.
			image.setTag(imageUrl);
			image.setImageBitmap(null);
			image.setPadding(AduuUtils.dpToPx(context, 8), 0, 0, 0);	
			// A new progress bar is made on each call but attached only when nothing is cached.
			ProgressBar progressBar = new ProgressBar(context);
			Bitmap cachedImage = imageLoader.loadBitmap(image, imageUrl, new ScreenshotImageCallback(this,imageUrl, progressBar));
			if (cachedImage == null) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			((IconLayout) view).addView(progressBar, lp);
			} else {
				progressBar.setVisibility(View.GONE);
				image.setImageBitmap(cachedImage);
				// Width keeps the aspect ratio at 200dp height, with integer division: a 480x800
				// bitmap gives 200*480/800 = 120dp before conversion to pixels.
				int width = AduuUtils.dpToPx(context, 200 * cachedImage.getWidth()
						/ cachedImage.getHeight());
				int height = AduuUtils.dpToPx(context, 200);
				image.setLayoutParams(new RelativeLayout.LayoutParams(width,
						height));
			}
			Logger.debugLog("alignGalleryToLeft", position+"");
			return view;
		} catch (Exception e) {
		}	
		// Reached only after an exception; the recycled view, possibly null, is returned
		// unchanged.
		return convertView;
	}
}
