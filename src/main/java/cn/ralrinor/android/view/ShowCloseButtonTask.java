package cn.ralrinor.android.view;

/**
 * 显示关闭按钮进程
 * 
 */
class ShowCloseButtonTask implements Runnable {
	final BannerAdView bannerView;

	/**
	 * the limited param constructor
	 * 
	 * @param bannerAdView
	 *            BannerAdView
	 */
	ShowCloseButtonTask(BannerAdView bannerAdView) {
		this.bannerView = bannerAdView;
	}

	public void run() {
		this.bannerView.addView(this.bannerView.closeButton,
				this.bannerView.closeParams);
	}
}
