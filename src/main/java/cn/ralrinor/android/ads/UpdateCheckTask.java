/*
 * Runs on a thread started by applyConfig and uploads information through AdServerClient once
 * enough time has passed. The time of the last upload is kept in the "aduuupInfo" preferences
 * under "TIME". It is written only after uploadInfo returns, so a throwing upload leaves the old
 * time and the next run tries again.
 */
package cn.ralrinor.android.ads;

import android.content.Context;
import android.content.SharedPreferences;

import cn.ralrinor.android.action2.AdServerClient;
import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.Logger;

class UpdateCheckTask implements Runnable {
   final AdConfigLoader owner;

   UpdateCheckTask(AdConfigLoader owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      try {
         if(this.isUpdateDue(owner.appContext)) {
            AdServerClient.getInstance(owner.appContext).uploadInfo();
            this.recordCheckTime(owner.appContext);
         }
      } catch (Exception e) {
         ;
      }

   }

   private void recordCheckTime(Context context) {
      SharedPreferences settings = AduuUtils.getSharedPrefs(context, "aduuupInfo");
      // commit writes synchronously, which is acceptable because this runs off the main thread.
      settings.edit().putLong("TIME", System.currentTimeMillis()).commit();
   }

   // Due once at least 48 hours have passed since the last upload.
   private boolean isUpdateDue(Context context) {
      try {
         SharedPreferences prefs = AduuUtils.getSharedPrefs(context, "aduuupInfo");
         // With no stored time the default 0 makes the elapsed value equal to the current epoch
         // time, so the first run uploads.
         long lastTime = prefs.getLong("TIME", 0L);
         long currTime = System.currentTimeMillis();
         long elapsedTime = currTime - lastTime;
         Logger.debugLog("upInfo", elapsedTime + "");
         // If the clock is set back, the elapsed value can go negative and the upload waits until
         // the gap is made up.
         if(elapsedTime >= 172800000L) {
            return true;
         } else {
            return false;
         }
      } catch (Exception e) {
         return false;
      }
   }
}
