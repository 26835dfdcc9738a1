/*
 * Runs when a list icon loads and looks up the list view tagged with its URL to set the bitmap. If
 * that row now shows another URL, nothing matches and nothing changes.
 */
package cn.ralrinor.android.appwall.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.ralrinor.android.util.ImageCallback;

class ListImageCallback implements ImageCallback {
	 final ListAdapter list;
	private final String url;
	ListImageCallback(ListAdapter list,String url){
		this.list=list;
		this.url=url;
	}
	 public void onImageLoaded(ImageView imageView, Bitmap imageBitmap) {
			try {
				 ImageView image = (ImageView) list.listView.findViewWithTag(url);
		            if (image != null) {
		                image.setImageBitmap(imageBitmap);
		            }
			} catch (Exception e) {
			}
		    }
		
}
