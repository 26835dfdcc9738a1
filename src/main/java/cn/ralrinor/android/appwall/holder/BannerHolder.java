/*
 * Caches the icon, title and summary of a banner row, read straight from the public fields of the
 * wrapped ItemView on the first getter call and kept in this holder's fields after that.
 */
package cn.ralrinor.android.appwall.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralrinor.android.appwall.view.ItemView;

public class BannerHolder {
	private View view;
	public ImageView icon;
	public TextView title;
	public TextView desc;
	public ImageView getIcon() {
		if(icon==null){
			icon = ((ItemView)view).icon;
		}
		return icon;
	}
	public TextView getTitle() {
		if(title==null){
			title = ((ItemView)view).title;
		}
		return title;
	}
	public TextView getDesc() {
		if(desc==null){
			desc = ((ItemView)view).summary;
		}
		return desc;
	}
	public BannerHolder(View view){
		this.view = view;
	}
}
