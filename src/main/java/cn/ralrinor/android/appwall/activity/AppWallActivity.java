/*
 * Builds one of several screens chosen by the intent action. "O" is the wall with a layout type
 * extra, "P" an ad detail, "U" a card, "V" a list and "T" an image pager. The static listener,
 * which may be null, hears when the wall or detail screen opens and closes. finish clears
 * AppWallManager.isShowing for the wall so another can open, and onResume and onPause forward to
 * whichever wall data or detail view was built.
 */
package cn.ralrinor.android.appwall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.ralrinor.android.action.AdActionActivity;
import cn.ralrinor.android.action2.AdLauncher;
import cn.ralrinor.android.appwall.AppWallListener;
import cn.ralrinor.android.appwall.AppWallManager;
import cn.ralrinor.android.appwall.detail.AppDetailView;
import cn.ralrinor.android.appwall.launcher.AppWallLauncher;
import cn.ralrinor.android.appwall.view.AppWallData;
import cn.ralrinor.android.model.AdDetailInfo;
import cn.ralrinor.android.model.AdInfo;
import cn.ralrinor.android.model.ApkAdInfo;
import cn.ralrinor.android.util.Logger;

public class AppWallActivity extends AdActionActivity {
	private Context context=null;
	private AppWallLauncher adLoader;
	private AppWallData dataSource;
	private AppDetailView detailView;
    private Intent intent=null;
	private String action = null;
	/**
	 * Shared by all instances; each use checks it for null first.
	 */
	public static AppWallListener listener=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			context=this;	
			intent = getIntent();
			action = intent.getAction();	
			adLoader = new AppWallLauncher(context);
			if ((action.equals("O"))) {		
				// Marks the wall as showing even when this activity is started without going
				// through showAppWall.
				AppWallManager.isShowing=true;
				Logger.info("DDD", "APPWALL_MODE_OK......");
				if (intent == null) {
					finish();
				}

				// The default of 1 is replaced by getInt, which yields 0 when the extra is absent.
				int layoutType = 1;
				layoutType = intent.getExtras().getInt("layout_type");
				dataSource = null;
				// Kept so the resume and pause handlers can forward to the wall's data.
				dataSource = adLoader.showWall(listener,layoutType);
			}
			else if ((action.equals("P"))) {
				Logger.info("DDD", "APPWALL_APPINFO_MODE_OK......");
				if (intent == null) {
					finish();
				}
				AdDetailInfo obj = (AdDetailInfo) intent.getExtras().getSerializable("AppWallAd");
				Logger.info("SAD", obj.toString());
				detailView = null;
				// Kept so onResume can refresh its download state.
				detailView = adLoader.showPromo(obj);	
				// Each screen reports its own event code: 71 here, 70 for "U" and 69 for "V".
				AdLauncher.reportEvent(context, obj, 71);
				if(listener!=null)listener.onAdPresentScreen();	
			} else if ((action.equals("U"))) {
				Logger.info("DDD", "ShowCase_AppInfo_Mode_OK......");
				if (intent == null) {
					finish();
				}
				ApkAdInfo obj = (ApkAdInfo) intent.getExtras().getSerializable("ShowBannerAppAd");
				Logger.info("SAD", obj.toString());
				adLoader.showCard(obj);
				AdLauncher.reportEvent(context, obj, 70);
			} else if ((action.equals("V"))) {
				Logger.info("DDD", "ShowCase_AppInfo_Mode_OK......");
				if (intent == null) {
					finish();
				}
				AdInfo obj = (AdInfo) intent.getExtras().getSerializable("relatapp");
				Logger.info("SAD", obj.toString());
				adLoader.showList(obj);
				AdLauncher.reportEvent(context, obj, 69);
			} else if ((action.equals("T"))) {
				String images[] = intent.getStringArrayExtra("Images");
				Logger.debugLog("SHOW_IMAGES", images.toString());
				// Position defaults to 0, the first image, when the extra is missing.
				adLoader.showApkList(images,intent.getIntExtra("Position", 0));
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	public void finish() {
		try {
			// The parent finish runs first; dismissal callbacks follow only for the "O" and "P"
			// actions.
			super.finish();
			if ((action.equals("O"))){
				AppWallManager.isShowing=false;
				if(listener!=null)listener.onAppWallDismissScreen();
			}
			if ((action.equals("P"))){
				if(listener!=null)listener.onAdDismissScreen();
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Both fields stay null unless the matching action built them, so other actions skip these
		// calls.
		if (dataSource != null) {
			dataSource.resume();
		}
		if (detailView != null) {
			detailView.refreshDownloadState();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (dataSource != null) {
			dataSource.pause();
		}
		if (detailView != null) {
			detailView.onResume();
		}
	}
}
