/*
 * When a screenshot in the gallery is tapped, starts the ad activity with action "T", the tapped
 * position and the ad's comma-separated image string split into an array.
 */
package cn.ralrinor.android.ad.view;

import android.content.Intent;
import android.view.View;

import cn.ralrinor.android.appwall.widget.gallery.GalleryItem;
import cn.ralrinor.android.appwall.widget.gallery.GalleryItemClickListener;
import cn.ralrinor.android.config.AdActivityLocator;

class AppWallImageClickListener implements GalleryItemClickListener {     
	final AppWallView view;     
	AppWallImageClickListener(AppWallView view) {         
		this.view = view;     
	}   
	@Override
	public void onItemClick(GalleryItem item, View convertView, int position,
			long id) {
		Intent intent = new Intent(view.context,AdActivityLocator.getAdActivity());         
		// Android requires this flag to start an activity from a context that isn't an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("T");
		intent.putExtra("Position", position);
		// For example "a.jpg,b.jpg" becomes the two-element array {"a.jpg", "b.jpg"}.
		intent.putExtra("Images", view.appInfo.getImage().split(","));         
		view.context.startActivity(intent);   
	}
}
