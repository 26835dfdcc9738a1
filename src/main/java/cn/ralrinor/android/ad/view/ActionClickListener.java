/*
 * Click handler that, when the owning full-screen view's app info has a non-empty download
 * address, reports event code 1 for this ad and then passes that address and app info to the
 * install-or-download helper.
 */
package cn.ralrinor.android.ad.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.ralrinor.android.action2.AdLauncher;
import cn.ralrinor.android.model.ApkAdInfo;
import cn.ralrinor.android.util.ApkUtils;

class ActionClickListener implements View.OnClickListener {
    private final Context context;
    private final ApkAdInfo ad;
    final FullScreenAppView owner;

    ActionClickListener(FullScreenAppView owner,Context context, ApkAdInfo ad) {
        this.owner = owner;
        this.context = context;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        try {
            // The address is read from the owner at click time, not captured in the constructor.
            String downloadUrl = owner.appInfo.getDown();
            if (!TextUtils.isEmpty(downloadUrl)) {
                AdLauncher.reportEvent(context, ad, 1);
                ApkUtils.startInstallOrDownload(context, owner.appInfo, downloadUrl);
            }

        } catch (Exception e) {
        }
    }

}
