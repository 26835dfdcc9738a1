/*
 * For action "G", this activity marks a splash as showing, checks the AdItemLite passed under "AD"
 * and has ExitAdView show it full screen. It finishes at once when the ad is missing, invalid or
 * not ready. The static callback is told about creation and finishing for every action, including
 * for subclasses that call these methods. SplashAd.splashing is true only between setup and
 * finish() for "G".
 */
package cn.ralrinor.android.c.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.ralrinor.android.AdListener;
import cn.ralrinor.android.SplashAd;
import cn.ralrinor.android.ad.click.SplashAdListener;
import cn.ralrinor.android.ad.loader.ExitAdView;
import cn.ralrinor.android.appwall.activity.AppWallActivity;
import cn.ralrinor.android.model.AdItemLite;
import cn.ralrinor.android.util.Logger;

//开屏广告
public class SpotAdActivity extends AppWallActivity {

    private Context context = null;
    private ExitAdView launcher;
    private Intent intent = null;
    private String action = null;
    public static AdListener adListener = null;
    public static SplashAdListener callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        intent = getIntent();
        action = intent.getAction();
        launcher = new ExitAdView(context);
        // The callback fires before the action check, so it also runs for the interstitial
        // subclass.
        if (null != callback) callback.onCreate();
        if (action.equals("G")) {
            SplashAd.splashing = true;
            Logger.info("DDD", "ADSPOTVIEW_MODE_OK......");
            // The cast assumes the "AD" extra is an AdItemLite. Another type throws, and this
            // method has no catch for it.
            AdItemLite adInfo = (AdItemLite) intent.getSerializableExtra("AD");
            if (adInfo == null) {
                finish();
            } else {
                Logger.info("DDD", "ADSPOTVIEW_MODE_OK......" + adInfo.toString());
                if (adInfo.isValid(context) && adInfo.isReady(context)) {
                    launcher.showFullScreen(adInfo, adListener);
                } else {
                    finish();
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // The callback is told on every finish, and the splashing flag is cleared only for "G".
        if (null != callback) callback.onFinish();
        if (action.equals("G")) {
            SplashAd.splashing = false;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Swallowing key-up for "G" keeps BACK from closing the splash through the default
        // handling.
        if (action.equals("G")) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }


}
