/*
 * Renders one ad as a sized banner. Callers construct it with the ad and size, may set background
 * colour and alpha strings, and then call populate(). populate picks a layout by the ad's runtime
 * type. A SlotAdInfo gets vertically centred icons left and right of a title and optional marquee
 * subtitle. An AdItemSimple gets a top-left icon and text sized from the given width and height.
 * Both paths set the background from the colour string, else a bitmap, else black. Both map a
 * colour code to the text colour and install an AdClickHandler.
 */
package cn.ralrinor.android.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrinor.android.ad.click.AdClickHandler;
import cn.ralrinor.android.widget.MarqueeTextView;
import cn.ralrinor.android.model.AdItemSimple;
import cn.ralrinor.android.model.BaseAdInfo;
import cn.ralrinor.android.model.SlotAdInfo;
import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.BitmapLoader;
import cn.ralrinor.android.util.Logger;

public class RichAdView extends RelativeLayout {
	private ImageView leftImage = null;
	private ImageView rightImage = null;
	private MarqueeTextView titleView = null;
	private MarqueeTextView subtitleView = null;
	private LinearLayout contentLayout = null;
	/**
	 * Both populate paths set these to 50 dp; only the slot layout sizes its icons with them.
	 */
	private int iconHeight = 0;
	private int iconWidth = 0;

	private BaseAdInfo adData = null;
	/**
	 * These defaults apply only when the ad is null, because the constructor otherwise overwrites
	 * them. The text-ad layout uses height for text sizes and width for icon size and subtitle
	 * offset.
	 */
	int width = 320;
	int height = 50;
	/**
	 * populate replaces this with the ad's own code before choosing the text colour.
	 */
	private String textColorCode = null;
	/**
	 * Parsed with Color.parseColor, for example "#FF0000". An unparseable value is ignored, and
	 * the background falls back to the bitmap or black.
	 */
	private String backgroundColor = null;
	/**
	 * Parsed as an int and passed to the background drawable's setAlpha, which expects 0 to 255.
	 * For example, "128" gives about half opacity; non-numeric text is ignored.
	 */
	private String backgroundAlphaText = null;
	/**
	 * Loaded through BitmapLoader from the ad's fields; null means that image is skipped or
	 * replaced by a fallback.
	 */
	private Bitmap backgroundBitmap, leftBitmap, rightBitmap;
	private String description;
	/**
	 * True only when backgroundColor parsed; it decides whether the bitmap or black fallback runs.
	 */
	private boolean backgroundColorApplied;

	private Context context;

	public RichAdView(Context context,BaseAdInfo adData,int width,int height) {
		super(context);
		// A null ad hides the view and returns before context is stored. adData stays null, so
		// populate later matches neither type and adds nothing.
		if (adData == null) {
			this.setVisibility(View.GONE);
			return;
		}
		this.adData = adData;
		this.context = context;
		this.width=width;
		this.height=height;
	}

	public void populate() {
		Logger.debugLog("DDD", width+"x"+height);
		// Exceptions from either builder are swallowed, so a failure keeps whatever views and
		// background were set up to that point.
		try {
			if (adData instanceof AdItemSimple) {
				this.populateTextAd((AdItemSimple) adData);
			}
			if (adData instanceof SlotAdInfo) {
				this.populateBannerAd((SlotAdInfo) adData);

			}
		} catch (Exception e) {
		}
	}

	private void populateBannerAd(SlotAdInfo item) {
		this.rightImage = new ImageView(context);
		this.leftImage = new ImageView(context);
		this.titleView = new MarqueeTextView(context);
		this.subtitleView = new MarqueeTextView(context);
		leftImage.setScaleType(ScaleType.FIT_XY);
		rightImage.setScaleType(ScaleType.FIT_XY);
		this.iconHeight = AduuUtils.dpToPx(context, 50);
		this.iconWidth = this.iconHeight;

		backgroundBitmap = BitmapLoader.getBitmap(context,
				item.getBackground());
		leftBitmap = BitmapLoader.getBitmap(context,
				item.getImage());
		rightBitmap = BitmapLoader.getBitmap(context,
				item.getResource());
		description = item.getTargetDesc();

		backgroundColorApplied = false;
		// The explicit colour string takes priority over the ad's background bitmap.
		if (backgroundColor != null && backgroundColor.length() > 0) {
			try {
				this.setBackgroundColor(Color.parseColor(backgroundColor));
				backgroundColorApplied = true;
			} catch (Exception e) {

			}
		}

		if (backgroundColorApplied == false) {
			if (backgroundBitmap != null) {
				this.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
			} else {
				this.setBackgroundColor(Color.BLACK);
			}
		}

		// The alpha is applied after the background is chosen, so it affects whichever drawable
		// won: colour, bitmap or black.
		if (backgroundAlphaText != null && backgroundAlphaText.length() > 0) {
			try {
				this.getBackground().setAlpha(
						Integer.parseInt(backgroundAlphaText));
			} catch (Exception e) {
			}
		}

		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams relativeLp = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		relativeLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The 50 dp left margin is always reserved for the left icon. The right margin is reserved
		// only when a right bitmap exists, so the text widens when it doesn't.
		relativeLp.leftMargin = AduuUtils.dpToPx(context, 50);
		if (rightBitmap != null) {
			relativeLp.rightMargin = AduuUtils.dpToPx(context, 50);
		}

		relativeLp.topMargin = AduuUtils.dpToPx(context, 2);

		titleView = new MarqueeTextView(context);
		titleView.setTypeface(Typeface.create(Typeface.SANS_SERIF,
				Typeface.BOLD));
		int textColor = Color.BLACK;
		// Codes "0" to "3" map to black, white, red and blue. Any other value, null included,
		// leaves black.
		textColorCode = item.getStatCode();
		if ("0".equals(textColorCode)) {
			textColor = Color.BLACK;
		}
		if ("1".equals(textColorCode)) {
			textColor = Color.WHITE;
		}
		if ("2".equals(textColorCode)) {
			textColor = Color.RED;
		}
		if ("3".equals(textColorCode)) {
			textColor = Color.BLUE;
		}
		titleView.setTextColor(textColor);
		// The title alone uses 20 dip, and 15 dip when a subtitle line follows.
		if (description == null || description.length() == 0) {
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		} else {
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		}
		LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		titleView.setLayoutParams(titleLp);

		this.titleView.setMarqueeText(item.getTitle());

		// Clearing the children before adding keeps a repeated populate call from stacking
		// duplicate views.
		removeAllViews();
		contentLayout.addView(titleView);

		// The subtitle marquee uses 18 dip, larger than the 15 dip title it follows.
		if (description != null && description.length() > 0) {
			subtitleView = new MarqueeTextView(context);
			subtitleView.setTypeface(Typeface.create(Typeface.SANS_SERIF,
					Typeface.BOLD));
			subtitleView.setTextColor(textColor);
			subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

			LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			subtitleView.setLayoutParams(subtitleParams);

			this.subtitleView.setMarqueeText(description);
			contentLayout.addView(subtitleView);
		}

		// Icons are added after the text column and sit in the margins reserved for them, centred
		// vertically.
		addView(contentLayout, relativeLp);

		if (leftBitmap != null) {
			leftImage.setImageBitmap(leftBitmap);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutParams.height = this.iconHeight;
			layoutParams.width = this.iconWidth;
			addView(leftImage, layoutParams);
		}

		if (rightBitmap != null) {
			rightImage.setImageBitmap(rightBitmap);
			RelativeLayout.LayoutParams layoutParamsRight = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParamsRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParamsRight.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutParamsRight.height = this.iconHeight;
			layoutParamsRight.width = this.iconWidth;
			addView(rightImage, layoutParamsRight);
		}

		// Only slot position "1" with reconfirm "1" gets mode 2; every other combination gets mode
		// 0. A null slot position throws here, and populate's catch then leaves the view without a
		// click listener.
		if (item.getSlotPosition().equals("1")) {
			if (TextUtils.isEmpty(item.getReconfirm())) {
				setOnClickListener(new AdClickHandler(context, this, item, 0,
						null));
			} else {
				if (item.getReconfirm().equals("1")) {
					setOnClickListener(new AdClickHandler(context, this, item, 2,
							null));
				} else {
					setOnClickListener(new AdClickHandler(context, this, item, 0,
							null));
				}
			}
		} else {
			setOnClickListener(new AdClickHandler(context, this, item, 0, null));
		}
		// The view as a whole takes focus and clicks, so taps anywhere on the banner reach the
		// AdClickHandler.
		setFocusable(true);
		setClickable(true);
	}

	/**
	 * Text-ad layout, where sizes scale with the given width and height instead of fixed dp. For
	 * example, width 320 and height 200 give an 80 by 80 pixel icon. The title is 20 dip, or 14
	 * dip with a subtitle (200/14 by integer division), and the subtitle is 10 dip, placed 80
	 * pixels from the top.
	 */
	private void populateTextAd(AdItemSimple item) {
		leftImage = new ImageView(context);
		titleView = new MarqueeTextView(context);

		leftImage.setScaleType(ScaleType.FIT_XY);
		this.iconHeight = AduuUtils.dpToPx(context, 50);
		this.iconWidth = this.iconHeight;

		backgroundBitmap = BitmapLoader.getBitmap(context,
				item.getBg());
		leftBitmap = BitmapLoader.getBitmap(context,item.getIcon());
		description = item.getTd();

		backgroundColorApplied = false;
		// This follows the same background rule as the slot layout: colour string first, then
		// bitmap, then black.
		if (backgroundColor != null && backgroundColor.length() > 0) {
			try {
				this.setBackgroundColor(Color.parseColor(backgroundColor));
				backgroundColorApplied = true;
			} catch (Exception e) {

			}
		}

		if (backgroundColorApplied == false) {
			if (backgroundBitmap != null) {
				this.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
			} else {
				this.setBackgroundColor(Color.BLACK);
			}
		}

		if (backgroundAlphaText != null && backgroundAlphaText.length() > 0) {
			try {
				this.getBackground().setAlpha(
						Integer.parseInt(backgroundAlphaText));
			} catch (Exception e) {
			}
		}
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams relativeLp = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		relativeLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The text column gets only a 2 dp left margin here; the icon added later is drawn on top
		// of it.
		relativeLp.leftMargin = AduuUtils.dpToPx(context, 2);
		relativeLp.topMargin = AduuUtils.dpToPx(context, 2);
		titleView = new MarqueeTextView(context);
		titleView.setTypeface(Typeface.create(Typeface.SANS_SERIF,
				Typeface.BOLD));
		int textColor = Color.BLACK;
		textColorCode = item.getStc();
		// This uses the same code-to-colour mapping as the slot layout; an unknown or null code
		// stays black.
		if ("0".equals(textColorCode)) {
			textColor = Color.BLACK;
		}
		if ("1".equals(textColorCode)) {
			textColor = Color.WHITE;
		}
		if ("2".equals(textColorCode)) {
			textColor = Color.RED;
		}
		if ("3".equals(textColorCode)) {
			textColor = Color.BLUE;
		}
		titleView.setTextColor(textColor);
		if (description == null || description.length() == 0) {
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.height/10);
		} else {
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.height/14);
		}

		LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		titleView.setLayoutParams(titleLp);
		this.titleView.setMarqueeText(item.getDesc());

		this.removeAllViews();
		contentLayout.addView(titleView);

		// The subtitle is a plain TextView added straight to this RelativeLayout, not to the text
		// column. Its top margin of width/4 puts it below the icon's height. It is added before
		// the column, so it is drawn beneath it.
		if (description != null && description.length() > 0) {
			TextView plainSubtitleView = new TextView(context);
			plainSubtitleView.setTypeface(Typeface.create(Typeface.SANS_SERIF,
					Typeface.BOLD));
			plainSubtitleView.setTextColor(textColor);
			plainSubtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					this.height / 20);

			RelativeLayout.LayoutParams subtitleParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			subtitleParams.topMargin = this.width/4;
			subtitleParams.leftMargin = AduuUtils.dpToPx(context, 2);
			plainSubtitleView.setLayoutParams(subtitleParams);

			plainSubtitleView.setText(description);
			addView(plainSubtitleView);
		}

		addView(contentLayout, relativeLp);

		if (leftBitmap != null) {
			leftImage.setImageBitmap(leftBitmap);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutParams.height = this.width/4;
			layoutParams.width = this.width/4;
			addView(leftImage, layoutParams);
		}

		// Text ads always get click mode 0; there is no reconfirm check.
		setOnClickListener(new AdClickHandler(context, this, item, 0, null));
		setFocusable(true);
		setClickable(true);
	}

	/**
	 * populate overwrites this with the ad's code, so a value set here doesn't reach the text
	 * colour.
	 */
	public void setTextColorCode(String textColorCode) {
		this.textColorCode = textColorCode;
	}

	/**
	 * Only populate reads this, so it must be set before populate to affect the background.
	 */
	public void setBackgroundColorCode(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	/**
	 * Only populate reads this, so it must be set before populate; it takes an integer string from
	 * 0 to 255.
	 */
	public void setBackgroundAlphaText(String backgroundAlphaText) {
		this.backgroundAlphaText = backgroundAlphaText;
	}

}
