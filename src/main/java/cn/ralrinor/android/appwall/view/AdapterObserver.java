/*
 * Forwards adapter notifications to a HorizontalListView: a change sets dataChanged under the
 * list's lock, an invalidation resets its state, and both then request redraw and layout.
 */
package cn.ralrinor.android.appwall.view;

import android.database.DataSetObserver;

class AdapterObserver extends DataSetObserver {
	
	final HorizontalListView list;
	
	AdapterObserver(HorizontalListView list) {
		this.list = list;
	}
	
	public void onChanged() {
		try{
			synchronized(list) {
				list.dataChanged = true;
			}
			list.invalidate();
			list.requestLayout();
		}catch(Exception e){

		}
	}

	public void onInvalidated() {
		try {
		list.resetState();
		list.invalidate();
		list.requestLayout();
		}catch(Exception e){
			
		}
	}

}
