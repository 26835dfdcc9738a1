/*
 * Positive-button handler for the upload-failed dialog: starts a new UploadThread for the
 * recorder's current file path.
 */
package cn.ralrinor.android.widget;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
	final RecordButton owner;

	RetryClickListener(RecordButton recordButton) {
		this.owner = recordButton;
	}

	public void onClick(DialogInterface dialog, int which) {
		new UploadThread(owner, owner.recorder.getFilePath()).start();
	}
}
