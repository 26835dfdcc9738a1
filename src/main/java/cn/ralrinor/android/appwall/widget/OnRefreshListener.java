/*
 * Called by PullToRefreshLayout when startRefresh runs, from a released pull-down or from code.
 */
package cn.ralrinor.android.appwall.widget;

public abstract interface OnRefreshListener
{
  public abstract void onRefresh(PullToRefreshLayout layout);
}
