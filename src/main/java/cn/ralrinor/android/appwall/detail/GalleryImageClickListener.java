/*
 * On a tap in the gallery, starts the activity class returned by AdActivityLocator with action
 * "T". It passes the tapped position and the ad's image string split on commas as a String array.
 * FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an Activity.
 */
package cn.ralrinor.android.appwall.detail;

import android.content.Intent;
import android.view.View;

import cn.ralrinor.android.appwall.widget.gallery.GalleryItem;
import cn.ralrinor.android.appwall.widget.gallery.GalleryItemClickListener;
import cn.ralrinor.android.config.AdActivityLocator;

class GalleryImageClickListener implements GalleryItemClickListener {
	final AppDetailView owner;
	
	GalleryImageClickListener( AppDetailView owner ) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(GalleryItem parent, View v, int position, long id) {
		Intent intent = new Intent(owner.context, AdActivityLocator.getAdActivity());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("T");
		intent.putExtra("Position", position);
		intent.putExtra("Images", owner.appInfo.getImage().split(","));
		owner.context.startActivity(intent);
	}
	

}
