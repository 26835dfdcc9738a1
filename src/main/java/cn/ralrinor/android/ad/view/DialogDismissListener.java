/*
 * Cancel button for the download-again dialog. It only dismisses the dialog that was clicked, and
 * unlike DownloadCancelListener it reports no event.
 */
package cn.ralrinor.android.ad.view;

import android.content.DialogInterface;

class DialogDismissListener implements android.content.DialogInterface.OnClickListener {     
	final DownloadConfirmDialog dialog;
	DialogDismissListener(DownloadConfirmDialog dialog) {         
		this.dialog = dialog;    
	}     
	public void onClick(DialogInterface d, int i) {         
		d.dismiss();
	} 
}
