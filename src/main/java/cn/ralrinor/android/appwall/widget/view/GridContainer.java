/*
 * Builds a vertical layout that holds a transparent PullToRefreshLayout filling it, with a
 * two-column GridView with no spacing as the pull layout's child. Both views are exposed through
 * getters so a caller can wire refresh handling and an adapter.
 */
package cn.ralrinor.android.appwall.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralrinor.android.appwall.widget.PullToRefreshLayout;

public class GridContainer extends LinearLayout {

	PullToRefreshLayout pullLayout;
	GridView gridView;
	
	LinearLayout.LayoutParams pullParams;
	RelativeLayout.LayoutParams gridParams;
	
	public GridContainer(Context context) {
		super(context);
		
		this.setOrientation(LinearLayout.VERTICAL);
		
		pullLayout = new PullToRefreshLayout(context);
		pullLayout.setBackgroundColor(Color.TRANSPARENT);
		pullLayout.setOrientation(LinearLayout.VERTICAL);
		pullParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		
		gridView = new GridView(context);
		gridView.setHorizontalSpacing(0);
		gridView.setVerticalSpacing(0);
		gridView.setNumColumns(2);
		gridParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		
		// The grid is attached before the pull layout joins this container, so both are in place
		// when the caller fetches either one.
		pullLayout.addView(gridView, gridParams);
		
		this.addView(pullLayout, pullParams);

	}
	
	public PullToRefreshLayout getPullLayout(){
		return this.pullLayout;
	}
	
	public GridView getGridView(){
		return this.gridView;
	}

}
