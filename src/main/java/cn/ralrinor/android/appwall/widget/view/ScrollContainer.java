package cn.ralrinor.android.appwall.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralrinor.android.appwall.widget.ListPullLayout;

/**
 * RelativeLayout wrapper around a ListPullLayout that fills it. AppWallListView gets the list and
 * refresh layout from getScrollView.
 */
public class ScrollContainer extends RelativeLayout {
	

		ListPullLayout scrollView;
		
		RelativeLayout.LayoutParams scrollParams;

		public ScrollContainer(Context context) {
			super(context);
			
			this.setBackgroundColor(Color.TRANSPARENT);
			
			scrollView = new ListPullLayout(context);
			// Both the wrapper and the child are transparent, so the host's background shows
			// through.
			scrollView.setBackgroundColor(Color.TRANSPARENT);
			scrollView.setOrientation(LinearLayout.VERTICAL);
			scrollParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			
			
			this.addView(scrollView, scrollParams);

		}
		
	public ListPullLayout getScrollView(){
		return this.scrollView;
	}

}
