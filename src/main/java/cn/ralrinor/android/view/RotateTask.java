package cn.ralrinor.android.view;

import java.util.TimerTask;

/**
 * 旋转任务
 * 
 */
class RotateTask extends TimerTask {
	final SplashAdView splashView;

	/**
	 * the limited params constructor
	 * 
	 * @param splashAdView
	 *            SplashAdView
	 */
	RotateTask(SplashAdView splashAdView) {
		this.splashView = splashAdView;
	}

	/**
	 * Runs on the Timer thread, so the view update is posted to the handler instead of done here.
	 * The message code is not read.
	 */
	public void run() {
		this.splashView.handler.sendEmptyMessage(1);
	}
}
