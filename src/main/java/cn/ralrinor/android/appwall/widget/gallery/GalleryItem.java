package cn.ralrinor.android.appwall.widget.gallery;

import android.content.Context;
import android.widget.Gallery;

/**
 * Base gallery of the app wall screens.
 */
public class GalleryItem extends Gallery {

	/**
	 * Only the Context constructor exists, so this view cannot be inflated from XML.
	 */
	public GalleryItem(Context context) {
		super(context);
	}
}
