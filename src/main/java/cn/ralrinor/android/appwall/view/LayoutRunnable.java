/*
 * Runnable that only calls requestLayout on the HorizontalListView it was given.
 */
package cn.ralrinor.android.appwall.view;

class LayoutRunnable implements Runnable {

	final HorizontalListView list;
	
	LayoutRunnable(HorizontalListView list) {
		this.list = list;
	}
	
	@Override
	public void run() {
		list.requestLayout();
	}

}
