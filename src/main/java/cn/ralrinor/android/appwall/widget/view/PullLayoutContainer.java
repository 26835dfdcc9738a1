package cn.ralrinor.android.appwall.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralrinor.android.appwall.widget.GridPullLayout;

/**
 * Vertical container for the grid's GridPullLayout, which fills it completely. AppWallView reads
 * the layout through getPullLayout.
 */
public class PullLayoutContainer extends LinearLayout {
	

	GridPullLayout pullLayout;
	
	LinearLayout.LayoutParams pullParams;

	public PullLayoutContainer(Context context) {
		super(context);
		
		this.setOrientation(LinearLayout.VERTICAL);
		
		pullLayout = new GridPullLayout(context);
		// The background is transparent so the host's background shows through.
		pullLayout.setBackgroundColor(Color.TRANSPARENT);
		pullLayout.setOrientation(LinearLayout.VERTICAL);
		pullParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		
		
		this.addView(pullLayout, pullParams);

	}
	
	public GridPullLayout getPullLayout(){
		return this.pullLayout;
	}

}
