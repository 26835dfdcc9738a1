/*
 * Runs when the upload-failed dialog is cancelled, for example with Back, and deletes the
 * recording just as the negative button does.
 */
package cn.ralrinor.android.widget;

import android.content.DialogInterface;

class DiscardCancelListener implements DialogInterface.OnCancelListener {

	final RecordButton owner;

	DiscardCancelListener(RecordButton recordButton) {
		this.owner = recordButton;
	}

	public void onCancel(DialogInterface dialog) {
		owner.deleteRecordFile();
	}
}
