/*
 * Refresh-button handler for RecommendView. When a network is available, each tap starts a new
 * AppListLoader on the owner's grid, using the page and handler fixed at construction. A failure
 * to start is swallowed.
 */
package cn.ralrinor.android.appwall.detail;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import cn.ralrinor.android.util.DeviceInfo;

class RecommendClickListener implements View.OnClickListener
{
           private final Context context;
           private final int page;
           private final Handler handler;
           final RecommendView owner;

	RecommendClickListener(RecommendView owner, Context context, int page, Handler handler) {
		this.owner = owner;
		this.context = context;
		this.page = page;
		this.handler = handler;
		
	}

	public void onClick(View view) {
		if (DeviceInfo.isNetworkAvailable(this.context))
			try {
				(new AppListLoader(owner.grid, page, context,
						handler)).start();
			} catch (Exception exception) {
			}
	}
}
