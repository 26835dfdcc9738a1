/*
 * Base for list adapters: it holds a growable item list, a context and an optional pull-to-refresh
 * header, and lets subclasses append items with or without a redraw. As written here, the count,
 * item, id and view methods describe an empty adapter whatever the list holds.
 */
package cn.ralrinor.android.appwall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.ralrinor.android.appwall.widget.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class BaseListAdapter extends BaseAdapter {
	protected ArrayList data;
	protected Context context;
	protected PullToRefreshLayout header;

	public BaseListAdapter() {
		data = new ArrayList();
		header = null;
	}

	@Override
	public int getCount() {
		return 0;
	}

	/**
	 * A null or empty list is ignored, so no notification fires for it. With shouldNotify false,
	 * the items are stored but the list is not redrawn until something calls notifyDataSetChanged.
	 */
	public void addItems(List items, boolean shouldNotify) {
		if (items != null && items.size() > 0) {
			data.addAll(items);
			if (shouldNotify) {
				notifyDataSetChanged();
			}
		}
	}

	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		return null;
	}
}
