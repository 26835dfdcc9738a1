/*
 * Callback for a click on the LoadMoreListView footer button.
 */
package cn.ralrinor.android.appwall.widget;

public interface OnFooterClickListener {
	void onFooterClick();
}
