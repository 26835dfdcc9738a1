/*
 * Plays the opacity, zoom and rotate steps of one group together as a single AnimationSet on the
 * floating view's first child. The constructor derives one tag, duration and repeat count from the
 * steps. run first switches the view's image to the tag and then starts the set, and getDuration
 * tells AnimEngine how long the group takes.
 */
package cn.ralrinor.android.floatad.anim;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

import cn.ralrinor.android.floatad.gif.FloatAdView;
import cn.ralrinor.android.util.Logger;

import java.util.List;

public class AnimSetTask implements AnimTask {
	private long duration;
	private int repeatCount;
	private String tag;
	private List animations;
	private FloatAdView view;
	private Handler handler;
	private View childView;

	public AnimSetTask(FloatAdView view, List animations) {
		handler = new AnimSetHandler(this);
		this.view = view;
		this.animations = animations;
		int length = this.animations.size();
		AnimData data = null;
		for (int i = 0; i < length; i++) {
			data = (AnimData) this.animations.get(i);
			if (data == null)
				continue;
			// The tag comes from the first non-null step; the duration and repeat count are the
			// maxima over all steps. Example: zoom 1000 ms × 2 and opacity 1500 ms × 1 give
			// getDuration 1500 × 2 = 3000.
			if (tag == null)
				tag = data.getName();
			if (data.getDuration() > duration)
				duration = data.getDuration();
			if (data.getRepeatCount() > repeatCount)
				repeatCount = data.getRepeatCount();
			data = null;
		}
	}

	@Override
	public void run() {
		Logger.debugLog("", "FloatViewAnimSetImpl------------>running");
		if (view != null) {
			switchImage();
			int childCount = view.getChildCount();
			if (childCount > 0) {
				childView = view.getChildAt(0);
				// Nothing is animated when the first child is missing or not visible, though the
				// image switch above still happens.
				if (childView != null && childView.getVisibility() == View.VISIBLE) {
					AnimationSet set = new AnimationSet(true);
					int length = animations.size();
					AnimData data = null;
					Animation animation = null;
					for (int i = 0; i < length; i++) {
						data = (AnimData) animations.get(i);
						if (data == null)
							continue;
						switch (data.getType()) {
						case 3:
							animation = new RotateAnimation(data.getFromX(), data.getToY(), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
							animation.setDuration(data.getDuration());
							// A step repeat of n plays n times in total, since Android's repeat
							// count counts extra runs; 0 or 1 plays once.
							if (data.getRepeatCount() > 1) {
								animation.setRepeatCount(data.getRepeatCount() - 1);
							}
							set.addAnimation(animation);
							break;

						case 1:
							animation = new AlphaAnimation(data.getFromX(), data.getToY());
							animation.setDuration(data.getDuration());
							if (data.getRepeatCount() > 1) {
								animation.setRepeatCount(data.getRepeatCount() - 1);
							}
							set.addAnimation(animation);
							break;

						case 2:
							Logger.debugLog("", data.getFromX() + "<-----X------>" + data.getFromY());
							Logger.debugLog("", data.getToX() + "<-----Y------>" + data.getToY());
							// ScaleAnimation takes fromX, toX, fromY, toY, so the parsed fields
							// line up as start and end. For example, "zoom:1.5" stores 1, 1, 1.5,
							// 1.5 and scales both axes from 1 to 1.5.
							animation = new ScaleAnimation(data.getFromX(), data.getFromY(), data.getToX(), data.getToY(), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
							animation.setDuration(data.getDuration());
							if (data.getRepeatCount() > 1) {
								animation.setRepeatCount(data.getRepeatCount() - 1);
							}
							set.addAnimation(animation);
							break;
						}
						animation = null;
					}
					Logger.debugLog("", "FloatViewAnimSetImpl------------>startAnimation");
					// Clearing first replaces any animation still running on the child.
					childView.clearAnimation();
					childView.startAnimation(set);
				}
			}
		}
		Logger.debugLog("", "FloatViewAnimSetImpl------------>ended");
	}

	final void switchImage() {
		if (view != null) {
			Logger.debugLog("", "FloatViewAnimSetImpl------------>switchImage");
			view.switchImage(tag);
		}
	}

	@Override
	public long getDuration() {
		return duration* repeatCount;
	}

}
