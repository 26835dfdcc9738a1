/*
 * Builds a vertical layout that holds a transparent PullToRefreshLayout filling it, with a
 * LoadMoreListView as its child. Getters expose both, so a caller can attach refresh listeners,
 * footer handling and an adapter.
 */
package cn.ralrinor.android.appwall.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralrinor.android.appwall.widget.LoadMoreListView;
import cn.ralrinor.android.appwall.widget.PullToRefreshLayout;

public class ListContainer extends LinearLayout {

	PullToRefreshLayout pullLayout;
	LoadMoreListView listView;
	
	LinearLayout.LayoutParams pullParams;
	RelativeLayout.LayoutParams listParams;
	
	public ListContainer(Context context) {
		super(context);
		
		this.setOrientation(LinearLayout.VERTICAL);
		
		pullLayout = new PullToRefreshLayout(context);
		pullLayout.setBackgroundColor(Color.TRANSPARENT);
		pullLayout.setOrientation(LinearLayout.VERTICAL);
		pullParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		
		listView = new LoadMoreListView(context);
		// A transparent selector and cache color hint keep pressed rows and scrolling from
		// painting a solid color over the background.
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setCacheColorHint(Color.TRANSPARENT);
		listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		
		pullLayout.addView(listView, listParams);
		
		this.addView(pullLayout, pullParams);

	}
	
	public PullToRefreshLayout getPullLayout(){
		return this.pullLayout;
	}
	
	public LoadMoreListView getListView(){
		return this.listView;
	}

}
