/*
 * Adapter for the list wall, built like the grid adapter, with compact rows and a ListView.
 * ListLoadListener refills the inherited data list from AppWallData on state 0. Each row shows
 * name, description, user count and icon. Its button opens an installed app, or reads free
 * download or free install by cache presence and starts that action.
 */
package cn.ralrinor.android.appwall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralrinor.android.appwall.holder.CompactAppItemHolder;
import cn.ralrinor.android.appwall.model.AppInfoItem;
import cn.ralrinor.android.appwall.view.AppWallData;
import cn.ralrinor.android.appwall.view.CompactAppItemView;
import cn.ralrinor.android.util.AsyncImageLoader;
import cn.ralrinor.android.util.FileUtils;
import cn.ralrinor.android.util.Logger;

import java.io.File;

public class ListAdapter extends BaseListAdapter {
	private AsyncImageLoader imageLoader;
	AbsListView listView;
	AppWallData dataSource;
	
	public ListAdapter(Context context, AbsListView listView, AppWallData dataSource) {
		this.listView = listView;
		this.context = context;
		imageLoader = new AsyncImageLoader(context);
		this.dataSource = dataSource;			
		// From here on the data list is filled only through this dataSource callback.
		this.dataSource.addDataChangeListener(new ListLoadListener(this));		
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
			CompactAppItemHolder holders;
			if (view == null) {
				if (listView instanceof ListView) {
					view = new CompactAppItemView(context);
				}
				// The holder caches the row's child views in the tag, so recycled rows reuse them.
				holders = new CompactAppItemHolder(view);
				view.setTag(holders);
			} else {
				holders = (CompactAppItemHolder) view.getTag();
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
			// The URL tag lets ListImageCallback find this icon; clearing the bitmap hides a
			// recycled row's old icon.
			image.setTag(imageUrl);
			image.setImageBitmap(null);
			// The app is opened only when a package name exists and it is installed.
			if (!TextUtils.isEmpty(pkg) && isInstalled) {
				btn.setText("打开运行");
				btn.setOnClickListener(new OpenClickListener(this,pkg));
			} else {
				int dot = down_url.lastIndexOf(".") > down_url.lastIndexOf("/") ? down_url.lastIndexOf(".") : down_url.length();
				String ext = down_url.substring(dot, down_url.length());
				String fileName = down_url.substring(down_url.lastIndexOf("/") + 1, dot);
				String localFileName = fileName + ext;
				File f = FileUtils.getCacheFile(context, localFileName);
				// A missing or non-file cache entry shows free download; otherwise the button
				// shows free install.
				if (f == null || !f.isFile()) {
					btn.setText("免费下载");				
				} else {
					btn.setText("免费安装");				
				}
				// position must match the order of the games or apps list that the click handler
				// indexes.
				btn.setOnClickListener(new ListDownloadClickListener(this,down_url,position));			
			}
			// A cached bitmap is set now; otherwise the callback sets it once loading finishes.
			Bitmap cachedImage = imageLoader.loadBitmap(image, imageUrl, new ListImageCallback(this,imageUrl));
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
