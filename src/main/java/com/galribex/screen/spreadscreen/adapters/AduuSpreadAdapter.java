/*
 * Connects a SplashAd from cn.ralrinor.android to the mediation base class, registering under
 * "8_spread" when SplashAd can be loaded. initAdapter only stores the context as the activity;
 * handle initializes the SDK, takes the spread manager's first ViewGroup as the container and
 * creates the SplashAd, which reports through the AdListener callbacks. A received ad is splashed
 * into the container only if it is ready. Presenting reports received and then displayed, and
 * dismissal reports closed before closing the splash.
 */
package com.galribex.screen.spreadscreen.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import cn.ralrinor.android.AdListener;
import cn.ralrinor.android.AdManager;
import cn.ralrinor.android.SplashAd;

import com.galribex.a;
import com.galribex.adapters.AdViewAdapter;
import com.galribex.manager.AdViewManager;
import com.galribex.manager.AdViewSpreadManager;
import com.galribex.util.AdViewUtil;
import com.galribex.util.obj.Ration;

public class AduuSpreadAdapter extends AdViewAdapter implements AdListener {
    private SplashAd splashAd;
    private ViewGroup container;
    private Activity activity;
    private String key;

    private static int networkType() {
        return 8;
    }

    public static void load(a registry) {
        try {
            if (Class.forName("cn.ralrinor.android.SplashAd") != null)
                registry.a(networkType() + "_spread", AduuSpreadAdapter.class);
        } catch (ClassNotFoundException e) {

        }
    }

    @Override
    public void initAdapter(Context context, AdViewManager adViewManager, Ration ration) {
        super.initAdapter(context, adViewManager, ration);
        key = ration.suffixKey;
        // The cast throws if the context is not an Activity; a null context leaves activity null,
        // which handle checks for.
        activity = (Activity) context;
    }

    @Override
    public void handle() {
        super.handle();
        // activity可能为null
        if (activity == null) {
            // Reports failure without initializing the SDK or creating a SplashAd.
            super.onAdFailed(activity, key, ration);
            return;
        }
        AdManager.init(activity, ration.key, ration.key2, "adview");
        // The manager reference must hold an AdViewSpreadManager with at least one ViewGroup, or
        // this cast or index fails.
        container = ((AdViewSpreadManager) adViewManagerReference.get()).viewGroup[0];
        splashAd = new SplashAd(activity, this);
    }

    @Override
    public void onReceiveSuccess() {
        AdViewUtil.logInfo("onReceiveSuccess");
        // If the SDK does not report the ad ready, nothing more happens here.
        if (splashAd.isSplashAdReady())
            splashAd.splash(activity, container);
    }

    @Override
    public void onReceiveFail(int code) {
        AdViewUtil.logInfo("onReceiveFail: code=" + code);
        onAdFailed(activity, key, ration);
    }

    @Override
    public void onAdSwitch() {
        AdViewUtil.logInfo("onAdSwitch");
    }

    @Override
    public void onPresentScreen() {
        AdViewUtil.logInfo("onADPresent");
        // Receipt is reported only once the splash presents, so both hooks fire together, received
        // first.
        onAdRecieved(activity, key, ration);
        onAdDisplyed(activity, key, ration);
    }

    @Override
    public void onDismissScreen() {
        AdViewUtil.logInfo("onADDismissed");
        onAdClosed(activity, key, ration);
        splashAd.closeSplash();
    }

}
