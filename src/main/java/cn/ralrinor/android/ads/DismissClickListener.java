/*
 * Cancel-button handler for the upgrade dialog; it only dismisses the dialog and takes no other
 * action.
 */
package cn.ralrinor.android.ads;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
   final AdConfigLoader owner;

   DismissClickListener(AdConfigLoader owner) {
      this.owner = owner;
   }

   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
