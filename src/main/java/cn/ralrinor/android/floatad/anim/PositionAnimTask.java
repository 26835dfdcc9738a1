/*
 * Slides the floating window between two points given as screen percentages. The constructor
 * copies one move step and reads the screen size once. run switches the image and starts a
 * MoveThread when the view has a child and is not already moving. moveStep converts the points to
 * pixels and places the window at the start. animateTo then walks it to the end in 50 ms ticks,
 * writing params.x and params.y and sending an empty message to the MoveHandler after each change.
 */
package cn.ralrinor.android.floatad.anim;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import cn.ralrinor.android.floatad.gif.FloatAdView;
import cn.ralrinor.android.util.Logger;

public class PositionAnimTask implements AnimTask {

	WindowManager windowManager = null;
	LayoutParams params;
	FloatAdView view;
	private Handler handler;
	private Context context;
	private int screenWidth;
	private int screenHeight;
	private float toX;
	private float toY;
	private float fromX;
	private float fromY;
	private long duration;
	int repeatCount;
	private String tag;

	public PositionAnimTask(LayoutParams params, FloatAdView adView, AnimData data) {
		handler = new MoveHandler(this);
		Logger.debugLog("", "FloatViewMoveAnimImpl----------->");
		this.params = params;
		this.view = adView;
		fromX = data.getFromX();
		fromY = data.getFromY();
		toX = data.getToX();
		toY = data.getToY();
		duration = data.getDuration();
		repeatCount = data.getRepeatCount();
		tag = data.getName();
		Logger.debugLog("", fromX + "<--------P1_from------->" + toX);
		Logger.debugLog("", fromY + "<--------P1_to  ------->" + toY);
		context = view.getContext();
		windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	@Override
	public void run() {
		Logger.debugLog("", "FloatViewRoundAnimImpl------------>running");
		if (view != null && !view.isMoving() && view.getChildCount() > 0) {
			switchImage();
			new MoveThread(this).start();
		}

		Logger.debugLog("", "FloatViewRoundAnimImpl------------>ended");
	}

	final void switchImage() {
		if (view != null) {
			Logger.debugLog("", "FloatViewMoveAnimImpl------------>switchImage");
			view.switchImage(tag);
		}
	}

	@Override
	public long getDuration() {
		// Reported to AnimEngine as duration × repeatCount to delay the next group.
		return duration * repeatCount;
	}

	final void moveStep() {
		int maxX = screenWidth - view.getWidth();
		int maxY = screenHeight - view.getHeight();
		int startXPercent, startYPercent, endXPercent, endYPercent;
		// The parser stores the start point in fromX and toX and the end point in fromY and toY,
		// hence this mapping.
		startXPercent = (int) fromX;
		startYPercent = (int) toX;
		endXPercent = (int) fromY;
		endYPercent = (int) toY;
		Logger.debugLog("", startXPercent + "<--------P_from------->" + startYPercent);
		Logger.debugLog("", endXPercent + "<--------P_to  ------->" + endYPercent);
		// -1 keeps the current position; other values are percentages of the screen size
		int opos_x = startXPercent;
		int opos_y = startYPercent;
		if (startXPercent == -1) {
			opos_x = params.x;
		} else {
			// Example: on a 1080×1920 screen, a start of (10, 20) gives pixels (108, 384) and an
			// end of (50, 60) gives (540, 1152).
			opos_x = (int) (screenWidth * startXPercent * 0.01);
		}
		if (startYPercent == -1) {
			opos_y = params.y;
		} else {
			opos_y = (int) (screenHeight * startYPercent * 0.01);
		}

		int terminal_x = endXPercent;
		int terminal_y = endYPercent;
		if (endXPercent == -1) {
			terminal_x = params.x;
		} else {
			terminal_x = (int) (screenWidth * endXPercent * 0.01);
		}
		if (endYPercent == -1) {
			terminal_y = params.y;
		} else {
			terminal_y = (int) (screenHeight * endYPercent * 0.01);
		}

		if ((opos_x == terminal_x) && (opos_y == terminal_y))
			return;

		// Coordinates are capped at screen size minus view size; with a 200×200 view the caps on
		// that screen are x 880 and y 1720.
		if (opos_x > maxX) {
			opos_x = maxX;
		}
		if (terminal_x > maxX) {
			terminal_x = maxX;
		}
		if (opos_y > maxY) {
			opos_y = maxY;
		}
		if (terminal_y > maxY) {
			terminal_y = maxY;
		}
		Logger.debugLog("", opos_x + "<--------from------->" + opos_y);
		Logger.debugLog("", terminal_x + "<--------to  ------->" + terminal_y);
		params.x = opos_x;
		params.y = opos_y;
		handler.sendEmptyMessage(0);
		animateTo(terminal_x, terminal_y);
	}

	private void animateTo(int terminal_x, int terminal_y) {

		int stepMillis = 50;
		// The move takes duration / 50 ticks, and the loop runs times + 1 passes. For 1000 ms that
		// is 20 ticks, and in the example above the x step is 432 / 20 = 21.6 px; clamping keeps
		// the last pass on the target.
		int times = (int) (duration / stepMillis);
		int oldX = params.x;
		int oldY = params.y;
		int newX = terminal_x;
		int newY = terminal_y;
		Logger.debugLog("", stepMillis + "<--------times------->" + times);
		Logger.debugLog("", newX + "<--------Side------->" + newY);
		float x = Math.abs(newX - oldX);
		float y = Math.abs(newY - oldY);
		float vX = x / times;
		float vY = y / times;
		Logger.debugLog("", x + "<--------X------->" + vX);
		Logger.debugLog("", y + "<--------Y------->" + vY);
		int count = 0;
		float posX = oldX;
		float posY = oldY;
		Logger.debugLog("", posX + "<--------OldXY------->" + posY);
		// Each pass sleeps, so the calling thread blocks for about the whole duration; the walk
		// ends early if the view is hidden or reports it is moving.
		while (count <= times && view != null && view.getVisibility() == View.VISIBLE && !view.isMoving()) {
			count++;
			try {
				Thread.sleep(stepMillis);
			} catch (InterruptedException e) {
			}
			if (oldX < newX) {
				posX += vX;
			} else {
				posX -= vX;
			}
			if (oldY < newY) {
				posY += vY;
			} else {
				posY -= vY;
			}

			params.x = (int) posX;
			params.y = (int) posY;

			// Overshoot is clamped to the target in the direction of travel, so float steps never
			// carry the window past it.
			if (oldX < newX) {

				if (params.x >= newX) {
					params.x = newX;
				}
			} else {
				if (params.x <= newX) {
					params.x = newX;
				}
			}
			if (oldY < newY) {
				if (params.y >= newY) {
					params.y = newY;
				}
			} else {
				if (params.y <= newY) {
					params.y = newY;
				}
			}
			handler.sendEmptyMessage(0);
		}
	}

}
