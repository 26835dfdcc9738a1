/*
 * Runs when a tile icon loads and looks up the adapter view tagged with its URL to set the bitmap.
 * If the tile was reused for another URL, nothing matches and nothing changes.
 */
package cn.ralrinor.android.appwall.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.ralrinor.android.util.ImageCallback;

class ImageLoadCallback implements ImageCallback {
	final ImageAdapter adapter;
	private final String imageUrl;
	ImageLoadCallback(ImageAdapter adapter,String imageUrl){
		this.adapter=adapter;
		this.imageUrl=imageUrl;
	}
	public void onImageLoaded(ImageView imageView, Bitmap imageBitmap) {
		try {
			ImageView image = (ImageView) adapter.adapterView.findViewWithTag(imageUrl);
			if (image != null) {
				image.setImageBitmap(imageBitmap);
			}
		} catch (Exception e) {
		}
	}
}
