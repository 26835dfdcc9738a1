/*
 * For intent action "I", this activity checks the serialized ad passed under "AD", reads size and
 * border settings from the extras and asks ExitAdView to draw the interstitial. The superclass
 * onCreate runs first with the same intent. Its "G" branch is skipped here, but its callback hooks
 * still fire. InterstitialAd.showing is true from setup until finish(), and while the action is
 * "I" key-up events are swallowed. The listener comes from a static field, so it has to be
 * assigned before the activity starts.
 */
package cn.ralrinor.android.c.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.ralrinor.android.AdListener;
import cn.ralrinor.android.InterstitialAd;
import cn.ralrinor.android.InterstitialSize;
import cn.ralrinor.android.ad.loader.ExitAdView;
import cn.ralrinor.android.model.AdItemSimple;
import cn.ralrinor.android.model.ApkAdInfo;
import cn.ralrinor.android.model.BaseAdInfo;
import cn.ralrinor.android.util.DeviceInfo;
import cn.ralrinor.android.util.Logger;

//插屏广告
public class InterstitialAdActivity extends SpotAdActivity {

    private Context context = null;
    private ExitAdView launcher;
    private Intent intent = null;
    private String action = null;
    /**
     * Static, so its value is shared by every instance and stays set after this activity finishes.
     */
    public static AdListener adListener2 = null;

    /**
     * Runs the splash setup in the superclass first, then the interstitial setup. Any exception
     * during setup finishes the activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            context = this;
            intent = getIntent();
            action = intent.getAction();
            launcher = new ExitAdView(context);
            // Any other action leaves the activity with only the superclass setup.
            if (action.equals("I")) {
                InterstitialAd.showing = true;
                Logger.info("DDD", "INTERSTITIAL_AD_MODE_OK......");
                BaseAdInfo adInfo = (BaseAdInfo) intent.getSerializableExtra("AD");
                if (adInfo == null) {
                    finish();
                    return;
                }
                Logger.info("DDD", "INTERSTITIAL_AD_MODE_OK......" + adInfo.toString());
                // Only these two concrete types are checked for validity and readiness. Other
                // BaseAdInfo subclasses go straight to display.
                if (adInfo instanceof AdItemSimple) {
                    AdItemSimple item = (AdItemSimple) adInfo;
                    if (item == null || !item.isValid(this) || !item.isReady(context)) {
                        finish();
                        return;
                    }
                }
                if (adInfo instanceof ApkAdInfo) {
                    ApkAdInfo item = (ApkAdInfo) adInfo;
                    if (item == null || !item.isValid(this) || !item.isReady(context)) {
                        finish();
                        return;
                    }
                }


                // These defaults are overwritten by the extras below. A missing int extra becomes
                // 0, and a missing "size" makes the equals call throw, which the outer catch turns
                // into finish().
                int width = 300;
                int height = 250;
                String size = "SIZE_300X250";
                String borderType = "none";
                int borderResId = 0;
                int closeResId = 0;

                width = intent.getExtras().getInt("width");
                height = intent.getExtras().getInt("height");
                size = intent.getExtras().getString("size");
                borderResId = intent.getExtras().getInt("borderResId");
                closeResId = intent.getExtras().getInt("closeResId");
                borderType = intent.getExtras().getString("borderType");

                Logger.info("DDD", "INTERSTITIAL_AD_MODE_OK......" + borderResId + "---" + closeResId + "");
                Logger.info("DDD", "INTERSTITIAL_AD_MODE_OK......" + width + "" + height);

                // When the size is full screen, the sides are swapped to match the screen's
                // orientation. For example, on a 1080 by 1920 portrait screen, extras of 480 by
                // 320 become width 320 and height 480. A square size or a square screen is left
                // unchanged.
                if (size.equals(InterstitialSize.FULL_SCREEN.name())) {
                    // 全屏时让宽高方向与屏幕方向一致
                    Logger.info("INTERSTITIAL_AD_MODE_OK", DeviceInfo.getScreenWidth(context) + "" + DeviceInfo.getScreenHeight(context) + "----" + width + "" + height);
                    if (DeviceInfo.getScreenWidth(context) > DeviceInfo.getScreenHeight(context)) {
                        if (width < height) {
                            int temp = width;
                            width = height;
                            height = temp;
                            Logger.info("INTERSTITIAL_AD_MODE_OK", "1----" + width + "" + height);
                        }
                    }

                    if (DeviceInfo.getScreenWidth(context) < DeviceInfo.getScreenHeight(context)) {
                        if (width > height) {
                            int temp = width;
                            width = height;
                            height = temp;
                            Logger.info("INTERSTITIAL_AD_MODE_OK", "2----" + width + "" + height);
                        }
                    }
                }
                Logger.info("INTERSTITIAL_AD_MODE_OK", "INTERSTITIAL_AD_MODE_OK......" + width + "" + height);
                launcher.showExitAd(adInfo, width, height, size, borderType, borderResId, closeResId, adListener2);

            }
        } catch (Exception e) {
            // Any failure during setup closes the activity instead of leaving it blank.
            finish();
        }

    }

    @Override
    public void finish() {
        super.finish();
        // The flag is cleared only for the action that set it. super.finish() also runs the splash
        // callback's onFinish.
        if (action.equals("I")) {
            InterstitialAd.showing = false;
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consuming every key-up, including BACK, stops Activity from running its default back
        // handling, which it triggers on key-up. Closing is then left to the ad view.
        if (action.equals("I")) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

}
