/*
 * Requests one banner ad of the configured size from the ad server and screens it before it is
 * passed on. Each failed check ends the call with its own failure event to the listener: an empty
 * reply, an ad whose named package is already installed, an ad that is not valid, or an ad whose
 * resources are not ready. An ad that passes is reported to the listener as received, then sent to
 * the caller's handler as message 0 with the ad as its object.
 */
package cn.ralrinor.android.ad.loader;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.ralrinor.android.AdListener;
import cn.ralrinor.android.action2.AdServerClient;
import cn.ralrinor.android.ads.AdConfigLoader;
import cn.ralrinor.android.ads.AdEvent;
import cn.ralrinor.android.ads.AdEventDispatcher;
import cn.ralrinor.android.model.ApkAdInfo;
import cn.ralrinor.android.model.BaseAdInfo;
import cn.ralrinor.android.model.SlotAdInfo;
import cn.ralrinor.android.util.ApkUtils;
import cn.ralrinor.android.util.Logger;

public class BannerAd extends AdConfigLoader {
    private Context context;
    /**
     * Size is width, the letter S, then height, so the default 320S50 means 320 by 50;
     * BannerContainer splits the AdView's size on S in the same format.
     */
    private String adSize = "320S50";

    public BannerAd(Context context) {
        super(context);
        this.context = context;
    }

    public BannerAd(Context context, String adSize) {
        super(context);
        this.context = context;
        this.adSize = adSize;
    }

    public void deliverAd(Handler handler, AdListener listener) {
        Logger.debugLog("DDD","----------\tpublic void startShowAd(Handler handler) {-----1-----" + adSize);
        // A null reply means nothing came back for this size and ends the call with the empty
        // event.
        BaseAdInfo requestAd = AdServerClient.getInstance(context).requestAd(1, adSize);
        if (requestAd == null) {
            Logger.debugLog("DDD","----------\tpublic void startShowAd(Handler handler) {-----2-----" + adSize);
            AdEventDispatcher.dispatchEvent(listener, AdEvent.onReceiveFail_isEmpty);
            return;
        }

        Logger.debugLog("DDD","----------\tpublic void startShowAd(Handler handler) {-----3-----" + adSize);
        if (requestAd instanceof SlotAdInfo) {
            Logger.debugLog("DDD","----------\tpublic void startShowAd(Handler handler) {-----4-----" + adSize);
            // The installed-package check runs only when the ad names a package; an empty or null
            // name skips straight to validation.
            if (!TextUtils.isEmpty(((SlotAdInfo) requestAd).getPname())) {
                if (ApkUtils.isPackageInstalled(context, ((SlotAdInfo) requestAd).getPname())) {
                    // 有包对应的APP
                    AdEventDispatcher.dispatchEvent(listener, AdEvent.onReceiveFail_hadAppad);
                    return;
                }
            }
            if (!((SlotAdInfo) requestAd).isValid(context)) {
                // App广告无效
                AdEventDispatcher.dispatchEvent(listener, AdEvent.onReceiveFail_mismatch);
                return;
            }
            // Caching runs after validation but before the readiness check, so an ad that then
            // fails isReady has still been cached.
            cacheAdByType(context, requestAd);
            if (!((SlotAdInfo) requestAd).isReady(context)) {
                // 广告资源不可用，无法显示
                AdEventDispatcher.dispatchEvent(listener, AdEvent.onReceiveFail_noResources);
                return;
            }
        }

        // The two instanceof blocks are separate checks; an ad of neither type skips all screening
        // and goes straight to the success path.
        if (requestAd instanceof ApkAdInfo) {
            Logger.debugLog("DDD","----------\tpublic void startShowAd(Handler handler) {-----5-----" + adSize);
            if (!TextUtils.isEmpty(((ApkAdInfo) requestAd).getPname())) {
                if (ApkUtils.isPackageInstalled(context, ((ApkAdInfo) requestAd).getPname())) {
                    // 有包对应的APP
                    AdEventDispatcher.dispatchEvent(listener, AdEvent.onReceiveFail_hadAppad);
                    return;
                }
            }
            // For this type caching also runs before the validity check, so even an ad rejected as
            // invalid has been cached.
            cacheAdByType(context, requestAd);
            if (!((ApkAdInfo) requestAd).isValid(context)) {
                // App广告无效
                AdEventDispatcher.dispatchEvent(listener, AdEvent.onReceiveFail_mismatch);
                return;
            }
            cacheAdByType(context, requestAd);
            if (!((ApkAdInfo) requestAd).isReady(context)) {
                // 广告资源不可用，无法显示
                AdEventDispatcher.dispatchEvent(listener, AdEvent.onReceiveFail_noResources);
                return;
            }
        }
        Logger.debugLog("DDD", "----------\tpublic void startShowAd(Handler handler) {-----6-----" + requestAd.toString());
        // Success is dispatched before the message is queued on the handler, so the listener hears
        // of it first.
        AdEventDispatcher.dispatchEvent(listener, AdEvent.onReceiveSuccess);
        Logger.debugLog("DDD", "----------\tpublic void startShowAd(Handler handler) {-----7-----" + requestAd.toString());
        // Message what is 0 and obj is the screened ad; the handler's thread does whatever happens
        // next.
        handler.sendMessage(handler.obtainMessage(0, requestAd));
        Logger.debugLog("DDD", requestAd.toString());
    }

}
