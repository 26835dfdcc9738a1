/*
 * Routes ad results carried in Message.obj to the AdView. A null object hides the view, a
 * SlotAdInfo goes to renderAdInfo and an ApkAdInfo goes to renderAdData. Built with Handler's
 * no-argument constructor, it runs on the looper of the thread that created the AdView.
 */
package cn.ralrinor.android;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralrinor.android.model.ApkAdInfo;
import cn.ralrinor.android.model.SlotAdInfo;
import cn.ralrinor.android.util.Logger;

/**
 * AdView的信使类
 * 
 */
@SuppressLint("HandlerLeak")
public class AdViewHandler extends Handler {

	final AdView adView;
	
	public AdViewHandler(AdView adView)
	{
		super();
		this.adView = adView;
	}
		
	@Override
	public void handleMessage(Message msg){
		try {
			Logger.debugLog("DDD","ad.check(mContext)");
			Logger.info("AdViewHandle", new StringBuilder().append("recv msg,visibility:").append(adView.getVisibility()).toString());
			if (msg.obj== null) {
				adView.setVisibility( View.GONE );
				return;
			}
			if (msg.obj instanceof SlotAdInfo){
				SlotAdInfo data = (SlotAdInfo)msg.obj;
				adView.renderAdInfo(data);
			}
			if (msg.obj instanceof ApkAdInfo){
				ApkAdInfo data = (ApkAdInfo)msg.obj;
				adView.renderAdData(data);
			}

		} catch (Exception ex){
			adView.setVisibility( View.GONE );
		} 
	}
}
