/*
 * Loads app-wall pages for a list view: loadPage asks the ad server for one page, adds the raw ads
 * and total count to AppWallData under games or apps, and returns AppInfoItem rows that
 * appendItems hands to the ListAdapter. clearItems resets both the stored ads and the list so
 * paging can begin again.
 */
package cn.ralrinor.android.appwall.listener;

import android.content.Context;

import cn.ralrinor.android.action2.AdLauncher;
import cn.ralrinor.android.action2.AdServerClient;
import cn.ralrinor.android.appwall.AppWallListener;
import cn.ralrinor.android.appwall.adapter.ListAdapter;
import cn.ralrinor.android.appwall.model.AppInfoItem;
import cn.ralrinor.android.appwall.view.AppWallData;
import cn.ralrinor.android.appwall.widget.ListPageDataSource;
import cn.ralrinor.android.model.AdDetailInfo;
import cn.ralrinor.android.model.AdGroup;
import cn.ralrinor.android.model.BaseAdInfo;
import cn.ralrinor.android.util.ApkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages list data for the wall; same loading flow as AppWallGridController but backed by a
 * ListAdapter.
 */
public class AppWallListController implements ListPageDataSource {

	/**
	 * Requested layout type; loadApps only knows 3 (games) and 4 (apps), while clearItems also
	 * treats 1 and 2 as those categories.
	 */
	int type = 1;
	Context context;
	AppWallData data;
	AppWallListener listener;
	ListAdapter adapter;
	
	public AppWallListController(Context context, ListAdapter adapter, AppWallData data, AppWallListener listener, int type) {
		super();
		this.type = type;
		this.context = context;
		this.listener = listener;
		this.data = data;
		this.adapter = adapter;
	}

	@Override
	public List loadPage(int page) {
		try {
			// Waits 50 ms on the calling thread before the request; an InterruptedException is
			// ignored.
			Thread.sleep(50);
		} catch (InterruptedException e) {
		}
		return loadApps(context, data, listener, page, type);
	}

	@Override
	public void appendItems(List items) {
		try {
			// Failures while adding rows are swallowed, so a failed add never reaches the caller.
			adapter.addItems(items, true);
		} catch (Exception e) {
			
		}
		
	}

	@Override
	public void clearItems() {
		try {
			if (adapter instanceof ListAdapter) {
				// Games (1 or 3) and apps (2 or 4) reset their stored ads and page to 0; the
				// adapter is cleared for every type.
				switch (type) {
				case 1:
				case 3:
					if (data.getGames().getAds().size() > 0) {
						data.getGames().getAds().clear();
						data.getGames().setPage(0);
					}
					break;
				case 2:
				case 4:
					if (data.getApps().getAds().size() > 0) {
						data.getApps().getAds().clear();
						data.getApps().setPage(0);
					}
					break;
				}
				adapter.clearItems();
			}
		} catch (Exception e) {
			
		}
	}

	List loadApps(Context context, AppWallData data, AppWallListener listener, int page, int layoutType) {
		try {
			// page and layoutType go straight to the server; the returned group's count becomes
			// the category's total.
			AdGroup group = AdServerClient.getInstance(context).getAppWall(page,layoutType);

			if (group != null && group.getAds() != null) {
				// Success is reported with the size of this page even when it is 0 or the type is
				// neither 3 nor 4.
				if(listener != null) {
					listener.onReceiveSuccess(layoutType, group.getAds().size());
				}
				if (layoutType == 3) {
					data.getGames().setCount(group.getCount());
					data.getGames().addAds(group.getAds());
					List ads = new ArrayList();
					// Each ad becomes a row carrying icon, download URL, name, short memo, user
					// count, package name and whether that package is already installed.
					for (AdDetailInfo ai : group.getAds()) {
						AppInfoItem item = new AppInfoItem(ai.getIcon(), ai.getDown(), ai.getAppName(), ai.getSimpleMemo(), ai.getUserNum(), ai.getPname(),
								ApkUtils.isPackageInstalled(context, ai.getPname()));
						ads.add(item);
					}
					BaseAdInfo baseAdInfo = new BaseAdInfo();
					baseAdInfo.setRsd(group.getName());
					// Games report event 51 and apps 52, each tagged with the group name as rsd.
					AdLauncher.reportEvent(context, baseAdInfo, 51);
					if (listener != null) {
						// Only the first page triggers this, and only while the games tab is
						// showing: once rows are appended, getCount() is no longer 0.
						if(data.isGameTab() && adapter.getCount() == 0) {
							listener.onAppAdsPresentScreen(layoutType);
						}
					}
					return ads;
				} else if (layoutType == 4) {
					data.getApps().setCount(group.getCount());
					data.getApps().addAds(group.getAds());
					List ads = new ArrayList();
					for (AdDetailInfo ai : group.getAds()) {
						AppInfoItem item = new AppInfoItem(ai.getIcon(), ai.getDown(), ai.getAppName(), ai.getSimpleMemo(), ai.getUserNum(), ai.getPname(),
								ApkUtils.isPackageInstalled(context, ai.getPname()));
						ads.add(item);
					}
					BaseAdInfo baseAdInfo = new BaseAdInfo();
					baseAdInfo.setRsd(group.getName());
					AdLauncher.reportEvent(context, baseAdInfo, 52);
					if (listener != null) {
						if(!data.isGameTab() && adapter.getCount() == 0) {
							listener.onAppAdsPresentScreen(layoutType);
						}
					}
					return ads;
				} else {
					return null;
				}
			} else {
				// A null group reports 0 and a null ad list reports 1; the method returns null in
				// both cases.
				if(group == null && listener != null){
					listener.onReceiveFail(layoutType, 0);
				}
				if((group.getAds() == null || group.getAds().size() == 0) && listener != null){
					listener.onReceiveFail(layoutType, 1);
				}
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}
}
