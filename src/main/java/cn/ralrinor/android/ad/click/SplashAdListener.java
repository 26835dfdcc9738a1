/*
 * Marker implementation that AdClickHandler stores in SpotAdActivity.callback for AdItemLite
 * clicks. onCreate cancels the splash view's timer when one exists, and onFinish calls
 * startRotation on the view. With a null view, both methods only log.
 */
package cn.ralrinor.android.ad.click;

import cn.ralrinor.android.view.SplashAdView;
import cn.ralrinor.android.install.Marker;
import cn.ralrinor.android.util.Logger;

public class SplashAdListener implements Marker {

    SplashAdView splashAd;

    public SplashAdListener(SplashAdView splashAdView) {
        this.splashAd = splashAdView;
    }

    @Override
    public void onCreate() {

        Logger.debugLog("SplashAdActivityListener", "onCreat");
        if (splashAd != null) {
            if (splashAd.timer != null) {
                // 取消定时器
                splashAd.timer.cancel();
            }
        }

    }

    @Override
    public void onFinish() {
        Logger.debugLog("SplashAdActivityListener", "onFinish");
        if (splashAd != null) {
            splashAd.startRotation();
        }

    }

}
