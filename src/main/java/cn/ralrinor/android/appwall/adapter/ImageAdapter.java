/*
 * Shows icon tiles with titles, where each item is a StringPair of image URL and title. Each tile
 * is an AppIconItem sized by the constructor's width and height. A cached icon shows at once;
 * otherwise ImageLoadCallback sets it later by finding the view tagged with the URL.
 */
package cn.ralrinor.android.appwall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralrinor.android.appwall.holder.IconTitleHolder;
import cn.ralrinor.android.appwall.model.StringPair;
import cn.ralrinor.android.appwall.view.AppIconItem;
import cn.ralrinor.android.util.AsyncImageLoader;
import cn.ralrinor.android.util.Logger;

import java.util.List;

public class ImageAdapter extends BaseAdapter {
	List items;
	/**
	 * These defaults of 90 are replaced by the constructor's width and height.
	 */
	private int itemWidth = 90;
	private int itemHeight = 90;
	private AsyncImageLoader imageLoader;
	AdapterView adapterView;

	public ImageAdapter(Context context, List items, AdapterView adapterView, int width, int height) {
		this.adapterView = adapterView;
		this.context = context;
		this.items = items;
		imageLoader = new AsyncImageLoader(context);
		this.itemWidth = width;
		this.itemHeight = height;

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
	
	private Context context;

	public View getView(int position, View convertView, ViewGroup parent) {
		try {		
			View view = convertView;
			IconTitleHolder holders;
			// New tiles get an IconTitleHolder tag, and recycled tiles read it back, so the tag
			// type must match.
			if (view == null) {
				view = new AppIconItem(context, itemWidth, itemHeight);
				holders = new IconTitleHolder(view);
				view.setTag(holders);
			} else {
				holders = (IconTitleHolder) view.getTag();
			}
			ImageView image = holders.getIcon();
			TextView tv = holders.getTitle();
			StringPair item = (StringPair) getItem(position);
			String imageUrl = item.getFirst();
			tv.setText(item.getSecond());
			// The URL tag is how ImageLoadCallback finds this tile; clearing the bitmap keeps a
			// recycled tile from showing its old icon.
			image.setTag(imageUrl);
			image.setImageBitmap(null);
			Bitmap cachedImage = imageLoader.loadBitmap(image, imageUrl, new ImageLoadCallback(this, imageUrl));
			if (cachedImage != null) {
				image.setImageBitmap(cachedImage);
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
