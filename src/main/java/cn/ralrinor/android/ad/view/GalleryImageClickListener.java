/*
 * Opens the ad activity with action "T" when a gallery item is tapped. It passes the tapped
 * position and the owner's image string, split on commas into an array.
 */
package cn.ralrinor.android.ad.view;

import android.content.Intent;
import android.view.View;

import cn.ralrinor.android.appwall.widget.gallery.GalleryItem;
import cn.ralrinor.android.config.AdActivityLocator;

class GalleryImageClickListener implements cn.ralrinor.android.appwall.widget.gallery.GalleryItemClickListener {
    final FullScreenAppView owner;

    GalleryImageClickListener(FullScreenAppView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(GalleryItem item, View view, int position,
                            long duration) {
        Intent intent = new Intent(owner.context, AdActivityLocator.getAdActivity());
        // The flag is required by Android when owner.context is not an Activity. Without it,
        // startActivity throws in that case.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("T");
        intent.putExtra("Position", position);
        // With a value of "a.png,b.png" the extra is the two-element array {"a.png", "b.png"}, and
        // "Position" indexes into it.
        intent.putExtra("Images", owner.appInfo.getImage().split(","));
        owner.context.startActivity(intent);
    }
}
