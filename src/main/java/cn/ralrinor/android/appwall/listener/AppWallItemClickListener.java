/*
 * Builds an intent with action P for the ad activity and attaches the ad found at the tapped
 * position under the AppWallAd extra.
 */
package cn.ralrinor.android.appwall.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.ralrinor.android.appwall.AppWallListener;
import cn.ralrinor.android.appwall.view.AppWallData;
import cn.ralrinor.android.config.AdActivityLocator;

/**
 * Opens the detail activity for the tapped ad; tab 1 picks from games, 2 from apps, others
 * send no ad.
 */
public class AppWallItemClickListener implements OnItemClickListener {

	Context context;
	AppWallData data;
	AppWallListener listener;
	int tab;
	
	public AppWallItemClickListener(Context context, AppWallData data,AppWallListener listener, int tab) {
		this.context = context;
		this.data = data;
		this.listener = listener;
		this.tab = tab;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		try {
			Intent intent = new Intent(context, AdActivityLocator.getAdActivity());
	        intent.setAction("P");
	        if(tab ==1){
	        	// pos must follow the order in which the controllers appended ads to AppWallData;
	        	// an index outside the stored list throws and the catch drops the tap.
	        	intent.putExtra("AppWallAd",data.getGames().getAds().get(pos));
	        }
	        if(tab ==2){
	        	intent.putExtra("AppWallAd",data.getApps().getAds().get(pos));
	        }
	        // For tabs other than 1 and 2 the activity still starts, only without the AppWallAd
	        // extra.
	        context.startActivity(intent);
		} catch (Exception e) {
		}
	}
}
