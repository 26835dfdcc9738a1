/*
 * Callback for enqueue refusals: code 5 means no SD card, 6 means the card is not writable, and 7
 * means the task limit was reached.
 */
package cn.ralrinor.android.download;

public abstract interface DownloadSchedulerListener {
	public abstract void onSdCardNotFound(int code, String message);

	public abstract void onSdCardNotWritable(int code, String message);

	public abstract void onTaskLimitReached(int code, String message);
}
