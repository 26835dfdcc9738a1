/*
 * Runnable that calls the page's JavaScript function installEnd with the stored name as a quoted
 * argument in the shared AdJsBridge.webView, skipping when that view is null.
 */
package cn.ralrinor.android.util;

/**
 * 执行JS通知方法
 */
class InstallEndTask implements Runnable {

	final AdJsBridge owner;
	private final String name;
	InstallEndTask(AdJsBridge bridge , String name) {
		owner = bridge;
		this.name = name;
	}

	@Override
	public void run() {
		if (AdJsBridge.webView != null)
			AdJsBridge.webView.loadUrl(new StringBuilder().append(
					"javascript:installEnd('").append(name).append("')")
					.toString());
	}

}
