/*
 * Web client for a banner's web ad. When a page first finishes loading, it posts a ShowAdRunnable
 * to the ad view's handler 800 ms later, which swaps the prepared layout into the banner.
 */
package cn.ralrinor.android.ad.loader;

import android.content.Context;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import cn.ralrinor.android.web.widget.BaseWebViewClient;
import cn.ralrinor.android.model.BaseAdInfo;
import cn.ralrinor.android.model.SlotAdInfo;

class AdWebViewClient extends BaseWebViewClient {
    final BannerContainer container;
    private final RelativeLayout layout;
    private final int showClose;
    private final SlotAdInfo adData;

    AdWebViewClient(BannerContainer container, Context context, BaseAdInfo adInfo, int from, RelativeLayout layout, int showClose, SlotAdInfo adData) {
        super(context, adInfo, from);
        this.container = container;
        this.layout = layout;
        this.showClose = showClose;
        this.adData = adData;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // firstLoad is shared with BannerContainer, which sets it back to true for each new web
        // ad. Clearing it here means later page loads or redirects in the same web view don't post
        // the swap a second time.
        if (container.firstLoad) {
            container.firstLoad = false;
            // The runnable gets this client so it can reach the container's shared fields when it
            // runs, not when it is posted.
            container.adView.getAdHandler().postDelayed(new ShowAdRunnable(this, layout,showClose,adData), 800);
        }
    }
}
