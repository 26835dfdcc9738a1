/*
 * Posted 50000 ms into a take; asks the handler for the remaining-time warning.
 */
package cn.ralrinor.android.widget;

final class TimeoutRunnable implements Runnable {
	final RecordButton owner;

	TimeoutRunnable(RecordButton recordButton) {
		this.owner = recordButton;
	}

	@Override
	public void run() {
		owner.handler.sendEmptyMessage(3);
	}
}
