/*
 * Click handler for the banner's close button: it empties and hides the AdView, drops its
 * background, then tells the AdView's listener the banner was dismissed.
 */
package cn.ralrinor.android.ad.loader;

import android.view.View;

import cn.ralrinor.android.ads.AdEvent;
import cn.ralrinor.android.ads.AdEventDispatcher;

class CloseClickListener implements View.OnClickListener {

    final BannerContainer container;

    CloseClickListener(BannerContainer container) {
        this.container = container;
    }

    public void onClick(View v) {
        container.adView.removeAllViews();
        container.adView.setVisibility(View.GONE);
        container.adView.setBackgroundDrawable(null);

        // adView 事件通知
        AdEventDispatcher.dispatchEvent(container.adView.getAdViewListener(), AdEvent.onDismissScreen);
    }
}
