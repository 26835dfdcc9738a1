package cn.ralrinor.android.appwall.detail;

import android.os.Handler;

import cn.ralrinor.android.appwall.model.StringValue;

import java.util.ArrayList;

/**
 * Splits a comma-separated list of image URLs and posts them, in order, to the handler as
 * message 0 for the screenshot gallery.
 */
public class ImageLoadThread extends Thread {
	private final String urls;
	private final Handler handler;

	public ImageLoadThread(String urls, Handler handler) {
		super();
		this.urls = urls;
		this.handler = handler;
	}

	@Override
	public void run() {
		ArrayList<StringValue> list = new ArrayList<StringValue>();
		// Parts are not trimmed. An empty string gives one empty url, and split drops trailing
		// empty parts, so "a,b," gives two.
		for (String url : urls.split(",")) {
			list.add(new StringValue(url));
		}
		handler.sendMessage(handler.obtainMessage(0, list));
	}
}
