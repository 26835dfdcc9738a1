/*
 * Puts a GridContainer that fills this layout and keeps its PullToRefreshLayout and GridView for
 * callers. initView gives the grid a transparent selector, then adds the pull layout's footer and
 * finds its scrollable child.
 */
package cn.ralrinor.android.appwall.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.ralrinor.android.appwall.widget.view.GridContainer;

public class GridPullLayout extends LinearLayout {

	private PullToRefreshLayout refreshLayout = null;
	private GridView gridView = null;
	Context context = null;

	public GridView getGridView() {
		return gridView;
	}

	public PullToRefreshLayout getRefreshLayout() {
		return refreshLayout;
	}

	public GridPullLayout(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public void initView(Context context) {
		GridContainer gridContainer = new GridContainer(context);
		addView(gridContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		this.refreshLayout = gridContainer.getPullLayout();
		this.gridView = gridContainer.getGridView();
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// initFooter must run before findChildViews, because findChildViews skips the last child,
		// which is then the footer just added.
		this.refreshLayout.initFooter();
		this.refreshLayout.findChildViews();
	}
}
