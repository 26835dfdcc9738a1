/*
 * Connects an InterstitialAd from cn.ralrinor.android to the mediation base class, registering
 * under the key "21_instl" when the SDK's AdListener class can be loaded. initAdapter initializes
 * the SDK with the ration keys and starts loading a 300x250 interstitial. The SDK callbacks are
 * passed on to the base class's closed, displayed, failed and received hooks with the activity,
 * suffix key and ration. handle sets isRecieved and shows at once if the inherited isShow flag is
 * already set; showInstl shows only after handle has run.
 */
package com.galribex.screen.interstitial.adapters;

import android.app.Activity;
import android.content.Context;

import cn.ralrinor.android.AdListener;
import cn.ralrinor.android.AdManager;
import cn.ralrinor.android.InterstitialAd;
import cn.ralrinor.android.InterstitialSize;

import com.galribex.a;
import com.galribex.adapters.AdViewAdapter;
import com.galribex.manager.AdViewManager;
import com.galribex.util.AdViewUtil;
import com.galribex.util.obj.Ration;

public class AduuAdapter extends AdViewAdapter implements AdListener {
    private InterstitialAd mInterstitialAd;
    private Context activity;
    private String key;
    private boolean isRecieved = false;

    /**
     * 21 is joined with "_instl" to form the registry key.
     */
    private static int networkType() {
        return 21;
    }

    public static void load(a registry) {
        try {
            // Class.forName throws rather than returning null when the class is absent, so
            // registration happens only when it loads; the exception is swallowed.
            if (Class.forName("cn.ralrinor.android.AdListener") != null)
                registry.a(networkType() + "_instl", AduuAdapter.class);
        } catch (ClassNotFoundException e) {

        }
    }

    @Override
    public void initAdapter(Context context, AdViewManager adViewManager, Ration ration) {
        super.initAdapter(context, adViewManager, ration);
        key = ration.suffixKey;
        // The activity comes from the manager's lookup by suffix key, not from the context
        // argument; the cast throws if that context is not an Activity.
        activity = (Activity) AdViewManager.getAdRationContext(key);
        AdManager.init(context, ration.key, ration.key2, "adview");
        mInterstitialAd = new InterstitialAd(context, InterstitialSize.SIZE_300X250, 0, 0);
        mInterstitialAd.setInterstitialAdListener(this);
        mInterstitialAd.loadInterstitialAd();
    }

    @Override
    public void handle() {
        isRecieved = true;
        if (isShow) {
            // Both flags are cleared before show so a repeated handle or showInstl call does not
            // show it a second time.
            isRecieved = false;
            isShow = false;
            show();
        }
    }

    public void clean() {

    }

    @Override
    public void showInstl(final Context context) {
        if (isRecieved) {
            isRecieved = false;
            show();
        }
        super.showInstl(context);
    }

    /**
     * When the ad is not ready yet, this starts another load instead of displaying anything.
     */
    public void show() {
        if (mInterstitialAd.isInterstitialAdReady()) {
            mInterstitialAd.showInterstitialAd();
            return;
        } else {
            mInterstitialAd.loadInterstitialAd();
        }

    }

    @Override
    public void onAdSwitch() {
        AdViewUtil.logInfo("onAdSwitch()");
    }

    @Override
    public void onDismissScreen() {
        super.onAdClosed(activity, key, ration);
    }

    @Override
    public void onPresentScreen() {
        super.onAdDisplyed(activity, key, ration);
    }

    @Override
    public void onReceiveFail(int errorCode) {
        AdViewUtil.logDebug("FailedToReceiveFullScreenAd");
        super.onAdFailed(activity, key, ration);
    }

    @Override
    public void onReceiveSuccess() {
        super.onAdRecieved(activity, key, ration);
    }
}
