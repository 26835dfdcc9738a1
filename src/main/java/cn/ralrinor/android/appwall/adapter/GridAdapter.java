/*
 * Adapter for the grid wall, drawing rows from the inherited data list, which GridLoadListener
 * refills from AppWallData on each state 0 change. Each row shows name, description, user count
 * and icon. Its button opens the app when it is installed. Otherwise the button reads free
 * download or free install, depending on whether the URL's file is already in the cache, and
 * starts that action.
 */
package cn.ralrinor.android.appwall.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralrinor.android.appwall.holder.AppItemHolder;
import cn.ralrinor.android.appwall.model.AppInfoItem;
import cn.ralrinor.android.appwall.view.AppItemView;
import cn.ralrinor.android.appwall.view.AppWallData;
import cn.ralrinor.android.util.AsyncImageLoader;
import cn.ralrinor.android.util.FileUtils;
import cn.ralrinor.android.util.Logger;

import java.io.File;

public class GridAdapter extends BaseListAdapter {
	private AsyncImageLoader imageLoader;
	AbsListView listView;
	AppWallData dataSource;

	@SuppressLint("NewApi")
	public GridAdapter(Context context, AbsListView listView, AppWallData dataSource) {
			this.listView = listView;
			this.context = context;
			imageLoader = new AsyncImageLoader(context);
				this.dataSource = dataSource;			
			// From here on the data list is filled only through this dataSource callback.
			this.dataSource.addDataChangeListener(new GridLoadListener(this));
	
	}

	public void clearItems() {
		data.clear();
		notifyDataSetChanged();
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int id) {
		return id;	
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			View view = convertView;
			AppItemHolder holders;
			if (view == null) {
				if (listView instanceof GridView) {
					view = new AppItemView(context);
				}
				// The holder caches the row's child views and is stored as the tag, so recycled
				// views skip lookup.
				holders = new AppItemHolder(view);
				view.setTag(holders);
			} else {
				holders = (AppItemHolder) view.getTag();
			}
			// 控件赋值
			ImageView image = holders.getIcon();
			Button btn = holders.getButton();
			TextView tvName = holders.getName();
			TextView description = holders.getDesc();
			TextView tvUserCount = holders.getUserCount();

			AppInfoItem item = (AppInfoItem) getItem(position);
			String imageUrl = item.getIconUrl();
			String down_url = item.getUrl();
			String name = item.getName();
			String desc = item.getDesc();
			String userCount = item.getUserCount();
			String pkg = item.getPackageName();
			boolean isInstalled = item.isInstalled();

			tvName.setText(name);
			description.setText(desc);
			tvUserCount.setText(userCount);
			// The URL tag lets GridImageCallback find this icon later; clearing the bitmap hides a
			// recycled row's old icon.
			image.setTag(imageUrl);
			image.setImageBitmap(null);
			// Both a package name and an installed flag are needed to offer "open and run";
			// otherwise the download path is used.
			if (!TextUtils.isEmpty(pkg) && isInstalled) {
				btn.setText("打开运行");
				btn.setOnClickListener(new GridOpenClickListener(this,pkg));
			} else {
				int dot = down_url.lastIndexOf(".") > down_url.lastIndexOf("/") ? down_url.lastIndexOf(".") : down_url.length();
				String ext = down_url.substring(dot, down_url.length());
				String fileName = down_url.substring(down_url.lastIndexOf("/") + 1, dot);
				String localFileName = fileName + ext;
				File f = FileUtils.getCacheFile(context, localFileName);
				// No cached file means the button reads free download; a cached file means free
				// install.
				if (f == null || !f.isFile()) {
					btn.setText("免费下载");
					
				} else {
					btn.setText("免费安装");
					
				}
				// The click handler uses position to index the games or apps list, so this must
				// match the order in those lists.
				btn.setOnClickListener(new DownloadClickListener(this,down_url,position));	
			}
			// A cached bitmap comes back now; otherwise the callback sets it later by finding the
			// view tagged with this URL.
			Bitmap cachedImage = imageLoader.loadBitmap(image, imageUrl, new GridImageCallback(this,imageUrl));
			if (cachedImage != null) {
				image.setImageBitmap(cachedImage);
			}
			Logger.debugLog("alignGalleryToLeft", position+"");
			return view;
		} catch (Exception e) {
		}
		// Reached only after an exception; the recycled view, possibly null, is returned.
		return convertView;
	}
}
