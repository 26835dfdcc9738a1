/*
 * Upgrade-button handler created by showUpgradeDialog. When clicked, it passes the captured
 * context and download URL to AduuUtils.openUrl. The dialog itself closes through the platform's
 * default button handling.
 */
package cn.ralrinor.android.ads;

import android.content.Context;
import android.content.DialogInterface;

import cn.ralrinor.android.util.AduuUtils;

class UpgradeClickListener implements DialogInterface.OnClickListener {
   final AdConfigLoader owner;
   private final Context context;
   private final String url;

   UpgradeClickListener(AdConfigLoader owner, Context context, String url) {
      this.owner = owner;
      this.context = context;
      this.url = url;
   }

   public void onClick(DialogInterface dialog, int which) {
      AduuUtils.openUrl(this.context, this.url);
   }
}
