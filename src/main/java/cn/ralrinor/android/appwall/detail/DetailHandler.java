/*
 * Routes results posted by loader threads back to AppDetailView: what 0 carries the gallery image
 * list and what 1 the recommended-app list. A null obj, any other code, or any exception is
 * dropped silently.
 */
package cn.ralrinor.android.appwall.detail;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class DetailHandler extends Handler {
	final AppDetailView owner;
	
	DetailHandler( AppDetailView owner ) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			try {
				if (msg.obj == null) {
					return;
				}
				owner.showGallery((ArrayList) msg.obj);
			} catch (Exception exp) {

			}
			break;
		case 1:
			try {
				if (msg.obj == null) {
					return;
				}
				owner.showRecommendations((ArrayList) msg.obj);
			} catch (Exception exp) {

			}
			break;
		default:
			break;
		}
	}
}
