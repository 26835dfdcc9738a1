/*
 * Dispatches numeric codes sent by the recording threads and uploads to RecordButton on this
 * handler's thread: 1 forced stop, 2 volume, 3 time warning, 4 and 5 show and hide sending, 6
 * toast, 7 retry dialog.
 */
package cn.ralrinor.android.widget;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class RecordHandler extends Handler {
	final RecordButton owner;

	RecordHandler(RecordButton recordButton) {
		super();
		this.owner = recordButton;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.onMaxDuration();
			break;
		case 2:
			owner.updateVolume();
			break;
		case 3:
			owner.showRemainingTime();
			break;
		case 4:
			owner.showSending();
			break;
		case 5:
			owner.hideSending();
			break;
		case 6:
			// Code 6 must carry a non-null obj, whose text becomes the toast.
			Toast.makeText(owner.context,msg.obj.toString(), Toast.LENGTH_SHORT).show();
			break;
		case 7:
			owner.showUploadFailedDialog();
			break;
		}
	}
}
