/*
 * Builds the view for each kind of banner ad and swaps it into an AdView. Each show method reads
 * the banner size from the AdView, sizes the AdView to it, and builds one ad view. It then adds
 * that view to an empty AdView, or, when one old view is there, adds the new one and runs the exit
 * animation chosen by the AdView's change mode on the old one before removing it. Web ads are
 * built here but added later by ShowAdRunnable once their page loads, through this object's
 * package-visible fields. A close button can be put on the new view, and listeners get onAdSwitch
 * on a swap and onPresentScreen after a show.
 */
package cn.ralrinor.android.ad.loader;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.ralrinor.android.AdView;
import cn.ralrinor.android.ad.view.BannerAdView;
import cn.ralrinor.android.ad.view.RichAdView;
import cn.ralrinor.android.ad.view.ImageAdContainer;
import cn.ralrinor.android.ad.view.TextBannerView;
import cn.ralrinor.android.ads.AdConfigLoader;
import cn.ralrinor.android.ads.AdEvent;
import cn.ralrinor.android.ads.AdEventDispatcher;
import cn.ralrinor.android.web.widget.AdWebView;
import cn.ralrinor.android.model.ApkAdInfo;
import cn.ralrinor.android.model.BaseAdInfo;
import cn.ralrinor.android.model.SlotAdInfo;
import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.BitmapLoader;
import cn.ralrinor.android.util.Logger;

public class BannerContainer {

    /**
     * Host view; package-visible because AdWebViewClient, ShowAdRunnable and CloseClickListener
     * reach into it directly.
     */
    AdView adView;
    /**
     * Params for the most recent ad view; kept in a field so ShowAdRunnable can add the web layout
     * with the params showWebAdView set up.
     */
    RelativeLayout.LayoutParams layoutParams;
    Context context;
    /**
     * True until the first page of the current web ad finishes; AdWebViewClient clears it so the
     * swap is posted once.
     */
    boolean firstLoad = true;
    /**
     * Banner size in dp, rewritten by each show method from the AdView's banner size string and
     * reset to 320 by 50 when parsing fails; ShowAdRunnable reads the values at run time to size
     * the AdView.
     */
    int adWidth = 320;
    int adHeight = 50;
    /**
     * Read once in the constructor and used only by showBannerAdView to turn dp into pixels.
     */
    private float density;
    private ImageAdContainer textAdView;
    private ProgressBar progressBar;
    private AdWebView webView;
    /**
     * Change mode read once at construction, so later changes on the AdView aren't seen. Mode 1
     * slides the old view down by the parent's height, 2 slides it right by the parent's width, 3
     * fades it, and any other value replaces it without animation.
     */
    int adType;
    /**
     * Address loaded by the last web ad; for a zip ad it is a file URL to the first HTML file the
     * loader lists.
     */
    String url = "";
    private TextBannerView appAdView;
    private RichAdView richAdView;
    private BannerAdView picAdView;
    /**
     * Animation objects live in fields shared with ShowAdRunnable and are replaced on every swap.
     */
    AnimationSet animationSet;
    TranslateAnimation translateAnimation;
    AlphaAnimation alphaAnimation;

    public BannerContainer(Context context, AdView adView) {
        this.context = context;
        this.adView = adView;
        density = this.context.getResources().getDisplayMetrics().density;
        adType = adView.getChangeMode();
    }

    /**
     * The show wrappers pass 0 for addClose, so a close button is added, and swallow any exception
     * so a failed render doesn't reach the caller.
     */
    public void showTextAd(BaseAdInfo item) {
        try {
            showTextAdView(item, 0);
        } catch (Exception ignored) {
        }
    }

    public void showRichAd(BaseAdInfo item) {
        try {
            showRichAdView(item, 0);
        } catch (Exception ignored) {
        }
    }

    public void showAppAd(SlotAdInfo item) {
        try {
            showAppAdView(item, 0);
        } catch (Exception ignored) {

        }
    }

    /**
     * Shows a one-line app ad 23 dp high. Unlike the other show methods, it adds the view only
     * when the title is non-empty, and a swap from one old child has no animation whatever the
     * change mode.
     */
    public void showAppAdView(SlotAdInfo item, int addClose) {
        try {
            // More than one child means earlier views were left behind; clearing them restores the
            // zero-or-one child state the branches below test for.
            if (adView.getChildCount() > 1) {
                adView.removeAllViews();
            }
            appAdView = new TextBannerView(context, item);
            appAdView.setTextColor(adView.getTextColor());
            appAdView.setBackgroundHex(adView.getBackgroundColor());
            appAdView.setBackgroundAlpha(adView.getBackgroundTransparent());
            appAdView.populate();

            // With one old child, the old view is removed before the new one is added, so nothing
            // is animated here.
            if (adView.getChildCount() == 1
                    && item.getTitle() != null
                    && item.getTitle().length() > 0) {
                adView.removeAllViews();
                adView.addView(appAdView);
                AdEventDispatcher.dispatchEvent(
                        adView.getAdViewListener(),
                        AdEvent.onAdSwitch);
                adView.setVisibility(View.VISIBLE);
            } else if (adView.getChildCount() == 0
                    && item.getTitle() != null
                    && item.getTitle().length() > 0) {
                adView.addView(appAdView);
                adView.setVisibility(View.VISIBLE);
            }

            // The 23 dp height is written to both the app view's params and the AdView's own
            // params, so the banner shrinks to the one-line view.
            layoutParams = (RelativeLayout.LayoutParams) appAdView.getLayoutParams();
            layoutParams.height = AduuUtils.dpToPx(context, 23);
            LayoutParams viewParams = adView.getLayoutParams();
            viewParams.height = AduuUtils.dpToPx(context, 23);
            adView.setLayoutParams(viewParams);

            // addClose 0 adds a close button to the ad view; any other value leaves it off.
            if (addClose == 0) {
                addCloseButton(context, appAdView);
            }

            // adView 事件通知
            AdEventDispatcher.dispatchEvent(
                    adView.getAdViewListener(),
                    AdEvent.onPresentScreen);
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows a rich ad sized to the banner, swapping out any current view with the animation for
     * adType.
     */
    public void showRichAdView(BaseAdInfo richAdInfo, final int addClose) {
        try {
            if (adView.getChildCount() > 1) {
                adView.removeAllViews();
            }

            try {
                // For example 320S50 splits into 320 and 50; a missing part, a non-number or a
                // null size string lands in the catch and gives 320 by 50.
                String[] split = adView.getBannerSize().split("S");
                adWidth = Integer.parseInt(split[0]);
                adHeight = Integer.parseInt(split[1]);
            }catch (Exception e){
                adWidth = 320;
                adHeight = 50;
            }

            // The new view is centred and sized to the banner in pixels, and the AdView gets the
            // same pixel size.
            layoutParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.width = AduuUtils.dpToPx(context, adWidth);
            layoutParams.height = AduuUtils.dpToPx(context, adHeight);

            LayoutParams viewParams = adView.getLayoutParams();
            viewParams.width = AduuUtils.dpToPx(context, adWidth);
            viewParams.height = AduuUtils.dpToPx(context, adHeight);
            adView.setLayoutParams(viewParams);

            richAdView = new RichAdView(context, richAdInfo, adWidth, adHeight);
            richAdView.setTextColorCode(adView.getTextColor());
            richAdView.setBackgroundColorCode(adView.getBackgroundColor());
            richAdView.setBackgroundAlphaText(adView.getBackgroundTransparent());
            richAdView.populate();

            // Exactly one child is the ad being replaced. The new view is added as the second
            // child, so index 0 is still the old view when its animation starts and it is removed.
            if (adView.getChildCount() == 1) {
                switch (adType) {
                    case 1:
                        adView.addView(richAdView, layoutParams);
                        adView.setVisibility(View.VISIBLE);
                        // Mode 1: the old view moves down by the full parent height over 1000 ms
                        // while x moves 1 pixel; FillAfter keeps the end position.
                        animationSet = new AnimationSet(true);
                        translateAnimation = new TranslateAnimation(
                                Animation.ABSOLUTE, 0,
                                Animation.ABSOLUTE, 1.0f,
                                Animation.RELATIVE_TO_PARENT, 0,
                                Animation.RELATIVE_TO_PARENT, 1.0f);
                        translateAnimation.setDuration(1000);
                        animationSet.setFillAfter(true);
                        animationSet.setFillBefore(false);
                        animationSet.addAnimation(translateAnimation);
                        adView.getChildAt(0).startAnimation(animationSet);
                        adView.removeView(adView.getChildAt(0));
                        break;
                    case 2:
                        adView.addView(richAdView, layoutParams);
                        adView.setVisibility(View.VISIBLE);
                        // Mode 2 mirrors mode 1: the old view moves right by the parent's width
                        // over 1000 ms while y moves 1 pixel.
                        animationSet = new AnimationSet(true);
                        translateAnimation = new TranslateAnimation(
                                Animation.RELATIVE_TO_PARENT, 0,
                                Animation.RELATIVE_TO_PARENT, 1.0f,
                                Animation.ABSOLUTE, 0,
                                Animation.ABSOLUTE, 1.0f);
                        translateAnimation.setDuration(1000);
                        animationSet.setFillAfter(true);
                        animationSet.setFillBefore(false);
                        animationSet.addAnimation(translateAnimation);
                        adView.getChildAt(0).startAnimation(animationSet);
                        adView.removeView(adView.getChildAt(0));
                        break;
                    case 3:
                        adView.addView(richAdView, layoutParams);
                        adView.setVisibility(View.VISIBLE);
                        animationSet = new AnimationSet(true);
                        // Mode 3 fades the old view from opaque to clear over 500 ms.
                        alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                        alphaAnimation.setDuration(500);
                        animationSet.addAnimation(alphaAnimation);
                        adView.getChildAt(0).startAnimation(animationSet);
                        adView.removeView(adView.getChildAt(0));
                        adView.setVisibility(View.VISIBLE);
                        break;
                    // Any other mode clears the AdView first and adds the new view without
                    // animation.
                    default:
                        adView.removeAllViews();
                        adView.addView(richAdView, layoutParams);
                        adView.setVisibility(View.VISIBLE);
                        break;
                }
                // onAdSwitch fires only when an old ad was replaced; a first show goes through the
                // zero-child branch instead.
                AdEventDispatcher.dispatchEvent(
                        adView.getAdViewListener(),
                        AdEvent.onAdSwitch);
            } else if (adView.getChildCount() == 0) {
                adView.addView(richAdView, layoutParams);
                adView.setVisibility(View.VISIBLE);
            }

            if (addClose == 0) {
                addCloseButton(context, richAdView);
            }

            // adView 事件通知
            AdEventDispatcher.dispatchEvent(
                    adView.getAdViewListener(), AdEvent.onPresentScreen);
        } catch (Exception ignored) {
        }
    }

    /**
     * Puts a 20 by 20 dp close button at the top right of the given view, loaded through
     * BitmapLoader from the close.png image. The alignment rules only take effect when the
     * container lays out children as a RelativeLayout. The click goes to CloseClickListener, which
     * clears and hides this object's AdView.
     */
    void addCloseButton(Context context, ViewGroup container) {
        final Button closeButton = new Button(context);
        final RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.height = AduuUtils.dpToPx(this.context, 20);
        closeParams.width = AduuUtils.dpToPx(this.context, 20);
        closeButton.setBackgroundDrawable(new BitmapDrawable(BitmapLoader.loadBitmap(context, "aduu_res/close.png", true)));
        container.addView(closeButton, closeParams);
        closeButton.setOnClickListener(new CloseClickListener(this));
    }

    /**
     * Unlike the other show methods, this body has no catch, so exceptions reach the caller;
     * showTextAd is the wrapper that swallows them.
     */
    public void showTextAdView(BaseAdInfo textAdInfo, int addClose) {
        if (adView.getChildCount() > 1) {
            adView.removeAllViews();
        }

        try {
            // Same parsing as the other show methods: the width is the part before S and the
            // height the part after, with any failure giving 320 by 50.
            String[] split = adView.getBannerSize().split("S");
            adWidth = Integer.parseInt(split[0]);
            adHeight = Integer.parseInt(split[1]);
        }catch (Exception e){
            adWidth = 320;
            adHeight = 50;
        }

        layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        layoutParams.width = AduuUtils.dpToPx(context, adWidth);
        layoutParams.height = AduuUtils.dpToPx(context, adHeight);

        LayoutParams viewParams = adView.getLayoutParams();
        viewParams.width = AduuUtils.dpToPx(context, adWidth);
        viewParams.height = AduuUtils.dpToPx(context, adHeight);
        adView.setLayoutParams(viewParams);

        // The image container is built with the dp size and shown before it is added; only the
        // transparency is taken from the AdView, not its text or background colour.
        textAdView = new ImageAdContainer(context,textAdInfo, adWidth, adHeight);
        textAdView.setAlphaValue(adView.getBackgroundTransparent());
        textAdView.show();

        Logger.debugLog("init1",System.currentTimeMillis()+"---------"+adView.getChildCount());

        // Same swap rules as showRichAdView; in modes 1 and 2 the AdView is made visible after the
        // old view is removed, not before.
        if (adView.getChildCount() == 1) {
            switch (adType) {
                case 1:
                    adView.addView(textAdView, layoutParams);
                    animationSet = new AnimationSet(true);
                    translateAnimation = new TranslateAnimation(
                            Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, 1.0f,
                            Animation.RELATIVE_TO_PARENT, 0,
                            Animation.RELATIVE_TO_PARENT, 1.0f);
                    translateAnimation.setDuration(1000);
                    animationSet.setFillAfter(true);
                    animationSet.setFillBefore(false);
                    animationSet.addAnimation(translateAnimation);
                    adView.getChildAt(0).startAnimation(animationSet);
                    adView.removeView(adView.getChildAt(0));
                    adView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    adView.addView(textAdView, layoutParams);
                    animationSet = new AnimationSet(true);
                    translateAnimation = new TranslateAnimation(
                            Animation.RELATIVE_TO_PARENT, 0,
                            Animation.RELATIVE_TO_PARENT, 1.0f,
                            Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, 1.0f);
                    translateAnimation.setDuration(1000);
                    animationSet.setFillAfter(true);
                    animationSet.setFillBefore(false);
                    animationSet.addAnimation(translateAnimation);
                    adView.getChildAt(0).startAnimation(animationSet);
                    adView.removeView(adView.getChildAt(0));
                    adView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    adView.addView(textAdView, layoutParams);
                    adView.setVisibility(View.VISIBLE);
                    animationSet = new AnimationSet(true);
                    alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                    alphaAnimation.setDuration(500);
                    animationSet.addAnimation(alphaAnimation);
                    adView.getChildAt(0).startAnimation(animationSet);
                    adView.removeView(adView.getChildAt(0));
                    adView.setVisibility(View.VISIBLE);
                    break;
                default:
                    adView.removeAllViews();
                    adView.addView(textAdView, layoutParams);
                    adView.setVisibility(View.VISIBLE);
                    break;
            }
            AdEventDispatcher.dispatchEvent(adView.getAdViewListener(),AdEvent.onAdSwitch);
        } else if (adView.getChildCount() == 0) {
            adView.addView(textAdView, layoutParams);
            adView.setVisibility(View.VISIBLE);
        }

        // The close button goes on the text ad view itself, so removing that view also removes the
        // button.
        if (addClose == 0) {
            addCloseButton(context, textAdView);
        }

        // adView 事件通知
        AdEventDispatcher.dispatchEvent(adView.getAdViewListener(),AdEvent.onPresentScreen);
        Logger.debugLog("init5",System.currentTimeMillis()+"");
    }

    public void showWebAd(SlotAdInfo item) {
        try {
            showWebAdView(item, 0);
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds a web ad but doesn't attach it. The web view goes into a new RelativeLayout, and
     * AdWebViewClient hands that layout to ShowAdRunnable after the first page finishes; that is
     * where it is added to the AdView.
     */
    public void showWebAdView(SlotAdInfo item, final int addClose) {
        try {
            if (adView.getChildCount() > 1) {
                adView.removeAllViews();
            }

            try {
                String[] split = adView.getBannerSize().split("S");
                adWidth = Integer.parseInt(split[0]);
                adHeight = Integer.parseInt(split[1]);
            }catch (Exception e){
                adWidth = 320;
                adHeight = 50;
            }

            final RelativeLayout layout = new RelativeLayout(context);
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);

            // URLs ending in .zip, .Zip or .ZIP are treated as packaged HTML. The first listed
            // HTML file is loaded as a local file URL, and an empty list throws into the outer
            // catch, so nothing is built. Any other casing goes to the URL as given.
            if (item.getUrl().endsWith(".zip") || item.getUrl().endsWith(".Zip")
                    || item.getUrl().endsWith(".ZIP")) {
                AdConfigLoader loader = new AdConfigLoader(context);
                String[] names = loader.listHtmlFiles(item.getUrl());
                url = "file://" + names[0];
            } else {
                url = item.getUrl();
            }

            // The same value 2 is passed to the web view and to AdWebViewClient as the from
            // argument.
            webView = new AdWebView(context, progressBar, url, item, 2);
            webView.requestFocus(View.FOCUS_DOWN);
            // Cached content is used when present, otherwise the network; zoom controls and scroll
            // bars are turned off.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
            webView.setWebViewClient(new AdWebViewClient(this, context, item, 2, layout, addClose, item));

            // Reset for this ad so its first onPageFinished posts the swap, even if an earlier web
            // ad already cleared the flag.
            firstLoad = true;

            // The field keeps these params because ShowAdRunnable reuses them later. The same
            // object sizes the web view inside its layout here and the layout inside the AdView
            // there, centred at the banner's pixel size.
            layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            layoutParams.width = AduuUtils.dpToPx(context, adWidth);
            layoutParams.height = AduuUtils.dpToPx(context, adHeight);

            layout.addView(webView, layoutParams);
        } catch (Exception ignored) {
        }

    }

    /**
     * Shows a picture ad with the same swap rules as showRichAdView. The log call runs before the
     * try, so a null item throws to the caller.
     */
    public void showBannerAdView(ApkAdInfo item, final int addClose) {
        Logger.debugLog("BannerAppAdContainer", item.toString());
        try {
            if (adView.getChildCount() > 1) {
                adView.removeAllViews();
            }

            try {
                String[] split = adView.getBannerSize().split("S");
                adWidth = Integer.parseInt(split[0]);
                adHeight = Integer.parseInt(split[1]);
            }catch (Exception e){
                adWidth = 320;
                adHeight = 50;
            }

            layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Pixels come from density rounded to nearest, e.g. 50 dp at density 1.5 gives 75.5,
            // cut to 75; the AdView below is sized with dpToPx instead.
            layoutParams.width = (int) (adWidth * density + 0.5f);
            layoutParams.height = (int) (adHeight * density + 0.5f);

            LayoutParams viewParams = adView.getLayoutParams();
            viewParams.width = AduuUtils.dpToPx(context, adWidth);
            viewParams.height = AduuUtils.dpToPx(context, adHeight);

            adView.setLayoutParams(viewParams);

            picAdView = new BannerAdView(context, item, adWidth, adHeight);
            picAdView.bind();

            Logger.debugLog("adView", adType + "");

            // Mode 1 slides the old view down, 2 slides it right, 3 fades it, and others replace
            // without animation; onAdSwitch fires only on a swap.
            if (adView.getChildCount() == 1) {
                switch (adType) {
                    case 1:
                        adView.addView(picAdView, layoutParams);
                        adView.setVisibility(View.VISIBLE);
                        animationSet = new AnimationSet(true);
                        translateAnimation = new TranslateAnimation(
                                Animation.ABSOLUTE, 0,
                                Animation.ABSOLUTE, 1.0f,
                                Animation.RELATIVE_TO_PARENT, 0,
                                Animation.RELATIVE_TO_PARENT, 1.0f);
                        translateAnimation.setDuration(1000);
                        animationSet.setFillAfter(true);
                        animationSet.setFillBefore(false);
                        animationSet.addAnimation(translateAnimation);
                        adView.getChildAt(0).startAnimation(animationSet);
                        adView.removeView(adView.getChildAt(0));
                        break;
                    case 2:
                        adView.addView(picAdView, layoutParams);
                        adView.setVisibility(View.VISIBLE);
                        animationSet = new AnimationSet(true);
                        translateAnimation = new TranslateAnimation(
                                Animation.RELATIVE_TO_PARENT, 0,
                                Animation.RELATIVE_TO_PARENT, 1.0f,
                                Animation.ABSOLUTE, 0,
                                Animation.ABSOLUTE, 1.0f);
                        translateAnimation.setDuration(1000);
                        animationSet.setFillAfter(true);
                        animationSet.setFillBefore(false);
                        animationSet.addAnimation(translateAnimation);
                        adView.getChildAt(0).startAnimation(animationSet);
                        adView.removeView(adView.getChildAt(0));
                        break;
                    case 3:
                        adView.addView(picAdView, layoutParams);
                        adView.setVisibility(View.VISIBLE);
                        animationSet = new AnimationSet(true);
                        alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                        alphaAnimation.setDuration(500);
                        animationSet.addAnimation(alphaAnimation);
                        adView.getChildAt(0).startAnimation(animationSet);
                        adView.removeView(adView.getChildAt(0));
                        adView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        adView.removeAllViews();
                        adView.addView(picAdView, layoutParams);
                        adView.setVisibility(View.VISIBLE);
                        break;
                }
                AdEventDispatcher.dispatchEvent(adView.getAdViewListener(), AdEvent.onAdSwitch);
            } else if (adView.getChildCount() == 0) {
                adView.addView(picAdView, layoutParams);
                adView.setVisibility(View.VISIBLE);
            }

            // 0 puts the close button on the picture view; any other value skips it.
            if (addClose == 0) {
                addCloseButton(context, picAdView);
            }


            AdEventDispatcher.dispatchEvent(adView.getAdViewListener(), AdEvent.onPresentScreen);
        } catch (Exception ignored) {
        }
    }

    /**
     * No catch is needed here beyond the one inside showBannerAdView, except for the null case
     * noted there.
     */
    public void showBannerAd(ApkAdInfo item) {
        showBannerAdView(item, 0);
    }
}
