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

/**
 * One activity serves several screens, chosen by the intent action. O is the wall, P is app
 * detail, U is card, V is list and T is image list.
 */
public class AppWallActivity extends AdActionActivity {
	private Context context2=null;
	private AppWallLauncher adLoader;
	private AppWallData dataSource;
	private AppDetailView viewController;
    private Intent intent2=null;
	private String action2 = null;
	/**
	 * Static, so it is shared by every instance and must be set before launch for callbacks to
	 * fire.
	 */
	public static AppWallListener listener=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			context2=this;	
			intent2 = getIntent();
			action2 = intent2.getAction();	
			adLoader = new AppWallLauncher(context2);
			// Each branch reads its own extra and casts it, so a missing or wrong extra throws and
			// leaves the screen empty.
			if ((action2.equals("O"))) {		
				AppWallManager.isShowing=true;
				Logger.info("DDD", "APPWALL_MODE_OK......");
				if (intent2 == null) {
					finish();
				}

				int tt = 1;
				// The layout_type extra is required here. The default of 1 is overwritten, or
				// getExtras throws if the extra is absent.
				tt = intent2.getExtras().getInt("layout_type");
				dataSource = null;
				dataSource = adLoader.showWall(listener,tt);
			}
			else if ((action2.equals("P"))) {
				Logger.info("DDD", "APPWALL_APPINFO_MODE_OK......");
				if (intent2 == null) {
					finish();
				}
				AdDetailInfo obj = (AdDetailInfo) intent2.getExtras().getSerializable("AppWallAd");
				Logger.info("SAD", obj.toString());
				viewController = null;
				viewController = adLoader.showPromo(obj);	
				// The numeric codes 71, 70 and 69 tell the reported screens apart.
				AdLauncher.reportEvent(context2, obj, 71);
				if(listener!=null)listener.onAdPresentScreen();	
			} else if ((action2.equals("U"))) {
				Logger.info("DDD", "ShowCase_AppInfo_Mode_OK......");
				if (intent2 == null) {
					finish();
				}
				ApkAdInfo obj = (ApkAdInfo) intent2.getExtras().getSerializable("ShowBannerAppAd");
				Logger.info("SAD", obj.toString());
				adLoader.showCard(obj);
				AdLauncher.reportEvent(context2, obj, 70);
			} else if ((action2.equals("V"))) {
				Logger.info("DDD", "ShowCase_AppInfo_Mode_OK......");
				if (intent2 == null) {
					finish();
				}
				AdInfo obj = (AdInfo) intent2.getExtras().getSerializable("relatapp");
				Logger.info("SAD", obj.toString());
				adLoader.showList(obj);
				AdLauncher.reportEvent(context2, obj, 69);
			} else if ((action2.equals("T"))) {
				String images[] = intent2.getStringArrayExtra("Images");
				Logger.debugLog("SHOW_IMAGES", images.toString());
				adLoader.showApkList(images,intent2.getIntExtra("Position", 0));
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	public void finish() {
		try {
			super.finish();
			if ((action2.equals("O"))){
				AppWallManager.isShowing=false;
				if(listener!=null)listener.onAppWallDismissScreen();
			}
			if ((action2.equals("P"))){
				if(listener!=null)listener.onAdDismissScreen();
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (dataSource != null) {
			dataSource.resume();
		}
		if (viewController != null) {
			viewController.refreshDownloadState();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (dataSource != null) {
			dataSource.pause();
		}
		if (viewController != null) {
			viewController.onResume();
		}
	}
}
