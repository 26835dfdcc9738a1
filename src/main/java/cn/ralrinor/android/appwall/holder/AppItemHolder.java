/*
 * Caches the child views of an app row: each getter casts the wrapped view to AppItemView on its
 * first call, stores the child it gets in the matching public field, and returns that field from
 * then on, so a field assigned directly skips the lookup.
 */
package cn.ralrinor.android.appwall.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralrinor.android.appwall.view.AppItemView;

public class AppItemHolder {
	/**
	 * Never reassigned after construction; a view of any other type makes each getter throw
	 * ClassCastException on its first call.
	 */
	private View view;
	public ImageView icon;
	public Button button;
	public TextView name;
	public TextView desc;
	public TextView userCount;
	
	public ImageView getIcon() {
		if(icon==null){
			icon = ((AppItemView)view).getIcon();
		}
		return icon;
	}

	public Button getButton() {
		if(button==null){
			button = ((AppItemView)view).getDownloadButton();
		}
		return button;
	}

	public TextView getName() {
		if(name==null){
			name = ((AppItemView)view).getTitle();
		}
		return name;
	}

	public TextView getDesc() {
		if(desc==null){
			desc = ((AppItemView)view).getDescription();
		}
		return desc;
	}

	/**
	 * Filled from the user-count view of the row.
	 */
	public TextView getUserCount() {
		if(userCount==null){
			userCount = ((AppItemView)view).getUserCount();
		}
		return userCount;
	}

	public AppItemHolder(View view){
		this.view = view;
	}
}
