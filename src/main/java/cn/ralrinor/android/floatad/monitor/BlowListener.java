/*
 * Thread that listens to the microphone for a blow. It reads 8 kHz mono 16-bit PCM in short
 * windows and averages a squared-amplitude level over groups of reads. When an average passes the
 * threshold, it sends message 1000 to the given handler and ends. If RECORD_AUDIO is not granted,
 * it returns without recording.
 */
package cn.ralrinor.android.floatad.monitor;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.Logger;

public class BlowListener extends Thread {

	private int bufferSize = 100;
	private static int sampleRate = 8000;
	private AudioRecord recorder;
	private volatile boolean stopped;
	private int count = 1;
	private int sum = 1;
	private long startTime;
	private long endTime;
	private long accumulated = 1;
	private Handler handler;
	private Context context;
	private static int threshold = 2450;

	public BlowListener(Handler handler, Context context) {
		this.handler = handler;
		this.context = context;
	}

	@Override
	public void run() {
		Logger.error("", "BlowListener------------->running");
		try {
			if (AduuUtils.hasPermission(context, "android.permission.RECORD_AUDIO")) {
				// The buffer is sized to the platform minimum for this format, and each read fills
				// up to that many bytes.
				bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO,
						AudioFormat.ENCODING_PCM_16BIT);

				recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
						AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
				recorder.startRecording();
				byte[] buffer = new byte[bufferSize];
				while (!stopped) {
					count++;
					Thread.sleep(8);
					startTime = System.currentTimeMillis();
					// The +1 keeps the divisor nonzero when read returns 0 bytes.
					int bufferReadResult = recorder.read(buffer, 0, bufferSize) + 1;
					int v = 0;
					// The loop squares every byte of the buffer as a signed value, whatever the
					// read count was. Each square is at most 16384.
					for (int i = 0; i < buffer.length; i++) {
						v += buffer[i] * buffer[i];
					}
					int value = v / bufferReadResult;
					sum += value;
					endTime = System.currentTimeMillis();
					accumulated += endTime - startTime;
					Logger.error("", "value------------->" + value);
					// 累计至少500ms或超过4次读取后再计算平均值
					if (accumulated >= 500 || count > 4) {
						// Count starts at 1 and is incremented before the first read, so a window
						// closes after four reads and divides one plus four values by 5. With four
						// values of 3000, total is 12001 / 5 = 2400, which is below 2450.
						int total = sum / count;
						Logger.error("Record", "total---------------------->" + total);
						if (total > threshold) {
							handler.sendEmptyMessage(1000);
							count = 1;
							sum = 1;
							accumulated = 1;
							stopped = true;
							break;// 跳出
						} else {
							count = 1;
							sum = 1;
							accumulated = 1;
						}
					}
				}
			} else {
				Logger.error("", "BlowListener------------->It's not allow to record");
				return;
			}
		} catch (Exception e) {
		} finally {
			// After the permission-denied return, recorder is still null here. The exception this
			// causes is swallowed by the inner catch.
			try {
				recorder.stop();
				recorder.release();
				bufferSize = 100;
			} catch (Exception ex) {
			}
			recorder = null;
		}
		Logger.error("", "BlowListener------------->ended");
	}

	/**
	 * Since stopped is volatile, setting it to true ends the loop after the current iteration.
	 */
	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}
}
