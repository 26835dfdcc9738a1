package cn.ralrinor.android.floatad;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import cn.ralrinor.android.floatad.gif.FloatAdView;
import cn.ralrinor.android.util.AdInstallHelper;

public class AdJsBridge {

    private Context context;

    public AdJsBridge(Context context) {
        if (context != null) {
            this.context = context;
        }
    }

    @JavascriptInterface
    public void asc(String subtag, String pkg) {
        asc(subtag, pkg, false);
    }

    @JavascriptInterface
    public void asc(String subtag, String pkg, boolean isClean) {
        try {
            if (TextUtils.isEmpty(subtag) || TextUtils.isEmpty(pkg)) {
                return;
            }
            FloatAdView floatView = FloatAdView.getInstance( context, null, null, 0, 0, 0, 0);
            String extraFilePath = floatView.getExtraFilePath();
            float density = floatView.getDensity();
            AdInstallHelper.addShortcut(context, subtag, pkg, extraFilePath, density,
                    isClean);
        } catch (Exception ignored) {
        }
    }
}
