/*
 * Page source for AppWallListView: fetch a page, append it, clear on refresh.
 */
package cn.ralrinor.android.appwall.widget;

import java.util.List;

public interface ListPageDataSource {
	
	List loadPage(int page);

	void appendItems(List list);

	void clearItems();

}
