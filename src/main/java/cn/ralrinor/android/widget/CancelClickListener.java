/*
 * Negative-button handler for the upload-failed dialog: pressing it deletes the recorded file
 * instead of retrying the upload.
 */
package cn.ralrinor.android.widget;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final RecordButton owner;

	CancelClickListener(RecordButton recordButton) {
		this.owner = recordButton;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.deleteRecordFile();
	}
}
