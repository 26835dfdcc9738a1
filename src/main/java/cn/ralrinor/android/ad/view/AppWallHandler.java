/*
 * Delivers background-loader results to the AppWallView on the thread that owns this handler.
 * Message 0 shows a screenshot list and message 1 shows a recommended-app list. Null payloads and
 * other codes are ignored.
 */
package cn.ralrinor.android.ad.view;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class AppWallHandler extends Handler {     
	final AppWallView view;     
	AppWallHandler(AppWallView view) {         
		this.view = view;     
	}     
	@Override
	public void handleMessage(Message msg) {         
		switch (msg.what) {                 
			case 0:                     
				try{
					if(msg.obj!=null){
						// A payload that isn't an ArrayList throws here, and the catch below
						// swallows it.
						ArrayList imageList = (ArrayList) msg.obj;
						view.showScreenshots(imageList);
					}
				}
				catch(Exception e){}
				break;
			case 1:
				try{
					if (msg.obj != null) {
						ArrayList appList = (ArrayList) msg.obj;
						view.showAppGrid(appList);
					}
				}
				catch(Exception e){}
				break;
		} 
	} 
}
