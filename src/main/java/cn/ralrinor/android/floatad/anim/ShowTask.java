/*
 * Posted by AnimEngine after the last group; it shows the ad image only while the view is visible
 * and not moving.
 */
package cn.ralrinor.android.floatad.anim;

import android.view.View;

import cn.ralrinor.android.util.Logger;

class ShowTask implements Runnable {

	final AnimEngine engine;

	ShowTask(AnimEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		Logger.debugLog("", "controler----------->show");
		if ((engine.view == null) || engine.view.getVisibility() != View.VISIBLE || (engine.view.isMoving()))
			return;
		engine.view.showAdImage(true);
	}
}
