/*
 * Controls paged loading for a pull-to-refresh list. reload resets page to 0 and replaces the
 * current PageLoadTask, and loadMore starts an extra task; both do nothing to the data when
 * DeviceInfo reports no network. Each task is handed this controller, together with its page
 * counter and dataProvider. The footer and empty-state helpers act on the list view and refresh
 * layout given to the constructor.
 */
package cn.ralrinor.android.appwall.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.ralrinor.android.appwall.widget.view.EmptyView;
import cn.ralrinor.android.util.BitmapLoader;
import cn.ralrinor.android.util.DeviceInfo;

public class DataController {

	private boolean emptyEnabled = false;
	private String emptyText = "抱歉!暂无数据!";
	boolean footerEnabled = true;
	private boolean enabled = true;

	int page = 0;

	EmptyView emptyView;

	private PageLoadTask loadTask = new PageLoadTask(this);
	private Context context;

	public boolean isEnabled() {
		return enabled;
	}

	PullToRefreshLayout refreshLayout;
	LoadMoreListView listView;
	DataProvider dataProvider;

	public DataController(Context context, PullToRefreshLayout refreshLayout,
			AbsListView listView) {
		this.refreshLayout = refreshLayout;
		this.context = context;
		// Only a ListView is accepted. The cast runs inside try, so a ListView that is not a
		// LoadMoreListView leaves listView null and the footer helpers do nothing.
		if (listView != null && (listView instanceof ListView)) {
			try {
				this.listView = ((LoadMoreListView) listView);
			} catch (Exception e) {
			}
		}
	}

	public void reload() {

		if (DeviceInfo.isNetworkAvailable(context)) {
			page = 0;
			// The old task is told through onCancelled before being replaced, and page is reset
			// first, so the new task starts from the first page.
			loadTask.onCancelled();
			loadTask = new PageLoadTask(this);
			loadTask.execute();
		} else {
			// Without a network the header is still reset, so the pull-down does not stay in its
			// refreshing state.
			if (refreshLayout != null) {
				refreshLayout.onRefreshComplete();
			}
		}
	}

	public void loadMore() {
		if (DeviceInfo.isNetworkAvailable(context)) {
			new PageLoadTask(this).execute();
		}
	}

	/**
	 * A later page came back empty (load-more is already off): steps back so page names the last
	 * page that had items.
	 */
	void onEmptyPage() {
		page--;
	}

	public void setDataProvider(DataProvider dataProvider) {
		this.dataProvider = dataProvider;
	}

	public void hideFooter() {
		if (listView != null && this.footerEnabled) {
			this.listView.hideFooter();
		}
	}

	public void showFooter() {
		if (this.listView != null && this.footerEnabled) {
			this.listView.showLoadMoreHint();
		}
	}

	public void setEmptyState(int itemCount) {
		// Does nothing unless emptyEnabled is set; refreshLayout.onLoadComplete is then skipped as
		// well.
		if (emptyEnabled) {
			// The empty view is created on the first call, fills refreshLayout and is reused after
			// that.
			if (emptyView == null) {
				emptyView = new EmptyView(context);
				this.emptyView.getMessage().setText(emptyText);
				Bitmap bitmap = BitmapLoader.loadBitmap(context,
						"aduu_res/nodata_default.png", true);
				this.emptyView.getIcon().setImageBitmap(bitmap);
				this.refreshLayout.addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			// A count of 0 or below swaps the list for the empty view; onLoadComplete also hides
			// the load-more footer for such counts.
			if (itemCount > 0) {
				emptyView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
			refreshLayout.onLoadComplete(itemCount);
		}
	}
}
