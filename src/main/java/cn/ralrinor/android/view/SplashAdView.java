/*
 * Builds a full-screen splash ad: an image ad container, a row of five indicator dots near the
 * bottom and a close button added after three seconds. While the window is visible a Timer drives
 * RotateTask, which messages RotateHandler to fill the dots one by one and report onDismissScreen
 * after the last; hiding the window cancels the timer. The handler, timer, dot images, active
 * bitmap, close button and rotationIndex are package-visible so those helper classes share the
 * state. The constructor itself reports the impression and onPresentScreen.
 */
package cn.ralrinor.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import cn.ralrinor.android.AdListener;
import cn.ralrinor.android.ad.view.ImageAdContainer;
import cn.ralrinor.android.action2.AdLauncher;
import cn.ralrinor.android.ads.AdEvent;
import cn.ralrinor.android.ads.AdEventDispatcher;
import cn.ralrinor.android.ad.click.AdClickHandler;
import cn.ralrinor.android.ad.click.SplashAdListener;
import cn.ralrinor.android.model.AdItemLite;
import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.BitmapLoader;
import cn.ralrinor.android.util.DeviceInfo;
import cn.ralrinor.android.util.Logger;

import java.util.Timer;

public class SplashAdView extends RelativeLayout {
	private AdItemLite adData = null;
	private Context context = null;
	/**
	 * The length sets both the number of dots drawn and the rotation period in startRotation.
	 */
	final ImageView[] dotImages = new ImageView[5];
	public Timer timer = null;
	RotateHandler handler = null;
	private Bitmap normalDot = null;
	Bitmap activeDot = null;
	final RelativeLayout.LayoutParams closeParams;
	final Button closeButton;
	private final RelativeLayout.LayoutParams adParams;
	private final ImageAdContainer adView;
	/**
	 * Count of dots already filled, advanced by RotateHandler and reset to zero when rotation
	 * ends.
	 */
	int rotationIndex = 0;
	AdListener adListener;

	public SplashAdView(Context context, AdItemLite item, AdListener listener) {
		super(context);
		this.context = context;
		this.handler = new RotateHandler(this);
		this.closeButton = new Button(this.context);
		this.adListener = listener;
		this.adData = item;

		this.adParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Screen size in pixels is converted to dp before being passed to the container.
		this.adView = new ImageAdContainer(this.context, this.adData, AduuUtils.pxToDp(this.context,DeviceInfo.getScreenWidth(this.context)), AduuUtils.pxToDp(this.context,DeviceInfo.getScreenHeight(this.context)));
		this.adView.show();
		this.adParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		// A failed bitmap load leaves that bitmap null: dots then stay blank and RotateHandler
		// skips filling them.
		try {
			this.normalDot = BitmapLoader.loadBitmap(this.context, "aduu_res/__sdk_dw.png", true);
			this.activeDot = BitmapLoader.loadBitmap(this.context, "aduu_res/__sdk_db.png", true);
		} catch (Exception e) {
		}
		addView(this.adView, this.adParams);
		setFocusable(true);
		setClickable(true);

		TableLayout tableLayout = new TableLayout(context);
		tableLayout.setGravity(Gravity.CENTER);
		TableRow tableRow = new TableRow(context);
		TableRow.LayoutParams imageParams = new TableRow.LayoutParams(AduuUtils.dpToPx(context, 8.0F),
				AduuUtils.dpToPx(context, 8.0F));
		for (int i = 0; i < this.dotImages.length; i++) {
			this.dotImages[i] = new ImageView(context);
			if (this.normalDot != null) {
				this.dotImages[i].setImageBitmap(this.normalDot);
			}
			tableRow.addView(this.dotImages[i], imageParams);
		}
		TableLayout.LayoutParams params = new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, AduuUtils.dpToPx(context, 4.0F), 0, 0);
		tableLayout.addView(tableRow, params);
		RelativeLayout.LayoutParams tableParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tableParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tableParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		tableParams.setMargins(0, 0, 0, AduuUtils.dpToPx(context, 32.0F));
		addView(tableLayout, tableParams);

		this.closeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		this.closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		this.closeParams.rightMargin = AduuUtils.dpToPx(context, 4.0F);
		this.closeParams.topMargin = AduuUtils.dpToPx(context, 4.0F);
		this.closeParams.width = AduuUtils.dpToPx(context, 32.0F);
		this.closeParams.height = AduuUtils.dpToPx(context, 32.0F);
		
		this.closeButton.setBackgroundDrawable(new BitmapDrawable(BitmapLoader.loadBitmap(context,
		 "aduu_res/exit.png", true)));
		

		// The close button joins the layout only after three seconds, posted through the handler
		// as a ShowCloseButtonTask.
		this.handler.postDelayed(new ShowCloseButtonTask(this), 3000L);

		this.closeButton.setOnClickListener(new DismissClickListener(this, listener));
		// Clicks on the ad go to AdClickHandler with a SplashAdListener bound to this view.
		this.adView.setOnClickListener(new AdClickHandler(context, this, this.adData, 0, new SplashAdListener(this)));
		AdLauncher.showAd(context, this.adData);
		AdEventDispatcher.dispatchEvent(listener, AdEvent.onPresentScreen);
		setVisibility(View.VISIBLE);
	}

	public void startRotation() {
		// Any earlier timer is cancelled first so only one RotateTask runs; rotationIndex is not
		// reset here, so rotation resumes where it stopped.
		if (this.timer != null) {
			this.timer.cancel();
		}
		this.timer = new Timer();

		// The period is 5000 / 5 = 1000 ms after a 1 ms delay, so the six messages RotateHandler
		// needs to pass five dots take about five seconds.
		this.timer.schedule(new RotateTask(this), 1L, 5000 / this.dotImages.length);
	}

	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);

		Logger.info("onWindowVisibilityChanged", "visibility:" + visibility);
		if (visibility == View.VISIBLE) {
			startRotation();
		} else {
			// Only the timer is cancelled; the field keeps the cancelled Timer until startRotation
			// replaces it.
			if (this.timer != null) {
				this.timer.cancel();
			}
			Logger.info("onWindowVisibilityChanged", "Cancel the timer.");
		}
	}
}
