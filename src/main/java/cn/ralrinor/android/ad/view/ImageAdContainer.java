/*
 * Shows one ad image in this layout, chosen by the ad's runtime type. Slot ads fill the parent,
 * while simple and lite ads are centred at the width and height given in dp. The constructor only
 * stores the inputs, and setAlphaValue must come before show() to take effect. show() loads the
 * bitmap, then either plays a GIF read from a cache file named by the MD5 of its URL or shows the
 * bitmap in an ImageView. Slot and simple ads get an AdClickHandler, and each call to show() adds
 * another content view.
 */
package cn.ralrinor.android.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralrinor.android.ad.click.AdClickHandler;
import cn.ralrinor.android.model.AdItemLite;
import cn.ralrinor.android.model.AdItemSimple;
import cn.ralrinor.android.model.BaseAdInfo;
import cn.ralrinor.android.model.SlotAdInfo;
import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.BitmapLoader;
import cn.ralrinor.android.util.FileUtils;
import cn.ralrinor.android.util.Logger;
import cn.ralrinor.android.widget.gif.GifImageView;
import cn.ralrinor.android.widget.gif.ScaleType;

/**
 * Container for an ad with an image as its contents.
 */
public class ImageAdContainer extends RelativeLayout {

	/**
	 * Stays null when the constructor gets a null ad, and then show() matches no type and adds
	 * nothing.
	 */
	private BaseAdInfo ad = null;
	private String alpha = null;
	private View content = null;
	private RelativeLayout.LayoutParams layoutParams = null;
	private Bitmap bitmap = null;
	private Context context;
	/**
	 * width and height are in dp, since every use passes them through dpToPx.
	 */
	private int width;
	private int height;

	public ImageAdContainer(final Context context, BaseAdInfo ad, int width,
			int height) {
		super(context);
		// A null ad hides the container and leaves context and sizes unset.
		if (ad == null) {
			this.setVisibility(View.GONE);
		} else {
			this.ad = ad;
			this.context = context;
			this.height = height;
			this.width = width;
		}
	}

	/**
	 * Set the alpha value applied to the container's background when the ad
	 * is shown. It is parsed as an integer; invalid values are ignored.
	 * 
	 * @param alpha
	 *            The alpha value as a string.
	 */
	public void setAlphaValue(String alpha) {
		this.alpha = alpha;
	}

	/**
	 * Builds and shows the contents for the ad, depending on its type. Any
	 * failure is silently ignored.
	 */
	public void show() {
		// Any exception in the chosen path ends show() silently, so the content view may never be
		// added.
		try {
			if (ad instanceof SlotAdInfo) {
				Logger.debugLog("ImageAdContainer", "BannerAd");
				this.showBannerAd((SlotAdInfo) ad);
			}
			if (ad instanceof AdItemSimple) {
				Logger.debugLog("ImageAdContainer", "InterstitialAd");
				this.showInterstitialAd((AdItemSimple) ad);
			}
			if (ad instanceof AdItemLite) {
				Logger.debugLog("ImageAdContainer", "SplashAd");
				this.showSplashAd((AdItemLite) ad);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * splash only shows itself on the middle, full size is not necessary.
	 */

	private void showSplashAd(AdItemLite info) {
		// The main URL wins, and the alternate URL is used only when the main one is empty. If
		// both are empty the bitmap keeps its earlier value.
		if (!TextUtils.isEmpty(info.getP())) {
			bitmap = BitmapLoader.getBitmap(context, info.getP());
		}
		if (TextUtils.isEmpty(info.getP())
				&& !TextUtils.isEmpty(info.getBp())) {
			bitmap = BitmapLoader.getBitmap(context, info.getBp());
		}

		if (alpha != null && alpha.length() > 0) {
			try {
				// Setting the alpha value of the splash ad if it is set.
				this.getBackground().setAlpha(Integer.valueOf(alpha));
			} catch (Exception e) {
			}
		}

		layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		// The ".gif" check reads getP() even when only the alternate URL was used, so an empty or
		// null main URL shows the alternate image as a still image.
		if (info.getP() != null && (info.getP().endsWith(".gif")
				|| info.getP().endsWith(".Gif")
				|| info.getP().endsWith(".GIF"))) {

			content = new GifImageView(context);
			String path = FileUtils.getCacheFile(
					context,
					AduuUtils.md5(info
							.getP())).getAbsolutePath();
			((GifImageView) content).setGifData(FileUtils
					.readFileBytes(context, path));
			// The cached file is decoded twice, once for each dimension, to get the GIF's pixel
			// size for the aspect ratio below.
			int gifHeight = BitmapLoader.decodeFileBitmap(
					context,
					FileUtils.getCacheFile(context, AduuUtils.md5(info.getP())))
					.getHeight();
			int gifWidth = BitmapLoader.decodeFileBitmap(
					context,
					FileUtils.getCacheFile(context, AduuUtils.md5(info.getP())))
					.getWidth();
			// The longer side is fitted to the box and the other side is scaled with integer
			// division. With width 300, height 250 and a 600x400 GIF, the view is 300 by
			// 300*400/600=200 dp. With a 400x600 GIF it is 250*400/600=166 by 250 dp.
			if (gifWidth > gifHeight) {
				((GifImageView) content).setDisplaySize(AduuUtils.dpToPx(
						context, width), AduuUtils.dpToPx(
						context, (width * gifHeight / gifWidth)));
				layoutParams.height = AduuUtils.dpToPx(
						context, (width * gifHeight / gifWidth));
				layoutParams.width = AduuUtils.dpToPx(
						context, width);

			} else {
				((GifImageView) content).setDisplaySize(AduuUtils.dpToPx(
						context, (height * gifWidth / gifHeight)),
						AduuUtils.dpToPx(context, height));
				layoutParams.height = AduuUtils.dpToPx(
						context, height);
				layoutParams.width = AduuUtils
						.dpToPx(context,
								(height * gifWidth / gifHeight));

			}
			((GifImageView) content)
					.setScaleType(ScaleType.COVER);
			Logger.debugLog("initAndShow", AduuUtils.md5(info.getP()));
        }
        else{
          content = new ImageView(context);
          // Unlike the GIF path, the still image is given the full width by height box whatever
          // its aspect.
          layoutParams.height = AduuUtils.dpToPx(context, height);
          layoutParams.width = AduuUtils.dpToPx(context, width);
        	((ImageView) content).setImageBitmap(bitmap);
        }

		Logger.debugLog("initAndShow", "" + alpha);

		this.addView(content, layoutParams);

		// No click listener is set on this path, so the view takes focus and clicks without acting
		// on them.
		setFocusable(true);
		setClickable(true);

		Logger.debugLog("initAndShow", info.toString());

	}

	/**
	 * Banner always shows itself as the full size of the hosting view.
	 */
	private void showBannerAd(SlotAdInfo info) {
		// The banner uses MATCH_PARENT params, so the ImageView fills the parent, and only the GIF
		// path uses the dp size.
		bitmap = BitmapLoader.getBitmap(context, info.getPicture());

		if (alpha != null && alpha.length() > 0) {
			try {
				// Setting the background alpha value if it is set.
				this.getBackground().setAlpha(Integer.valueOf(alpha));
			} catch (Exception e) {
			}
		}

		layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		// A null picture URL throws here, after the bitmap is loaded but before any view is added.
		Logger.debugLog("initAndShow", "" + info.getPicture().toString());

		if (info.getPicture().endsWith(".gif")
				|| info.getPicture().endsWith(".Gif")
				|| info.getPicture().endsWith(".GIF")) {

			content = new GifImageView(context);
			String path = FileUtils.getCacheFile(
					context,
					AduuUtils.md5(info
							.getPicture())).getAbsolutePath();
			((GifImageView) content).setGifData(FileUtils
					.readFileBytes(context, path));
			((GifImageView) content).setDisplaySize(AduuUtils.dpToPx(
					context, width), AduuUtils.dpToPx(context,
					height));
			((GifImageView) content)
					.setScaleType(ScaleType.COVER);
			Logger.debugLog("initAndShow", AduuUtils.md5(info
					.getPicture())
					+ "--");
        }
        else{
          content = new ImageView(context);
          ((ImageView) content).setImageBitmap(bitmap);
        }

		Logger.debugLog("initAndShow", "" + alpha);

		// Action 2 only when slot position and reconfirm flag are both "1",
		// otherwise action 0.
		if (info.getSlotPosition().equals("1")) {
			if (TextUtils
					.isEmpty(info.getReconfirm())) {
				setOnClickListener(new AdClickHandler(context,
						this, info,
						0, null));
			} else if (info.getReconfirm()
					.equals("1")) {
				setOnClickListener(new AdClickHandler(context,
						this, info,
						2, null));
			} else {
				setOnClickListener(new AdClickHandler(context,
						this, info,
						0, null));
			}
		} else {
			setOnClickListener(new AdClickHandler(context,
					this, info,
					0, null));
		}

		this.addView(content, layoutParams);

		setFocusable(true);
		setClickable(true);

		Logger.debugLog("initAndShow", info.toString());

	}

	private void showInterstitialAd(AdItemSimple info) {
		// The bitmap is fetched once for this log line and again below for display.
		Logger.debugLog(
				"initAndShow",
				""
						+ BitmapLoader.getBitmap(context,
								info.getP()).getRowBytes());
		bitmap = BitmapLoader.getBitmap(context, info.getP());

		if (alpha != null && alpha.length() > 0) {
			try {
				// Setting the background alpha value if it is set.
				this.getBackground().setAlpha(Integer.valueOf(alpha));
			} catch (Exception e) {
			}
		}

		layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		Logger.debugLog("initAndShow", "" + info.getP().toString());

		// Unlike the splash path, there is no alternate URL here, and a null getP() throws before
		// any view is added.
		if (info.getP().endsWith(".gif")
				|| info.getP().endsWith(".Gif")
				|| info.getP().endsWith(".GIF")) {

			content = new GifImageView(context);
			String path = FileUtils.getCacheFile(
					context,
					AduuUtils.md5(info
							.getP())).getAbsolutePath();
			((GifImageView) content).setGifData(FileUtils
					.readFileBytes(context, path));
			int gifHeight = BitmapLoader.decodeFileBitmap(
					context,
					FileUtils.getCacheFile(context, AduuUtils.md5(info.getP())))
					.getHeight();
			int gifWidth = BitmapLoader.decodeFileBitmap(
					context,
					FileUtils.getCacheFile(context, AduuUtils.md5(info.getP())))
					.getWidth();
			if (gifWidth > gifHeight) {
				((GifImageView) content).setDisplaySize(AduuUtils.dpToPx(
						context, width), AduuUtils.dpToPx(
						context, (width * gifHeight / gifWidth)));
				layoutParams.height = AduuUtils.dpToPx(
						context, (width * gifHeight / gifWidth));
				layoutParams.width = AduuUtils.dpToPx(
						context, width);

			} else {
				((GifImageView) content).setDisplaySize(AduuUtils.dpToPx(
						context, (height * gifWidth / gifHeight)),
						AduuUtils.dpToPx(context, height));
				layoutParams.height = AduuUtils.dpToPx(
						context, height);
				layoutParams.width = AduuUtils
						.dpToPx(context,
								(height * gifWidth / gifHeight));

			}
			((GifImageView) content)
					.setScaleType(ScaleType.COVER);
			Logger.debugLog("initAndShow", AduuUtils.md5(info.getP()));
        } else{
          content = new ImageView(context);
          layoutParams.height = AduuUtils.dpToPx(context, height);
          layoutParams.width = AduuUtils.dpToPx(context, width);
        	((ImageView) content).setImageBitmap(bitmap);
        }

		Logger.debugLog("initAndShow", "" + alpha);

		// Interstitial clicks always use action 0, with no slot or reconfirm check.
		setOnClickListener(new AdClickHandler(context, this, info, 0, null));

		this.addView(content, layoutParams);

		setFocusable(true);
		setClickable(true);

		Logger.debugLog("initAndShow", info.toString());
	}

}
