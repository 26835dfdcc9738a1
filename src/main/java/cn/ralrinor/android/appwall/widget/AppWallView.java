/*
 * Hosts a two-column pull-to-refresh grid and connects its gestures to paging. It works like the
 * list variant, but without a footer-click handler. init builds a PullLayoutContainer, registers
 * this view for refresh and load-more, and binds a DataController to the refresh layout and grid.
 * The controller's DataProvider callbacks go to the PageDataSource, which must be set before any
 * refresh or load.
 */
package cn.ralrinor.android.appwall.widget;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.ralrinor.android.appwall.widget.view.PullLayoutContainer;
import cn.ralrinor.android.util.DeviceInfo;

import java.util.List;

public class AppWallView extends LinearLayout implements OnLoadMoreListener, OnRefreshListener, DataProvider {

	Context context = null;
	GridPullLayout container = null;
	public PullToRefreshLayout pullContainer = null;
	public GridView gridView = null;
	
	private DataController loader = null;
	
	
	BaseAdapter adapter = null;
	private PageDataSource dataSource = null;
	
	public GridView getGridView(){
		return this.gridView;
	}
	
	public void setDataSource(PageDataSource dataSource){
		this.dataSource = dataSource;
	}
	
	public AppWallView(Context context){
		super(context);
		this.context = context;
		init(context);
	}
	
	public void init(Context context){
		// The constructor sets this.context just before calling init, so there it matches the
		// parameter. If init is called directly with another context, the container still uses the
		// constructor's context while the DataController gets the argument.
		PullLayoutContainer ct = new PullLayoutContainer(this.context);
		this.addView(ct);
		
		this.container = ct.getPullLayout();
		this.pullContainer = this.container.getRefreshLayout();
		this.pullContainer.setOnRefreshListener(this);
		this.pullContainer.setOnLoadMoreListener(this);
		
		this.gridView = this.container.getGridView();
		
		loader = new DataController(context, pullContainer, gridView);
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
		// Old items are cleared before reload so the new first page does not land after stale
		// items. Offline reload fetches nothing, so they are kept.
		if (DeviceInfo.isNetworkAvailable(context)) {
			this.dataSource.clearItems();
		}
		loader.reload();
	}
	
	@Override
	public void onLoadMore(PullToRefreshLayout p){
		loader.loadMore();
	}


}
