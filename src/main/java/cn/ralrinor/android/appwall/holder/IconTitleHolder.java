/*
 * Caches the icon and title views of an AppIconItem row, copying its iconView and titleView fields
 * on the first matching getter call; a field set directly skips that lookup.
 */
package cn.ralrinor.android.appwall.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralrinor.android.appwall.view.AppIconItem;

public class IconTitleHolder {
	private View view;
	public ImageView icon;
	public TextView title;
	
	public ImageView getIcon() {
		if(icon==null){
			icon = ((AppIconItem)view).iconView;
		}
		return icon;
	}

	public TextView getTitle() {
		if(title==null){
			title = ((AppIconItem)view).titleView;
		}
		return title;
	}

	public IconTitleHolder(View view) {
		super();
		this.view = view;
	}
}
