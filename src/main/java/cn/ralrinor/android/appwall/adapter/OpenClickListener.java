package cn.ralrinor.android.appwall.adapter;

import android.view.View;

import cn.ralrinor.android.util.ApkUtils;
import cn.ralrinor.android.util.Logger;

/**
 * Launches the installed app of a list row by its package name.
 */
class OpenClickListener implements View.OnClickListener {
	final ListAdapter list;
	private final String packageName;
	OpenClickListener(ListAdapter list,String packageName){
		this.list=list;
		this.packageName=packageName;
	}
				public void onClick(View v) {
					Logger.debugLog("btnDownLoad",packageName);
					ApkUtils.launchApp(list.context, packageName);
				}
			
}
