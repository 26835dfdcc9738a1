package cn.ralrinor.android.action2;

import android.content.Context;

/**
 * Carries one wall event report. run() tries at most twice, back to back, and drops the second
 * result.
 */
class WallEventTask implements Runnable {
	private final Context context;
	private final String ext;
	private final String adId;
	private final String rsd;
	private final int type;

	WallEventTask(Context context, String ext, String adId, String rsd,
			int type) {
		this.context = context;
		this.ext = ext;
		this.adId = adId;
		this.rsd = rsd;
		this.type = type;
	}

	@Override
	public void run() {
		// retry once if the first report fails
		if (!AdServerClient.getInstance(context).reportWallEvent(ext, adId,
				rsd, type)) {
			AdServerClient.getInstance(context).reportWallEvent(ext, adId,
					rsd, type);
		}
	}

}
