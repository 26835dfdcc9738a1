package cn.ralrinor.android.ad.click;

import cn.ralrinor.android.view.BannerAdView;
import cn.ralrinor.android.install.Marker;
import cn.ralrinor.android.util.Logger;

/**
 * Marker for a splash banner: it pauses rotation while the ad activity is open and resumes it
 * afterwards.
 */
public class SplashAdListener implements Marker {

    BannerAdView splashAd;

    public SplashAdListener(BannerAdView bannerAdView) {
        this.splashAd = bannerAdView;
    }

    @Override
    public void onCreate() {

        Logger.debugLog("SplashAdActivityListener", "onCreat");
        if (splashAd != null) {
            // Cancels the banner's timer so it does not keep rotating behind the activity.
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
