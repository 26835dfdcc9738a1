package cn.ralrinor.android.appwall.detail;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * Handler for RelatedAppDetailView; only message what 0 with a non-null list shows the gallery, other
 * codes are ignored.
 */
class RelatedAppDetailHandler extends Handler{
	
	final RelatedAppDetailView owner;

	/**
	 * super() binds the handler to the looper of the constructing thread. showGallery runs on that
	 * thread, so the thread must have a looper.
	 */
	RelatedAppDetailHandler(RelatedAppDetailView owner) {
		super();
		this.owner = owner;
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
                         owner.showGallery((ArrayList)message.obj);
                     }
                 }
                 catch (Exception e) { }
                 break;
         }
     }
}
