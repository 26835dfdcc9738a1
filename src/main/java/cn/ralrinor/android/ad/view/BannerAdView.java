/*
 * Builds a banner row for one APK ad: an icon on the left, then a bold one-line title with a grey
 * one-line description below it, inside a content panel inset from a light grey background. The
 * constructor only stores the ad and converts the requested size with dpToPx. No children exist
 * until bind() is called. bind() chooses one of two layouts from the ad's more-app flag and then
 * reports the ad as shown. Every dimension is multiplied by scale, which is taken from a 50-unit
 * design height, so a taller banner gets proportionally larger icons, margins and text.
 */
package cn.ralrinor.android.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralrinor.android.action2.AdLauncher;
import cn.ralrinor.android.appwall.theme.Backgrounds;
import cn.ralrinor.android.model.ApkAdInfo;
import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.BitmapLoader;
import cn.ralrinor.android.util.NinePatchUtil;
import cn.ralrinor.android.widget.MarqueeTextView;

public class BannerAdView extends RelativeLayout {

    ImageView iconView;
    MarqueeTextView titleView;
    MarqueeTextView descView;
    Button moreButton;
    LayoutParams iconParams;
    LayoutParams titleParams;
    LayoutParams descParams;
    LayoutParams moreParams;
    RelativeLayout moreContainer;
    LayoutParams moreContainerParams;
    RelativeLayout contentLayout;
    LayoutParams contentParams;
    Context context;
    /**
     * The defaults stay in place only when the constructor returns early for a null ad; otherwise
     * width and height hold the values returned by dpToPx.
     */
    int width = 320;
    int height = 50;
    ApkAdInfo ad = null;
    /**
     * The converted height divided by 50. If dpToPx turns 50 into 100, scale is 2.0, the icon
     * becomes 80 px square and the panel margins become 4 px.
     */
    private float scale;

    @SuppressWarnings("deprecation")
    public BannerAdView(Context context, ApkAdInfo ad, int width, int height) {
        super(context);
        // A null ad hides the view and leaves ad and context null. bind() dereferences ad, so it
        // may only be called on views built with a real ad.
        if (ad == null) {
            setVisibility(View.GONE);
            return;
        }
        this.ad = ad;
        this.context = context;

        this.width = AduuUtils.dpToPx(context, width);
        this.height = AduuUtils.dpToPx(context, height);
        scale = this.height / 50f;
    }

    /**
     * Each call adds another content panel and listener, because neither builder removes existing
     * children, so it is meant to run once per view.
     */
    public void bind() {
        // A null or empty flag, or any value other than "2", selects the default layout, and
        // exactly "2" selects the layout with the extra button. The two conditions are
        // complementary, so each call builds exactly one layout.
        if (TextUtils.isEmpty(ad.getMoreApp()) || !ad.getMoreApp().equals("2")) {
            buildDefaultLayout();
        }
        if ("2".equals(ad.getMoreApp())) {
            buildMoreLayout();
        }
        // The shown report is sent only after a layout has been attached.
        AdLauncher.showAd(context, ad);
    }

    @SuppressWarnings("deprecation")
    private void buildDefaultLayout() {
        setBackgroundColor(Color.parseColor("#E0E0E0"));
        contentLayout = new RelativeLayout(context);
        contentParams = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        contentLayout.setBackgroundDrawable(Backgrounds
                .getBannerBackground(context));
        contentParams.setMargins((int) (2 * scale), (int) (2 * scale),
                (int) (2 * scale), (int) (2 * scale));
        iconView = new ImageView(context);
        // Id 101 lets the title and description be placed RIGHT_OF the icon. Id 102 lets the
        // description be placed BELOW the title. These ids are resolved among the children of
        // contentLayout.
        iconView.setId(101);
        // 40 of 50 design units. At scale 1 this gives a 40 px icon, centred vertically with 6 px
        // on each side.
        iconParams = new LayoutParams((int) (40 * scale), (int) (40 * scale));
        iconParams.addRule(RelativeLayout.ALIGN_LEFT);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconParams.leftMargin = (int) (scale * 6);
        iconParams.rightMargin = (int) (scale * 6);
        titleView = new MarqueeTextView(context);
        titleParams = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        titleView.setId(102);
        titleView.setTextColor(Color.BLACK);
        // The size is worked out in pixels from scale and converted with pxToDip before being
        // passed to setTextSize, whose default unit is scaled pixels. At scale 1 the value
        // converted is 16 px.
        titleView.setTextSize(AduuUtils.pxToDip(context, 16 * scale));
        titleView.setMaxLines(1);
        titleParams.topMargin = (int) (4 * scale);
        // In this layout the title and description fill to the right edge, less 10 scaled units,
        // because there is no button beside them.
        titleParams.rightMargin = (int) (10 * scale);
        titleParams.addRule(RelativeLayout.RIGHT_OF, 101);
        descView = new MarqueeTextView(context);
        descView.setTextSize(AduuUtils.pxToDip(context, 10 * scale));
        descView.setLines(1);
        descView.setTextColor(Color.GRAY);
        iconView.setImageBitmap(BitmapLoader.getBitmap(context,
                ad.getIcon()));
        titleView
                .setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        descView
                .setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        descParams = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        descParams.topMargin = (int) (scale);
        descParams.rightMargin = (int) (10 * scale);
        descParams.addRule(RelativeLayout.RIGHT_OF, 101);
        descParams.addRule(RelativeLayout.BELOW, 102);
        titleView.setMarqueeText(ad.getAppName());
        descView.setMarqueeText(ad.getSimpleMemo());

        contentLayout.addView(iconView, iconParams);
        contentLayout.addView(titleView, titleParams);
        contentLayout.addView(descView, descParams);
        addView(contentLayout, contentParams);
        // In this layout the whole banner is the only click target.
        setOnClickListener(new BannerAdLaunchListener(this));
    }

    // 带“查看更多”按钮的布局
    @SuppressWarnings("deprecation")
    private void buildMoreLayout() {
        setBackgroundColor(Color.parseColor("#E0E0E0"));
        contentLayout = new RelativeLayout(context);
        contentParams = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        contentLayout.setBackgroundDrawable(Backgrounds
                .getBannerBackground(context));
        contentParams.setMargins((int) (2 * scale), (int) (2 * scale),
                (int) (2 * scale), (int) (2 * scale));
        iconView = new ImageView(context);
        iconView.setId(101);
        iconParams = new LayoutParams((int) (40 * scale), (int) (40 * scale));
        iconParams.addRule(RelativeLayout.ALIGN_LEFT);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconParams.leftMargin = (int) (scale * 6);
        iconParams.rightMargin = (int) (scale * 6);
        titleView = new MarqueeTextView(context);
        titleParams = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        titleView.setId(102);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(AduuUtils.pxToDip(context, 16 * scale));
        titleView.setMaxLines(1);
        titleParams.topMargin = (int) (4 * scale);
        titleParams.rightMargin = (int) (2 * scale);
        titleParams.addRule(RelativeLayout.RIGHT_OF, 101);
        descView = new MarqueeTextView(context);
        descView.setTextSize(AduuUtils.pxToDip(context, 10 * scale));
        descView.setLines(1);
        descView.setTextColor(Color.GRAY);
        iconView.setImageBitmap(BitmapLoader.getBitmap(context,
                ad.getIcon()));
        titleView
                .setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        descView
                .setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        descParams = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        descParams.topMargin = (int) (scale);
        descParams.rightMargin = (int) (2 * scale);
        descParams.addRule(RelativeLayout.RIGHT_OF, 101);
        descParams.addRule(RelativeLayout.BELOW, 102);
        titleView.setMarqueeText(ad.getAppName());
        descView.setMarqueeText(ad.getSimpleMemo());

        // Id 103 is the anchor that the title and description are later placed LEFT_OF.
        moreContainer = new RelativeLayout(context);
        moreContainer.setId(103);
        // The container is as tall as the banner's pixel height, and CENTER_IN_PARENT centres the
        // 30-unit button inside it.
        moreContainerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        moreContainerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        moreContainerParams.rightMargin = (int) (scale * 6);
        moreContainerParams.leftMargin = (int) (scale * 3);
        moreButton = new Button(context);
        moreParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (30 * scale));
        moreParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The escaped label is padded with a space on each side, which gives the button some width
        // even though its padding is set to zero.
        moreButton.setText(" \u67e5\u770b\u66f4\u591a ");
        moreButton.setLines(1);
        moreButton.setGravity(Gravity.CENTER);
        moreButton.setPadding(0, 0, 0, 0);
        moreButton.setTextColor(Color.parseColor("#484848"));
        moreButton.setTextSize(AduuUtils.pxToDip(context, 12 * scale));
        // If loading the nine-patch asset throws, the button keeps its default background and the
        // layout is still built.
        try {
            moreButton.setBackgroundDrawable(NinePatchUtil.loadDrawable(context, "aduu_res/banner_more.9.png"));
        } catch (Exception e) {
        }
        // The LEFT_OF rules stop the title and description at the button container, so the marquee
        // text does not run under the button.
        descParams.addRule(RelativeLayout.LEFT_OF, 103);
        titleParams.addRule(RelativeLayout.LEFT_OF, 103);
        moreContainer.addView(moreButton, moreParams);

        contentLayout.addView(iconView, iconParams);
        contentLayout.addView(titleView, titleParams);
        contentLayout.addView(descView, descParams);
        contentLayout.addView(moreContainer, moreContainerParams);
        addView(contentLayout, contentParams);
        // The banner body and the button get separate listeners. The clickable button takes its
        // own taps, so those taps do not reach the banner's listener.
        setOnClickListener(new MoreLayoutLaunchListener(this));
        moreButton.setOnClickListener(new AppWallOpenListener(this));
    }

}
