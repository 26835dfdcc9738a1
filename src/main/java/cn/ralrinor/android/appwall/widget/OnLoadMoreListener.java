/*
 * Called by PullToRefreshLayout once a pull-up past the threshold is released.
 */
package cn.ralrinor.android.appwall.widget;

public abstract interface OnLoadMoreListener
{
  public abstract void onLoadMore(PullToRefreshLayout layout);
}
