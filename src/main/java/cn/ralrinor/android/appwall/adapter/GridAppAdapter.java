/*
 * Adapts a list of AppEntry items to a grid, with one ItemView per cell showing a title, a
 * description and an icon loaded asynchronously by url. getView recycles cells through a
 * BannerHolder stored as the view's tag, and it tags each icon with its url so
 * GridAppImageCallback can find it later. The icon is painted at once when the loader returns a
 * bitmap immediately. The grid field is package-visible so that callback can search it.
 */
package cn.ralrinor.android.appwall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrinor.android.appwall.model.AppEntry;
import cn.ralrinor.android.appwall.holder.BannerHolder;
import cn.ralrinor.android.appwall.view.ItemView;
import cn.ralrinor.android.util.AsyncImageLoader;
import cn.ralrinor.android.util.Logger;

import java.util.List;

public class GridAppAdapter extends BaseAdapter {
	private AsyncImageLoader imageLoader;
	private Context context;
	GridView grid;
	private List items;

	public GridAppAdapter(Context context, List items, GridView grid) {
		this.grid = grid;
		this.context = context;
		this.items = items;

		imageLoader = new AsyncImageLoader(context);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		try {
			View itemView = view;
			BannerHolder holder = null;
			// A fresh view gets a holder in its tag and a recycled one reuses it, so every
			// convertView passed back here must have been created by this method or the cast
			// fails.
			if (itemView == null) {
				itemView = new ItemView(this.context);
				holder = new BannerHolder(itemView);
				itemView.setTag(holder);
			} else {
				holder = (BannerHolder) itemView.getTag();
			}
			ImageView icon = holder.getIcon();
			TextView title = holder.getTitle();
			TextView description = holder.getDesc();
			AppEntry item = (AppEntry) getItem(position);
			String url = item.getIconUrl();
			title.setText(item.getTitle());
			description.setText(item.getDescription());
			// Tagging with the url before loading is what lets the callback find this icon.
			// Clearing the bitmap stops a recycled cell from showing the previous entry's icon
			// while the new one loads.
			icon.setTag(url);
			icon.setImageBitmap(null);
			// A non-null result is painted right away with fill-parent, centered params. A null
			// result leaves the icon blank until GridAppImageCallback runs.
			Bitmap bitmap = this.imageLoader.loadBitmap(icon, url,
					new GridAppImageCallback(this, url));
			if (bitmap != null) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				icon.setImageBitmap(bitmap);
				icon.setLayoutParams(params);
			}
			Logger.debugLog("alignGalleryToLeft", position + "");
			return itemView;
		} catch (Exception ex) {
			return view;
		}
	}
}
