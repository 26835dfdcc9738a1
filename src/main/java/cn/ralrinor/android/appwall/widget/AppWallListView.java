/*
 * Hosts a pull-to-refresh list and connects its gestures to paging. init builds a
 * ListPullLayoutContainer, registers this view as the refresh, load-more and footer-click
 * listener, and hands the refresh layout and list to a DataController. The controller calls back
 * through the DataProvider methods, which pass page fetches and results on to the
 * ListPageDataSource given by setDataSource. That source must be set before the first refresh or
 * load, because getPageData, addPageData and onRefresh use it without a null check.
 */
package cn.ralrinor.android.appwall.widget;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import cn.ralrinor.android.appwall.widget.view.ListPullLayoutContainer;
import cn.ralrinor.android.util.DeviceInfo;

import java.util.List;

public class AppWallListView extends LinearLayout implements OnFooterClickListener, OnLoadMoreListener, OnRefreshListener, DataProvider {

	Context context = null;
	ListPullLayout pullLayout = null;
	public PullToRefreshLayout pullContainer = null;
	public LoadMoreListView listView = null;
	
	private DataController loader = null;
	
	
	BaseAdapter adapter = null;
	private ListPageDataSource dataSource = null;
	
	public LoadMoreListView getListView(){
		return this.listView;
	}
	
	public void setDataSource(ListPageDataSource dataSource){
		this.dataSource = dataSource;
	}
	
	public AppWallListView(Context context){
		super(context);
		this.context = context;
		init(context);
	}
	
	public void init(Context context){
		ListPullLayoutContainer container = new ListPullLayoutContainer(context);
		this.addView(container);
		
		this.pullLayout = container.getPullLayout();
		this.pullContainer = this.pullLayout.getRefreshLayout();
		this.pullContainer.setOnRefreshListener(this);
		this.pullContainer.setOnLoadMoreListener(this);
		
		
		this.listView = this.pullLayout.getListView();
		this.listView.setFooterClickListener(this);
		// Starts hidden so no load-more footer shows before any page has loaded.
		this.listView.hideFooter();
		
		// The controller is bound to this view as its data provider, so its page tasks call back
		// into getPageData and addPageData below.
		loader = new DataController(context, pullContainer, listView);
		loader.setDataProvider(this);
	}
	
	public void refresh(){
		this.pullContainer.startRefresh();
	}
	
	
	@Override
	public void setLoadState(int load) {
		
	}

	@Override
	public List getPageData(int page) {
		return dataSource.loadPage(page);
	}

	@Override
	public void addPageData(List list, int page) {
		dataSource.appendItems(list);
	}
	
	@Override
	public void onRefresh(PullToRefreshLayout p){
		// Items are cleared first so the reloaded first page replaces the old contents rather than
		// being appended to them. Offline reload fetches nothing, so they are kept.
		if (DeviceInfo.isNetworkAvailable(context)) {
			this.dataSource.clearItems();
		}
		loader.reload();
	}
	
	public void setHeaderHeight(int height){
		pullLayout.setDividerResource(height);
	}
	
	//加载更多按钮的点击事件
	@Override
	public void onFooterClick() {
		// A footer click takes the same loadMore path as the pull-up gesture below.
		loader.loadMore();
	}
	
	//上拉加载事件
	@Override
	public void onLoadMore(PullToRefreshLayout p) {
		loader.loadMore();
	}
}
