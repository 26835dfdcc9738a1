/*
 * A Runnable that applyConfig starts on its own thread; it asks FileUtils to delete old cache
 * files for the owner's context and discards any failure.
 */
package cn.ralrinor.android.ads;

import cn.ralrinor.android.util.FileUtils;

class CacheCleanTask implements Runnable {
   final AdConfigLoader owner;

   CacheCleanTask(AdConfigLoader owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      try {
         FileUtils.deleteOldCacheFiles(owner.appContext);
      } catch (Exception e) {
         ;
      }

   }
}
