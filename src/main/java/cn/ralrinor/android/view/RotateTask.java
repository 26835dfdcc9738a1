package cn.ralrinor.android.view;

import java.util.TimerTask;

/**
 * 旋转任务
 * 
 */
class RotateTask extends TimerTask {
	final BannerAdView bannerView;

	/**
	 * the limited params constructor
	 * 
	 * @param bannerAdView
	 *            BannerAdView
	 */
	RotateTask(BannerAdView bannerAdView) {
		this.bannerView = bannerAdView;
	}

	public void run() {
		this.bannerView.handler.sendEmptyMessage(1);
	}
}
