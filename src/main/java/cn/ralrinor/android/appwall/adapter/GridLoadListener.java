/*
 * On state 0, has AppWallData write its items into the grid's data list, then refreshes the grid
 * only while it is visible; other states are ignored.
 */
package cn.ralrinor.android.appwall.adapter;

import android.view.View;

import cn.ralrinor.android.appwall.view.DataChangeListener;

class GridLoadListener implements DataChangeListener {
	final GridAdapter grid;
	GridLoadListener(GridAdapter grid){
		this.grid=grid;
	}
	 @Override
	    public void onDataChanged(int state) {
	        if (state == 0) {	           
	        	grid.dataSource.setItems(grid.data);
	        	if(grid.listView.getVisibility()==View.VISIBLE){
	        		grid.notifyDataSetChanged();	        
	        	}
	        }
	    }
}
