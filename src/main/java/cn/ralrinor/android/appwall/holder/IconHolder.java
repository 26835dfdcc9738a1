/*
 * Looks up the image of a wrapped IconLayout once, on the first getIcon call, and returns the
 * cached ImageView afterwards.
 */
package cn.ralrinor.android.appwall.holder;

import android.view.View;
import android.widget.ImageView;

import cn.ralrinor.android.appwall.view.IconLayout;

public class IconHolder {
	private View view;
	private ImageView icon;
	
	public IconHolder(View view) {
		super();
		this.view = view;
	}

	public ImageView getIcon() {
		if(icon==null){
			icon = ((IconLayout)view).getImage();
		}
		return icon;
	}
}
