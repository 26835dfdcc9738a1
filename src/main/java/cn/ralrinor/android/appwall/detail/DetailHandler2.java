package cn.ralrinor.android.appwall.detail;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * Handler for AppDetailView2; only message what 0 with a non-null list shows the gallery, other
 * codes are ignored.
 */
class DetailHandler2 extends Handler{
	
	final AppDetailView2 owner;

	DetailHandler2(AppDetailView2 appdetailview2) {
		super();
		owner = appdetailview2;
	}
	
	 @Override
	 public void handleMessage(Message message)
     {
         switch (message.what)
         {
             default:
                 break;

             case 0: // '\0'
                 try
                 {
                     if (message.obj != null)
                     {
                         // Unchecked cast; a non-ArrayList obj throws and is swallowed by the
                         // catch.
                         ArrayList galleryData = (ArrayList)message.obj;
                         owner.showGallery(galleryData);
                     }
                 }
                 catch (Exception e) { }
                 break;
         }
     }
}
