/*
 * Loads one page for a DataController off the main thread. It then updates the controller's
 * footer, load-more switch, empty view and refresh state before handing the items to the data
 * provider. onPreExecute advances owner.page, doInBackground fetches that page, and onPostExecute
 * passes the result to showResult.
 */
package cn.ralrinor.android.appwall.widget;

import android.os.AsyncTask;
import android.view.View;

import java.util.List;

/** 分页加载AsyncTask */
public class PageLoadTask extends AsyncTask{
	
	final DataController owner;
	
	public PageLoadTask(final DataController dataController){
		owner = dataController;
	}
	
	private boolean loading = true;
	private boolean active = false;
	
	@Override
	protected void onPreExecute(){
		super.onPreExecute();
		setLoading(true);
		setActive(true);
		// Incremented on the main thread before doInBackground reads it, so the fetch uses the new
		// number. For example, page 1 becomes 2, the footer is hidden, and page 2 is requested.
		owner.page++; //加载下一页
		if(owner.page > 1){ //非首页加载时隐藏footer
			owner.hideFooter();
		}
		owner.dataProvider.setLoadState(owner.page); //更新加载中状态
		if(owner.listView != null){
			owner.listView.setLoadingState(owner.page);
			owner.listView.setFooterDividersEnabled(false);
		}
	}
	
	@Override
	protected void onCancelled(){
		super.onCancelled();
		setLoading(false);
		setActive(false);
	}
	
	protected List loadData(Void... params){ //后台线程加载数据
		List list = owner.dataProvider.getPageData(owner.page);
		// Returns null once the loading flag is cleared, and showResult counts that as zero items.
		if(isLoading()){
			return list;
		}
		return null;
	}
	
	protected void showResult(List list){ //主线程显示数据
		
		super.onPostExecute(list);
		
		int count = 0;
		
		if(list != null){
			count = list.size();
		}
		
		if(owner.refreshLayout != null){
			// The refresh layout gets the item count before any footer or empty-state change.
			owner.refreshLayout.onLoadComplete(count);
		}
		
		if(count > 0){ //有数据
			if(count >= 1){ //可能有下一页
				owner.showFooter();
				// Pull-up loading is re-enabled only when the controller's footerEnabled flag is
				// set; the footer itself is shown either way.
				if(owner.footerEnabled){
					if(owner.refreshLayout != null){
						owner.refreshLayout.setLoadMoreEnabled(true);
					}
				}
			}else{ //无下一页
				owner.hideFooter();
				if(owner.refreshLayout != null){
					owner.refreshLayout.setLoadMoreEnabled(false);
				}
			}
			
			//有数据时隐藏空视图,显示列表
			if(owner.emptyView != null){
				owner.emptyView.setVisibility(View.GONE);
			}
			if(owner.listView != null){
				owner.listView.setVisibility(View.VISIBLE);
			}
		}else{ //无数据
			
			if(owner.refreshLayout != null){
				owner.refreshLayout.setLoadMoreEnabled(false);
			}
			
			//非首页无数据
			if(owner.page != 1){
				owner.onEmptyPage();
			}
			
			owner.hideFooter();
		}
		
		if(owner.page == 1){ //首页加载完成
			// Runs for every first-page result, including zero items, so the empty display follows
			// the new count.
			owner.setEmptyState(count); //设置空显示
			
			if(owner.refreshLayout != null){
				owner.refreshLayout.onRefreshComplete();
			}
		}
		
		// This comes last, so the view states above are already set when the provider sees the
		// list, which may be null.
		owner.dataProvider.addPageData(list, owner.page);
	}
	
	public boolean isLoading(){
		return loading;
	}
	
	public void setLoading(boolean isLoading){
		this.loading = isLoading;
	}

	public void setActive(boolean isActive){
		this.active = isActive;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		showResult((List)result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadData();
	}
	
}
