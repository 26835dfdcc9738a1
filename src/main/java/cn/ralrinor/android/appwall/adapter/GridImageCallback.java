/*
 * Runs when a grid icon finishes loading and looks up the grid view tagged with its URL to set the
 * bitmap. If that row was recycled for another URL, nothing matches and no icon changes.
 */
package cn.ralrinor.android.appwall.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.ralrinor.android.util.ImageCallback;

class GridImageCallback implements ImageCallback {
	final GridAdapter grid;
	private final String url;
	GridImageCallback(GridAdapter grid,String url){
		this.grid=grid;
		this.url=url;
	}
	   public void onImageLoaded(ImageView imageView, Bitmap imageBitmap) {
		try {
			 ImageView image = (ImageView) grid.listView.findViewWithTag(url);
	            if (image != null) {
	                image.setImageBitmap(imageBitmap);
	            }
		} catch (Exception e) {
		}
	    }
}
