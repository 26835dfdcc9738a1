/*
 * Polls the recorder about five times a second while its state is 1, sending a volume update each
 * time, and sends a forced stop once elapsed time reaches 60000.
 */
package cn.ralrinor.android.widget;

import cn.ralrinor.android.util.Logger;

final class RecordingMonitorThread extends Thread {

	final RecordButton owner;

	RecordingMonitorThread(RecordButton recordButton) {
		super();
		this.owner = recordButton;
	}

	@Override
	public void run() {
		// 状态 1 表示正在录音
		while (owner.recorder != null
				&& owner.recorder.getState() == 1) {
			Logger.debugLog("", "Recording------------------->");
			if (owner.recorder.getElapsedTime() >= 60000) {
				owner.handler.sendEmptyMessage(1);
				break;
			}

			try {
				Thread.sleep(200);
				owner.handler.sendEmptyMessage(2);
			} catch (Exception e) {
			}
		}
	}
}
