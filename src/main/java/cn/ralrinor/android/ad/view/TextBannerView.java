/*
 * Shows a slot ad as one bold marquee line, made of the title followed by the target description,
 * on a coloured background that can be made translucent. Colours and alpha are stored as strings
 * by the setters and only take effect when populate() runs. populate() parses them with fallbacks,
 * replaces any earlier children and makes the whole view clickable through an AdClickHandler. The
 * setters must therefore be called before populate().
 */
package cn.ralrinor.android.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralrinor.android.ad.click.AdClickHandler;
import cn.ralrinor.android.model.SlotAdInfo;
import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.widget.MarqueeTextView;

public class TextBannerView extends RelativeLayout {

    private Context context;
    private MarqueeTextView titleView = null;
    private LinearLayout container = null;
    private SlotAdInfo adInfo = null;
    String text = null;
    private String textColor = null;
    private String backgroundColor = null;
    private String backgroundAlpha = null;

    public TextBannerView(Context context, SlotAdInfo adInfo) {
        super(context);
        if (adInfo == null) {
            this.setVisibility(View.GONE);
            return;
        }
        this.adInfo = adInfo;
        // The view's own children are created from the application context, not from the caller's
        // context.
        this.context = context.getApplicationContext();
    }

    public void populate() {
        titleView = new MarqueeTextView(context);

        // The parts are joined with no separator: title "Foo" and description "Bar" give "FooBar".
        // A null part is skipped.
        text = "";
        if (adInfo.getTitle() != null && adInfo.getTitle().length() >= 0)
            text = adInfo.getTitle();
        if (adInfo.getTargetDesc() != null && adInfo.getTargetDesc().length() >= 0)
            text = text + adInfo.getTargetDesc();

        // The background falls back to black when no colour is set or when Color.parseColor
        // rejects it, for example "#zz0000".
        boolean isBackgroundColorParsed = false;
        if (backgroundColor != null && backgroundColor.length() > 0) {
            try {
                this.setBackgroundColor(Color.parseColor(backgroundColor));
                isBackgroundColorParsed = true;
            } catch (Exception e) {
            }
        }

        if (!isBackgroundColorParsed) {
            this.setBackgroundColor(Color.BLACK);
        }

        // The value is applied to the background drawable set just above, on the 0 to 255 alpha
        // scale, so "128" gives about half opacity. Non-numeric text is ignored.
        if (backgroundAlpha != null && backgroundAlpha.length() > 0) {
            try {
                this.getBackground().setAlpha(Integer.parseInt(backgroundAlpha));
            } catch (Exception e) {
            }
        }

        // The text is white unless a colour string is set and parses.
        int textColorId = Color.WHITE;
        if (this.textColor != null && this.textColor.length() > 0) {
            try {
                textColorId = Color.parseColor(this.textColor);
            } catch (Exception e) {
            }
        }
        titleView.setTextColor(textColorId);

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = AduuUtils.dpToPx(context, 2);
        titleView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(params);
        titleView.setMarqueeText(text);
        container.addView(titleView);

        // Clearing first means a second populate() replaces the line instead of stacking a second
        // one.
        this.removeAllViews();
        this.addView(container, lp);
        setOnClickListener(new AdClickHandler(context, this, adInfo, 0, null));
        this.setFocusable(true);
        this.setClickable(true);
    }

    public void setTextColor(String color) {
        this.textColor = color;
    }

    public void setBackgroundHex(String hex) {
        this.backgroundColor = hex;
    }

    public void setBackgroundAlpha(String alpha) {
        this.backgroundAlpha = alpha;
    }

}
