/*
 * Handles the grid button for installed apps, launching the app by package name with the grid
 * adapter's context.
 */
package cn.ralrinor.android.appwall.adapter;

import android.view.View;

import cn.ralrinor.android.util.ApkUtils;

class GridOpenClickListener implements View.OnClickListener {
	final GridAdapter grid;
	private final String packageName;
	GridOpenClickListener(GridAdapter grid,String packageName){
		this.grid=grid;
		this.packageName=packageName;
	}
	public void onClick(View v) {
		ApkUtils.launchApp(grid.context,packageName);
	}
}
