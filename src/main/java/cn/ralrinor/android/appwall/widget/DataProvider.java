/*
 * Contract for a paged data source: return one page's items, accept a loaded page, and take a
 * load-state code.
 */
package cn.ralrinor.android.appwall.widget;

import java.util.List;

public abstract interface DataProvider {

	public abstract List getPageData(int page);

	public abstract void addPageData(List list, int page);

	public abstract void setLoadState(int state);

}
