package cn.ralrinor.android.appwall.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralrinor.android.appwall.widget.ListPullLayout;

/**
 * RelativeLayout wrapper around a ListPullLayout that fills it. AppWallListView gets the list and
 * refresh layout from getPullLayout.
 */
public class ListPullLayoutContainer extends RelativeLayout {
	

		ListPullLayout pullLayout;
		
		RelativeLayout.LayoutParams pullParams;

		public ListPullLayoutContainer(Context context) {
			super(context);
			
			this.setBackgroundColor(Color.TRANSPARENT);
			
			pullLayout = new ListPullLayout(context);
			// Both the wrapper and the child are transparent, so the host's background shows
			// through.
			pullLayout.setBackgroundColor(Color.TRANSPARENT);
			pullLayout.setOrientation(LinearLayout.VERTICAL);
			// FILL_PARENT in both directions, so the pull layout covers the whole container.
			pullParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			
			
			this.addView(pullLayout, pullParams);

		}
		
	/**
	 * Always the instance made in the constructor, never null.
	 */
	public ListPullLayout getPullLayout(){
		return this.pullLayout;
	}

}
