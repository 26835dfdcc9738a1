package cn.ralrinor.android.action2;

import android.content.Context;

class AdRequestTask implements Runnable {
	private final Context context;
	private final String possize;
	private final String extra;
	private final String pname;
	private final int num;

	AdRequestTask(Context context, String possize, String extra, String pname,
			int num) {
		this.context = context;
		this.possize = possize;
		this.extra = extra;
		this.pname = pname;
		this.num = num;
	}

	@Override
	public void run() {
		// retry once if the first report fails
		if (!AdServerClient.getInstance(context).reportWallEvent(possize, extra,
				pname, num)) {
			AdServerClient.getInstance(context).reportWallEvent(possize, extra,
					pname, num);
		}
	}

}
