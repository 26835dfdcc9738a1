package cn.ralrinor.android.floatad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.ralrinor.android.action2.AdLauncher;
import cn.ralrinor.android.model.BaseAdInfo;
import cn.ralrinor.android.util.ApkUtils;
import cn.ralrinor.android.util.Logger;

/**
 * 包安装事件接收器
 * 
 */
final class PackageEventReceiver extends BroadcastReceiver {
	final AdFloatViewManager manager;
	PackageEventReceiver(AdFloatViewManager manager){
		super();
		this.manager = manager;
	}
    @Override
    public void onReceive(Context ctx, Intent intent) {
    	String action = intent.getAction();
		Logger.error( "", "PackageEventReceiver------->" + action);
        if (action == null) {
            return;
        }
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            String data = intent.getDataString();
            Logger.error( "", "ACTION_PACKAGE_ADDED------->" + data);
            if (!TextUtils.isEmpty(data) && data.length() > 8) {
                // 包名
                String pkgName = data.substring(8);
                BaseAdInfo adInfo = (BaseAdInfo) AdFloatViewManager.getInstance().getPendingInstalls().get(pkgName);
                
                Logger.error( "", manager.getPendingInstalls().size() + "<----ACTION_PACKAGE_ADDED------->" + (adInfo == null));
                if (adInfo != null) {
                	AdFloatViewManager.getInstance().getPendingInstalls().remove(pkgName);
                    AdLauncher.reportEvent(ctx, adInfo, 6);

                    ApkUtils.launchApp(ctx, pkgName);
                    AdLauncher.reportEvent(ctx, adInfo, 7);
                }
            }
        } else if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
            String data = intent.getDataString();
            Logger.error( "", "ACTION_PACKAGE_CHANGED------->" + data);
        }
    }
}
