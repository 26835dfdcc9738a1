/*
 * On state 0, has AppWallData write its items into the list's data, then refreshes the list only
 * while it is visible; other states do nothing.
 */
package cn.ralrinor.android.appwall.adapter;

import android.view.View;

import cn.ralrinor.android.appwall.view.DataChangeListener;

class ListLoadListener implements DataChangeListener {
	 final ListAdapter list;
		ListLoadListener(ListAdapter list){
			this.list=list;
		}
	 @Override
	    public void onDataChanged(int state) {
	        if (state == 0) {
	        	list.dataSource.setItems(list.data);
				if (list.listView.getVisibility() == View.VISIBLE) {
					list.notifyDataSetChanged();
				}
	        }
	    }
}
