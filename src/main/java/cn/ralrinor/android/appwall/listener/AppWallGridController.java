/*
 * Feeds pages of app-wall ads into a grid: loadPage fetches one page from the ad server, stores
 * the raw ads and total count in the shared AppWallData, and returns AppInfoItem rows for
 * appendItems to add to the GridAdapter. clearItems empties the grid and the stored ads of this
 * controller's category so paging can restart at page 0. Stored ads are appended in the same order
 * as the rows, so a tapped position can index them.
 */
package cn.ralrinor.android.appwall.listener;

import android.content.Context;

import cn.ralrinor.android.action2.AdLauncher;
import cn.ralrinor.android.appwall.AppWallListener;
import cn.ralrinor.android.appwall.adapter.GridAdapter;
import cn.ralrinor.android.appwall.model.AppInfoItem;
import cn.ralrinor.android.appwall.view.AppWallData;
import cn.ralrinor.android.appwall.widget.PageDataSource;
import cn.ralrinor.android.action2.AdServerClient;
import cn.ralrinor.android.model.AdDetailInfo;
import cn.ralrinor.android.model.AdGroup;
import cn.ralrinor.android.model.BaseAdInfo;
import cn.ralrinor.android.util.ApkUtils;
import cn.ralrinor.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class AppWallGridController implements PageDataSource {

	Context context;
	AppWallData data;
	AppWallListener listener;
	GridAdapter adapter;
	
	/**
	 * Layout type sent to the server: 3 loads games and 4 apps, while clearItems also accepts 1
	 * and 2 for those categories.
	 */
	private int type = 1;
	
	public AppWallGridController(Context context, GridAdapter adapter, AppWallData data, AppWallListener listener, int type) {

		this.type = type;
		this.context = context;
		this.listener = listener;
		this.data = data;
		this.adapter = adapter;
	}

	List loadApps(Context context, AppWallData data, AppWallListener listener, int page, int layoutType) {
		try {
			Logger.debugLog("DDD",data.getGames().getAds().size()+"loadAppWallApps");
			AdGroup group = AdServerClient.getInstance(context).getAppWall(page,layoutType);
			if (group != null && group.getAds() != null) {
				if(listener != null) {
					listener.onReceiveSuccess(layoutType, group.getAds().size());
				}
				Logger.debugLog("DDD",group.getAds().size()+"loadAppWallApps");
				// Any layout type other than 3 or 4 yields null after the success callback has
				// fired.
				if (layoutType == 3) {
					data.getGames().setCount(group.getCount());
					data.getGames().addAds(group.getAds());
					Logger.debugLog("DDD",data.getGames().getCount()+"----games----"+data.getGames().getAds().size()+"loadAppWallApps");
					List ads = new ArrayList();
					for (AdDetailInfo ai : group.getAds()) {
						AppInfoItem item = new AppInfoItem(ai.getIcon(), ai.getDown(), ai.getAppName(), ai.getSimpleMemo(), ai.getUserNum(), ai.getPname(),
								ApkUtils.isPackageInstalled(context, ai.getPname()));
						ads.add(item);
					}
					BaseAdInfo baseAdInfo = new BaseAdInfo();
					baseAdInfo.setRsd(group.getName());
					AdLauncher.reportEvent(context, baseAdInfo, 51);
					if (listener != null) {
						// Fires only while the games tab is showing and the grid is still empty,
						// that is for the first page: once page 0 is appended, adapter.getCount()
						// is above 0 and later pages stay silent.
						if(data.isGameTab() && adapter.getCount() == 0) {
							listener.onAppAdsPresentScreen(layoutType);
						}
					}
					return ads;
				} else if (layoutType == 4) {
					data.getApps().setCount(group.getCount());
					data.getApps().addAds(group.getAds());
					Logger.debugLog("DDD",data.getApps().getCount()+"----apps----"+data.getApps().getAds().size()+"loadAppWallApps");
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
				// Reached when the group or its ad list is null: 0 reports a missing group, 1 a
				// null ad list; an empty list takes the success path with a size of 0.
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
	
	@Override
	public List loadPage(int page) {
		try {
			// A 50 ms pause on the calling thread before the request; an interrupt only ends it
			// early.
			Thread.sleep(50);
		} catch (InterruptedException e) {
		}
		return loadApps(context, data, listener, page, type);
	}

	@Override
	public void appendItems(List items) {
		adapter.addItems(items, true);
	}

	@Override
	public void clearItems() {
		try {
			adapter.clearItems();
			if (adapter instanceof GridAdapter) {
				// Games (type 1 or 3) and apps (2 or 4) each reset their own stored ads and page
				// counter, and the stored list is only touched when it is not already empty.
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

}
