/*
 * Runs on the AdView's handler after a web ad's first page has loaded and puts the prepared web
 * layout into the banner. It follows the same swap rules as BannerContainer's other show methods,
 * reading and writing that container's shared fields through the web client. After placing the
 * layout it may add a close button, sizes the AdView to the banner, passes the ad data to
 * AdLauncher.showAd and sends onPresentScreen.
 */
package cn.ralrinor.android.ad.loader;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import cn.ralrinor.android.action2.AdLauncher;
import cn.ralrinor.android.ads.AdEvent;
import cn.ralrinor.android.ads.AdEventDispatcher;
import cn.ralrinor.android.model.SlotAdInfo;
import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.Logger;

class ShowAdRunnable implements Runnable {

    /**
     * Used only to reach the BannerContainer. Size, params and change mode are read when run
     * executes, not when it is posted, so a show call in between changes what is used.
     */
    final AdWebViewClient webClient;
    private final RelativeLayout layout;
    private final int showClose;
    private final SlotAdInfo adData;

    ShowAdRunnable(AdWebViewClient webClient, RelativeLayout layout, int showClose, SlotAdInfo adData) {
        this.webClient = webClient;
        this.layout = layout;
        this.showClose = showClose;
        this.adData = adData;
    }

    public void run() {
        // One child is the ad being replaced and gets the exit animation, and zero means a first
        // show. With two or more children neither branch adds the layout, yet the close button,
        // sizing, AdLauncher call and event below still run.
        if (webClient.container.adView.getChildCount() == 1) {
            switch (webClient.container.adType) {
                case 1:
                    // The layout is added as the second child with the params showWebAdView
                    // stored, so index 0 is still the old ad when it is animated and removed.
                    webClient.container.adView.addView(layout, webClient.container.layoutParams);
                    webClient.container.animationSet = new AnimationSet(true);
                    webClient.container.translateAnimation = new TranslateAnimation(
                            Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, 1.0f,
                            Animation.RELATIVE_TO_PARENT, 0,
                            Animation.RELATIVE_TO_PARENT, 1.0f);
                    webClient.container.translateAnimation.setDuration(1000);
                    webClient.container.animationSet.setFillAfter(true);
                    webClient.container.animationSet.setFillBefore(false);
                    webClient.container.animationSet.addAnimation(webClient.container.translateAnimation);
                    webClient.container.adView.getChildAt(0).startAnimation(webClient.container.animationSet);
                    webClient.container.adView.removeView(webClient.container.adView.getChildAt(0));
                    webClient.container.adView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    webClient.container.adView.addView(layout, webClient.container.layoutParams);
                    webClient.container.animationSet = new AnimationSet(true);
                    // Mode 2 slides the old view right by the parent's width over 1000 ms.
                    webClient.container.translateAnimation = new TranslateAnimation(
                            Animation.RELATIVE_TO_PARENT, 0,
                            Animation.RELATIVE_TO_PARENT, 1.0f,
                            Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, 1.0f);
                    webClient.container.translateAnimation.setDuration(1000);
                    webClient.container.animationSet.setFillAfter(true);
                    webClient.container.animationSet.setFillBefore(false);
                    webClient.container.animationSet.addAnimation(webClient.container.translateAnimation);
                    webClient.container.adView.getChildAt(0).startAnimation(webClient.container.animationSet);
                    webClient.container.adView.removeView(webClient.container.adView.getChildAt(0));
                    webClient.container.adView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    webClient.container.adView.addView(layout, webClient.container.layoutParams);
                    webClient.container.adView.setVisibility(View.VISIBLE);
                    webClient.container.animationSet = new AnimationSet(true);
                    // Mode 3 fades the old view from opaque to clear over 500 ms.
                    webClient.container.alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                    webClient.container.alphaAnimation.setDuration(500);
                    webClient.container.animationSet.addAnimation(webClient.container.alphaAnimation);
                    webClient.container.adView.getChildAt(0).startAnimation(webClient.container.animationSet);
                    webClient.container.adView.removeView(webClient.container.adView.getChildAt(0));
                    webClient.container.adView.setVisibility(View.VISIBLE);
                    break;
                default:
                    // Other modes clear the AdView first, so the layout becomes its only child
                    // without animation.
                    webClient.container.adView.removeAllViews();
                    webClient.container.adView.addView(layout, webClient.container.layoutParams);
                    webClient.container.adView.setVisibility(View.VISIBLE);
                    break;
            }
            // onAdSwitch is sent only when an old ad was replaced.
            AdEventDispatcher.dispatchEvent(webClient.container.adView.getAdViewListener(), AdEvent.onAdSwitch);
        } else if (webClient.container.adView.getChildCount() == 0) {
            webClient.container.adView.addView(layout, webClient.container.layoutParams);
            webClient.container.adView.setVisibility(View.VISIBLE);
        }

        // showClose carries showWebAdView's addClose; 0 puts the button on the layout, which is a
        // RelativeLayout, so its top-right rules apply.
        if (showClose == 0) {
            webClient.container.addCloseButton(webClient.container.context, layout);
        }

        // None of the container's other show paths set the AdView focusable or clickable; this one
        // does after the layout is placed.
        webClient.container.adView.setFocusable(true);
        webClient.container.adView.setClickable(true);
        Logger.debugLog("JS", adData.getUrl());

        // The AdView is sized from the container's current adWidth and adHeight in dp, e.g. a
        // 320S50 banner gives dpToPx of 320 by dpToPx of 50.
        ViewGroup.LayoutParams layoutParams = webClient.container.adView.getLayoutParams();
        layoutParams.width = AduuUtils.dpToPx(webClient.container.context, webClient.container.adWidth);
        layoutParams.height = AduuUtils.dpToPx(webClient.container.context, webClient.container.adHeight);
        webClient.container.adView.setLayoutParams(layoutParams);

        // The ad data goes to AdLauncher after the view is placed and sized, and before listeners
        // hear onPresentScreen.
        AdLauncher.showAd(webClient.container.context, adData);

        AdEventDispatcher.dispatchEvent(webClient.container.adView.getAdViewListener(), AdEvent.onPresentScreen);
    }
}
