/*
 * Push-to-talk button: pressing shows a dialog with a microphone and volume meter and starts a
 * VoiceRecorder, sliding the finger above the button marks the take cancelled, and releasing ends
 * it. A monitor thread and a timeout runnable report back through RecordHandler on the button's
 * thread: volume updates every 200 ms, a ten-second warning at 50000 ms and a forced stop at the
 * recorder's 60000 mark. finishRecording ends a take once and either toasts a cancel or too-short
 * message or starts an UploadThread, whose outcome returns as messages that show progress, a
 * result toast or a retry dialog.
 */
package cn.ralrinor.android.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrinor.android.model.BaseAdInfo;
import cn.ralrinor.android.util.BitmapLoader;
import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.Logger;
import cn.ralrinor.android.util.VoiceRecorder;

import java.io.File;

/**
 * 按住说话录音按钮。按下开始录音，上滑可取消，松开后将录音文件上传。
 */

public class RecordButton extends Button implements View.OnTouchListener {

	/**
	 * Created on the first press and reused; the monitor, upload and retry code also read it
	 * through the owner reference.
	 */
	VoiceRecorder recorder;
	private Dialog dialog;
	private VolumeView volumeView;
	private TextView tipView;
	/**
	 * True when the take should not be sent: set by sliding above the button or by a gesture
	 * cancel, and read by finishRecording.
	 */
	private boolean cancelled;
	Context context;
	/**
	 * Index 0 is shown while the finger is on the button, index 1 once it slides above the top
	 * edge.
	 */
	private static final String tips[] = { "手指上滑，取消发送", "松开手指，取消发送" };
	/**
	 * Set by the first finishRecording of a take so a later touch-up or max-duration message does
	 * nothing.
	 */
	private boolean finished;
	/**
	 * A fresh instance per take, so removeCallbacks in finishRecording removes only this take's
	 * pending warning.
	 */
	private TimeoutRunnable timeoutTask;
	private Bitmap micBitmap;
	private Bitmap bgBitmap;
	private ProgressDialog progressDialog;
	/**
	 * Supplies the ad id and rsd value for uploads; UploadThread reads it, so it must be set
	 * before a take is sent.
	 */
	BaseAdInfo info;
	/**
	 * Bound to the constructing thread's Looper; worker threads send codes here so view and dialog
	 * work happens on that thread.
	 */
	Handler handler = new RecordHandler(this);

	public void setInfo(BaseAdInfo info) {
		this.info = info;
	}

	public RecordButton(Context context) {
		super(context);
		init(context, null);
	}

	/**
	 * With no params given, the button spans the parent's width at wrap height and is pinned to
	 * the bottom of a RelativeLayout.
	 */
	private void init(Context context, ViewGroup.LayoutParams params) {
		if (params == null) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams
					.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			setLayoutParams(layoutParams);
		} else {
			setLayoutParams(params);
		}

		this.context = context;
		setOnTouchListener(this);
		setTextSize(18);
	}

	private void startRecording() {

		boolean canRecord = AduuUtils.hasPermission(context,
				android.Manifest.permission.RECORD_AUDIO);
		// Without RECORD_AUDIO nothing is shown or started, and the later touch-up finds no
		// showing dialog, so finishRecording returns at once.
		if (!canRecord) {
			AduuUtils.showToast(context, "无法进行录音");
			return;
		}

		try {
			// Per-take flags are reset first so a new press starts neither cancelled nor finished.
			cancelled = false;
			finished = false;
			timeoutTask = null;
			timeoutTask = new TimeoutRunnable(this);

			showDialog();
			if (recorder == null) {
				recorder = new VoiceRecorder(context);
			}

			recorder.startRecording();
			AduuUtils.vibrate(context, 100);

			// Started after recorder.startRecording, since the monitor loops only while the
			// recorder state is 1 and would otherwise exit at once.
			new RecordingMonitorThread(this).start();
			// 50000 ms in, message 3 warns that 10 seconds remain before RecordingMonitorThread
			// stops the take at 60000.
			handler.postDelayed(timeoutTask, 50000);

		} catch (Exception e) {
			Logger.logException("", this.getClass().getSimpleName(), e);
			// Undoes a partial start; dismissing the dialog makes the coming touch-up a no-op in
			// finishRecording.
			if (recorder != null) {
				recorder.stopRecording();
			}
			dismissDialog();
		}
	}

	private void stopRecording() {
		finishRecording();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startRecording();
			setTextColor(Color.BLUE);
			break;
		case MotionEvent.ACTION_CANCEL:
			// A parent took the gesture: the take ends as cancelled, not sent.
			cancelled = true;
		case MotionEvent.ACTION_UP:
			stopRecording();
			setTextColor(Color.BLACK);
			break;
		case MotionEvent.ACTION_MOVE:
			updateCancelTip(event.getY());
			break;
		}
		// Returning false leaves the event unconsumed, so the Button still gets its normal pressed
		// and click handling.
		return false;
	}


	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if ((visibility == View.GONE) && (context instanceof Activity)) {
			if (((Activity) context).isFinishing()) {
				if (micBitmap != null) {
					micBitmap.recycle();
					micBitmap = null;
				}
				if (bgBitmap != null) {
					bgBitmap.recycle();
					bgBitmap = null;
				}
			}
		}
	}

	private void showDialog() {
		try {
			// The dialog is built once and reused; setting cancelled and then calling
			// updateCancelTip(0) forces the transition branch, which restores tip 0 in white and
			// clears cancelled after a previous cancelled take.
			if (dialog != null) {
				cancelled = true;
				updateCancelTip(0);
				dialog.show();
				return;
			}
			dialog = new Dialog(context, android.R.style.Theme_Dialog);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			LinearLayout.LayoutParams layoutParams;
			dialog.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			LinearLayout contentView = new LinearLayout(context);
			contentView.setOrientation(LinearLayout.VERTICAL);
			contentView.setGravity(Gravity.CENTER);
			contentView.setPadding(20, 20, 20, 20);

			bgBitmap = BitmapLoader.loadBitmap(context, "aduu_res/record_bg.png", true);
			Logger.debugLog("",
					"bmbg-----------------" + (bgBitmap == null) + "");
			if (bgBitmap != null) {
				Drawable bgDrawable = new BitmapDrawable(bgBitmap);
				contentView.setBackgroundDrawable(bgDrawable);
			}

			layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER;
			contentView.setLayoutParams(layoutParams);

			LinearLayout microphoneLayout = new LinearLayout(context);
			ImageView microphoneView = new ImageView(context);
			micBitmap = BitmapLoader.loadBitmap(context, "aduu_res/mic.png", true);
			Logger.debugLog("", "bmMic-----------------"
					+ (micBitmap == null) + "");
			if (micBitmap != null) {
				microphoneView.setImageBitmap(micBitmap);
			}

			microphoneLayout.addView(microphoneView,
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));

			volumeView = new VolumeView(context);
			// The meter is placed beside the microphone, at the image's size, only when that image
			// loaded; otherwise updateVolume still sets levels on an unattached view.
			if (micBitmap != null) {
				Logger.debugLog(
						"",
						micBitmap.getWidth() + "-----------------"
								+ micBitmap.getHeight());
				layoutParams = new LinearLayout.LayoutParams(
						micBitmap.getWidth(), micBitmap.getHeight());
				microphoneLayout.addView(volumeView, layoutParams);
			}

			layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			contentView.addView(microphoneLayout, layoutParams);
			tipView = new TextView(context);
			tipView.setText(tips[0]);
			layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.topMargin = 10;

			contentView.addView(tipView, layoutParams);
			dialog.setContentView(contentView);
			dialog.show();
		} catch (Exception e) {
			Logger.logException("", "showTipsDialog", e);
		}
	}

	private void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private void updateCancelTip(float y) {
		if (tipView != null) {
			int index = -1;
			int color = 0;
			// y is relative to the button, so a negative value means the finger is above its top
			// edge; text and colour change only on a transition, tracked by cancelled, so repeated
			// move events don't redo it.
			if (y < 0) {
				if (!cancelled) {
					index = 1;
					color = Color.RED;
				}
				cancelled = true;
			} else {
				if (cancelled) {
					index = 0;
					color = Color.WHITE;
				}
				cancelled = false;
			}
			if (index != -1) {
				tipView.setText(tips[index]);
				tipView.setTextColor(color);
			}
		}
	}

	/**
	 * Returns early when the take already ended, never started, or its dialog was dismissed, so
	 * each take is stopped and judged once.
	 */
	private synchronized void finishRecording() {

		if (finished || recorder == null || dialog == null
				|| !dialog.isShowing()) {
			return;
		}
		finished = true;

		if (timeoutTask != null) {
			// Drops the ten-second warning if the take ends before it fires.
			handler.removeCallbacks(timeoutTask);
		}
		recorder.stopRecording();
		dismissDialog();
		if (cancelled) {
			AduuUtils.showToast(context, "已经取消");
		} else {
			// A take whose elapsed time is 1000 or less is not uploaded.
			if (recorder.getElapsedTime() <= 1000) {
				AduuUtils.showToast(context, "录制时间太短!");
			} else {
				// The path is captured now; reading and posting the file happen off this thread.
				new UploadThread(this, recorder.getFilePath()).start();
			}
		}
	}

	final void onMaxDuration() {
		finishRecording();
	}

	final void updateVolume() {
		// 状态 1 表示正在录音
		if (dialog != null && recorder.getState() == 1  && dialog.isShowing()) {
			try {
				 // Maps the amplitude onto meter levels 1 to 13 with bands that roughly double at
				 // the low end; for example 3000 falls in 1600 to 3200 and gives level 5.
				 int am = recorder.getMaxAmplitude();
		           if (am < 200.0){
		                volumeView.setLevel(1);
			           }
		           else if(am > 200.0 && am < 400){
		                volumeView.setLevel(2);
		           }
		           else if(am > 400.0 && am < 800){
		                volumeView.setLevel(3);
		           }
		           else if(am > 800.0 && am < 1600){
		                volumeView.setLevel(4);
		           }
		           else if(am > 1600.0 && am < 3200){
		                volumeView.setLevel(5);
		           }
		           else if(am > 3200.0 && am < 5000){
		                volumeView.setLevel(6);
		           }
		           else if(am > 5000.0 && am < 7000){
		                volumeView.setLevel(7);
		           }
		           else if(am > 7000.0 && am < 10000.0){
		                volumeView.setLevel(8);
		           }
		           else if(am > 10000.0 && am < 14000.0){
		                volumeView.setLevel(9);
		           }
		           else if(am > 14000.0 && am < 17000.0){
		                volumeView.setLevel(10);
		           }
		           else if(am > 17000.0 && am < 20000.0){
		                volumeView.setLevel(11);
		           }
		           else if(am > 20000.0 && am < 24000.0){
		                volumeView.setLevel(12);
		           }
		           else if(am > 24000.0 && am < 28000.0){
		                volumeView.setLevel(13);
		           }
		           else if(am > 28000.0){
		                volumeView.setLevel(13);
		           }
				
	        } catch (Exception e) {}
		}
	}

	final void showRemainingTime() {
		String left = "录音时间还剩";
		String suffix = "秒";
		// Capacity is the two labels plus two characters for the number 10.
		StringBuffer stringBuffer = new StringBuffer(left.length() + suffix.length() + 2);
		// Fixed at 10 because the warning fires 50000 ms into a take that the monitor ends at
		// 60000.
		stringBuffer.append(left).append(10).append(suffix);
		String textString = stringBuffer.toString();

		AduuUtils.showToast(context, textString);
		left = suffix = textString = null;
		AduuUtils.vibrate(context, 100);

	}

	final void showSending() {
		if (progressDialog == null) {
			// Created once, indeterminate and not cancelable by the user, then reused for later
			// uploads.
			progressDialog = ProgressDialog.show(context, null, "正在发送中...",
					true, false);
		}
		progressDialog.show();
	}

	final void hideSending() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	final void showUploadFailedDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("温馨提示");
		builder.setMessage("您的留言传送失败，是否重新上传？");
		// Declining and cancelling both delete the recording; only the positive button keeps it
		// for a retry with the same path.
		builder.setNegativeButton("取消", new CancelClickListener(this));
		builder.setOnCancelListener(new DiscardCancelListener(this));
		builder.setPositiveButton("确定", new RetryClickListener(this));
		builder.create().show();
	}

	final void deleteRecordFile() {
		// Needs recorder to be non-null; it is called only from the upload-failed dialog, which
		// follows an upload of the recorder's file.
		File file = new File(recorder.getFilePath());
		if (file.isFile()) {
			file.delete();
		}
	}
}
