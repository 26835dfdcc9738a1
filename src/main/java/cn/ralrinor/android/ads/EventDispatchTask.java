/*
 * A Runnable that AdEventDispatcher posts to the main looper; it holds one listener and one event
 * and delivers them through notifyListener when it runs.
 */
package cn.ralrinor.android.ads;

import cn.ralrinor.android.AdListener;

class EventDispatchTask implements Runnable {
	private final AdListener listener;
	private final AdEvent event;

	EventDispatchTask(AdListener listener, AdEvent event) {
		this.listener = listener;
		this.event = event;
	}

	@Override
	public void run() {
		AdEventDispatcher.notifyListener(listener, this.event);
	}
}
