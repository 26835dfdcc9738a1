/*
 * Starts the ad activity in app-wall mode, passing the layout type in the intent extras and the
 * listener through a static field.
 */
package cn.ralrinor.android.appwall.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.ralrinor.android.ads.AdConfigLoader;
import cn.ralrinor.android.appwall.AppWallListener;
import cn.ralrinor.android.appwall.activity.AppWallActivity;
import cn.ralrinor.android.config.AdActivityLocator;

public class AppWallActivityLauncher extends AdConfigLoader {
	private Context context;

	public AppWallActivityLauncher(Context context) {
		super(context);
		this.context = context;
	}
	
    public void openWall(AppWallListener listener,int layoutType){
        Intent intent = new Intent(context, AdActivityLocator.getAdActivity());
        // NEW_TASK lets the activity start from a context that is not itself an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("O");
        Bundle b=new Bundle();
        b.putInt("layout_type",layoutType);
        intent.putExtras(b);
        // The listener cannot travel in the intent, so it is stored in a static before the
        // activity starts; each call replaces the previous listener.
        AppWallActivity.listener = listener;
        context.startActivity(intent);
    }
}
