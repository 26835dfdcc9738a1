/*
 * Handles the open button shown for an app that is already installed. Each tap first reports event
 * 73 for the ad through AdLauncher. It then launches the package by name, but only if the ad's
 * down value is non-empty.
 */
package cn.ralrinor.android.appwall.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.ralrinor.android.action2.AdLauncher;
import cn.ralrinor.android.model.AdInfo;
import cn.ralrinor.android.util.ApkUtils;

class OpenAppClickListener implements View.OnClickListener {

	final RelatedAppDetailView owner;
	private final Context context;
	private final AdInfo app;

	OpenAppClickListener(RelatedAppDetailView owner, Context context, AdInfo app) {
		super();
		this.owner = owner;
		this.context = context;
		this.app = app;
	}

	public void onClick(View view) {
		AdLauncher.reportEvent(context, app, 73);
		if (!TextUtils.isEmpty(app.getDown()))
			ApkUtils.launchApp(context, app.getPname());
	}
}
