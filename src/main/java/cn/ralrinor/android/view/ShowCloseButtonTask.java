package cn.ralrinor.android.view;

/**
 * 显示关闭按钮进程
 * 
 */
class ShowCloseButtonTask implements Runnable {
	final SplashAdView splashView;

	/**
	 * the limited param constructor
	 * 
	 * @param splashAdView
	 *            SplashAdView
	 */
	ShowCloseButtonTask(SplashAdView splashAdView) {
		this.splashView = splashAdView;
	}

	/**
	 * Must run on the UI thread. A second run adds a button that already has a parent, which
	 * throws.
	 */
	public void run() {
		this.splashView.addView(this.splashView.closeButton,
				this.splashView.closeParams);
	}
}
