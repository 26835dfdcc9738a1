/*
 * Puts a ListContainer that fills this layout and keeps its PullToRefreshLayout and
 * LoadMoreListView for callers. initView adds the pull layout's footer and finds its scrollable
 * child. setDividerResource changes the list divider.
 */
package cn.ralrinor.android.appwall.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.LinearLayout;

import cn.ralrinor.android.appwall.widget.view.ListContainer;

public class ListPullLayout extends LinearLayout {

	private PullToRefreshLayout refreshLayout = null;
	private LoadMoreListView listView = null;
	Context context = null;

	public PullToRefreshLayout getRefreshLayout() {
		return refreshLayout;
	}

	public LoadMoreListView getListView() {
		return listView;
	}

	public ListPullLayout(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public void initView(Context context) {
		ListContainer container = new ListContainer(context);
		addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		this.refreshLayout = container.getPullLayout();
		this.listView = container.getListView();
		// initFooter must run before findChildViews, because findChildViews skips the last child,
		// which is then the footer just added.
		this.refreshLayout.initFooter();
		this.refreshLayout.findChildViews();
	}

	public void setDividerResource(int drawable) {

		// An id of 0 removes the divider. Any other id is decoded to a bitmap and used as the
		// divider drawable.
		if (drawable == 0) {
			this.listView.setDivider(null);
		} else {
			Bitmap bitmap = BitmapFactory.decodeResource(
					ListPullLayout.this.getResources(), drawable);
			BitmapDrawable divider = new BitmapDrawable(bitmap);
			this.listView.setDivider(divider);
		}
	}
}
