package cn.ralrinor.android.floatad;

import cn.ralrinor.android.util.Logger;

/**
 * 广告事件同步推送
 * 
 */
final class SyncEventTask implements Runnable {
	final AdFloatViewManager manager;
	SyncEventTask(AdFloatViewManager manager){
		this.manager = manager;
	}
	public void run() {
		Logger.debugLog("ADUU", "SyncEventTask----------->" + "running");
		manager.eventSynced = true;
		if (manager.serviceStopped) {
			Logger.debugLog("ADUU","SyncEventTask----------->" + "stopService");
			manager.executor.shutdown();
			return;
		}
		Logger.debugLog("ADUU", "SyncEventTask----------->" + "ended" );
	}
}
