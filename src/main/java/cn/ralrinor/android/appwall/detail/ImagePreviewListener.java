/*
 * On a gallery item click, opens the activity returned by AdActivityLocator with action "T", the
 * tapped position and the app's image list.
 */
package cn.ralrinor.android.appwall.detail;

import android.content.Intent;
import android.view.View;

import cn.ralrinor.android.appwall.widget.gallery.GalleryItem;
import cn.ralrinor.android.appwall.widget.gallery.GalleryItemClickListener;
import cn.ralrinor.android.config.AdActivityLocator;

class ImagePreviewListener implements GalleryItemClickListener {
	final RelatedAppDetailView owner;

	ImagePreviewListener(RelatedAppDetailView owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(GalleryItem item, View view, int position, long id) {
		Intent intent = new Intent(this.owner.context,
				AdActivityLocator.getAdActivity());
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work when the owner's context is not an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("T");
		intent.putExtra("Position", position);
		// The image string is split on commas, so "a.png,b.png" becomes a two-element array. A
		// null image string throws here.
		intent.putExtra("Images", this.owner.app.getImage().split(","));
		this.owner.context.startActivity(intent);
	}
}
