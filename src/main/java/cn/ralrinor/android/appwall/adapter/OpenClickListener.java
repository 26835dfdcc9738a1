package cn.ralrinor.android.appwall.adapter;

import android.view.View;

import cn.ralrinor.android.util.ApkUtils;
import cn.ralrinor.android.util.Logger;

/**
 * The url field holds a package name that is passed to launchApp.
 */
class OpenClickListener implements View.OnClickListener {
	final ListAdapter list;
	private final String url;
	OpenClickListener(ListAdapter list,String url){
		this.list=list;
		this.url=url;
	}
				public void onClick(View v) {
					Logger.debugLog("btnDownLoad",url);
					ApkUtils.launchApp(list.context7, url);
				}
			
}
