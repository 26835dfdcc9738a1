/*
 * Page source for AppWallView: fetch a page, append it, clear on refresh.
 */
package cn.ralrinor.android.appwall.widget;

import java.util.List;

public interface PageDataSource {
	
	List loadPage(int page);

	void appendItems(List list);

	void clearItems();

}
