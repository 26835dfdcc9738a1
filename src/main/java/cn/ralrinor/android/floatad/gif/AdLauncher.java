/*
 * Turns an ad's open type into an Intent for AdActivity and starts it: the open type's prefix
 * picks a one-letter action and the extras sent. Any failure, such as a null open type, is logged
 * instead of thrown.
 */
package cn.ralrinor.android.floatad.gif;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.ralrinor.android.AdActivity;
import cn.ralrinor.android.model.AdItem;
import cn.ralrinor.android.util.Logger;

public class AdLauncher {

	public static void launchAd(final Context context, final AdItem adItem) {
		try {
			final Intent intent = new Intent(context, AdActivity.class);
			final Bundle bundle = new Bundle();
			// FLAG_ACTIVITY_NEW_TASK lets this start an activity from a non-activity context, such
			// as the application context FloatAdView passes.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			final String openType = adItem.getOpenType();
			final String rsd = adItem.getRsd();
			// Only action "A" also carries the ad id and the need-record value.
			if (openType.startsWith("web:") || openType.startsWith("scr:")) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction("A");
				bundle.putString("url", openType);
				bundle.putString("rsd", rsd);
				bundle.putString("adid", adItem.getId());
				Logger.error("adViewClickActivity","NR--------->"+adItem.getNeedRecord());
				bundle.putInt("nr", adItem.getNeedRecord());
				intent.putExtras(bundle);
			} else if (openType.startsWith("dow:")) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction("B");
				bundle.putString("url", openType);
				bundle.putString("rsd", rsd);
				intent.putExtras(bundle);
			} else if (openType.startsWith("tel:")) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction("C");
				bundle.putString("url", openType);
				bundle.putString("rsd", rsd);
				intent.putExtras(bundle);
			} else if (openType.startsWith("wal:")) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction("E");
				// Only this branch strips its four-character prefix, so "wal:abc" sends "abc", and
				// it sends no rsd.
				bundle.putString("url", openType.substring(4));
				intent.putExtras(bundle);
			}
			// An open type matching no prefix still starts AdActivity, with no action and no
			// extras.
			context.startActivity(intent);
		} catch (final Exception te) {
			Logger.logException("", "AdLauncher#launchAd", te);
		}
	}
}
