package cn.ralrinor.android.appwall.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralrinor.android.appwall.view.CompactAppItemView;

/**
 * Same caching holder as AppItemHolder but for CompactAppItemView rows; the wrapped view must be
 * that type.
 */
public class CompactAppItemHolder {
	/**
	 * Cast to CompactAppItemView only inside the getters, so a wrong view type fails on first
	 * access, not at construction.
	 */
	private View view;
	/**
	 * The public fields are the cache; once set, the getters return them without asking the view.
	 */
	public ImageView icon;
	public Button button;
	public TextView name;
	public TextView desc;
	public TextView userCount;
	
	public ImageView getIcon() {
		if(icon==null){
			icon = ((CompactAppItemView)view).getIcon();
		}
		return icon;
	}

	public Button getButton() {
		if(button==null){
			button = ((CompactAppItemView)view).getDownloadButton();
		}
		return button;
	}

	public TextView getName() {
		if(name==null){
			name = ((CompactAppItemView)view).getTitle();
		}
		return name;
	}

	public TextView getDesc() {
		if(desc==null){
			desc = ((CompactAppItemView)view).getDescription();
		}
		return desc;
	}

	/**
	 * Backed by the user-count view of the compact item.
	 */
	public TextView getUserCount() {
		if(userCount==null){
			userCount = ((CompactAppItemView)view).getUserCount();
		}
		return userCount;
	}

	public CompactAppItemHolder(View view) {
		super();
		this.view = view;
	}
	
}
