package cn.ralrinor.android.appwall.widget.gallery;

import android.view.View;

/**
 * Item click on a GalleryItem.
 */
public interface GalleryItemClickListener {
	/**
	 * parent is the GalleryItem that was clicked rather than a plain AdapterView; position and id
	 * are passed on unchanged.
	 */
	void onItemClick(GalleryItem parent, View view, int position, long id);
}
