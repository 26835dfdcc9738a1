package cn.ralrinor.android.appwall.adapter;

import android.view.View;

import cn.ralrinor.android.util.ApkUtils;

/**
 * Launches the installed app by its package name.
 */
class InstallClickListener implements View.OnClickListener {
	final GridAdapter grid;
	private final String url;
	InstallClickListener(GridAdapter grid,String url){
		this.grid=grid;
		this.url=url;
	}
	public void onClick(View v) {
		ApkUtils.launchApp(grid.context6,url);
	}
}
