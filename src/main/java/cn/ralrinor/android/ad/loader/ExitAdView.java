/*
 * Replaces the host activity's content with an ad, either as a full-screen splash view or as a
 * centred bordered frame whose close button is added only after a delay. Both methods cast the
 * context given to the constructor to Activity, so that context must be an Activity. In
 * showExitAd, the frame and the ad are built and installed first. ShowExitButtonTask is then
 * posted on this object's handler to add the button three seconds later. ExitClickListener
 * finishes the activity when the button is tapped.
 */
package cn.ralrinor.android.ad.loader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralrinor.android.AdListener;
import cn.ralrinor.android.view.SplashAdView;
import cn.ralrinor.android.view.InterstitialAdView;
import cn.ralrinor.android.ads.InstallHelper;
import cn.ralrinor.android.model.AdItemLite;
import cn.ralrinor.android.model.BaseAdInfo;
import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.BitmapLoader;
import cn.ralrinor.android.util.NinePatchUtil;

public class ExitAdView extends InstallHelper {

	/**
	 * The no-argument Handler binds to the looper of the thread that creates this object, so the
	 * delayed button task runs there and must be the UI thread to touch views.
	 */
	Handler handler = new Handler();

	public ExitAdView(Context context) {
		super(context);
	}

	/**
	 * Fills the whole activity with a SplashAdView for the ad, replacing any previous content.
	 */
	public void showFullScreen(AdItemLite ad, AdListener adListener) {

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		SplashAdView view = new SplashAdView(context, ad, adListener);

		((Activity) context).setContentView(view, layoutParams);

	}

	/**
	 * width and height are in dp; the frame is 16 dp larger in each dimension, so width 300 gives
	 * a 316 dp frame with an 8 dp border on each side of the centred ad. A defaultBg or
	 * defaultExit of 0 means the bundled assets are used instead of a resource.
	 */
	public void showExitAd(BaseAdInfo ad, int width, int height, String text,
			String background, int defaultBg, int defaultExit,
			AdListener adListener) {
		// Every exception is swallowed; if one is thrown before setContentView, the activity keeps
		// its previous content and no button task is posted.
		try {

			RelativeLayout layout = new RelativeLayout(context);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			layout.setBackgroundColor(Color.TRANSPARENT);

			RelativeLayout frame = new RelativeLayout(context);

			RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			frameParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			frameParams.width = AduuUtils.dpToPx(context, width + 16);
			frameParams.height = AduuUtils.dpToPx(context, height + 16);

			RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);

			contentParams.width = AduuUtils.dpToPx(context, width);
			contentParams.height = AduuUtils.dpToPx(context, height);

			if (defaultBg != 0) {
				frame.setBackgroundResource(defaultBg);
			} else {
				// "Black" and "White" pick bundled nine-patch borders; any other value, "None"
				// included, leaves the frame with no background.
				if (background.equals("Black")) {
					frame.setBackgroundDrawable(NinePatchUtil.loadDrawable(
							context, "aduu_res/border_black.9.png"));

				} else if (background.equals("White")) {
					frame.setBackgroundDrawable(NinePatchUtil.loadDrawable(
							context, "aduu_res/border_white.9.png"));
				} else if (background.equals("None")) {
				}
			}
			
			// The ad view gets the same dp width and height as contentParams, so it exactly fills
			// the inner area of the frame.
			InterstitialAdView adRect = new InterstitialAdView(context, ad,
					width, height, text, adListener);

			ImageView button = new ImageView(context);
			RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Pins the button to the frame's top-right corner at 25 by 25 dp, over the 8 dp border
			// and the ad's corner.
			buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			buttonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
			buttonParams.height = AduuUtils.dpToPx(context, 25);
			buttonParams.width = AduuUtils.dpToPx(context, 25);

			// A supplied resource is shown as the image on a transparent background; otherwise the
			// bundled exit.png becomes the button's background.
			if (defaultExit != 0) {
				button.setImageResource(defaultExit);
				button.setBackgroundColor(Color.TRANSPARENT);
			} else {
				button.setBackgroundDrawable(new BitmapDrawable(BitmapLoader
						.loadBitmap(context, "aduu_res/exit.png", true)));
			}

			button.setOnClickListener(new ExitClickListener(this));

			// The button is not added here; the frame holds only the ad until the delayed task
			// adds the button.
			frame.addView(adRect, contentParams);
			layout.addView(frame, frameParams);
			((Activity) context).setContentView(layout, layoutParams);

			// the close button only appears after a delay
			handler.postDelayed(new ShowExitButtonTask(this, frame, button,
					buttonParams), 3000);
		} catch (Exception e) {

		}

	}

}
