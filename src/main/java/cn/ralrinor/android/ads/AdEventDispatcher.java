/*
 * Delivers AdEvent values to an AdListener on the main thread. A call made on the main thread
 * invokes the listener directly. A call from any other thread posts an EventDispatchTask to a
 * main-looper Handler, which later calls back into notifyListener. A null listener is ignored, and
 * failure events are reported as codes: hadAppad -1, isEmpty 0, mismatch 1, noResources 2.
 */
package cn.ralrinor.android.ads;

import android.os.Handler;
import android.os.Looper;

import cn.ralrinor.android.AdListener;
import cn.ralrinor.android.util.Logger;

public class AdEventDispatcher {

	public static void dispatchEvent(AdListener mAdListener, AdEvent event) {

		try {
			if (mAdListener == null) {
				return;
			}

			Logger.error("bannerAd", event.name() + "---"
					+ (!(Looper.myLooper() == Looper.getMainLooper())));

			try {
				if (!(Looper.myLooper() == Looper.getMainLooper())) {

					// The posted delivery runs later, so an off-main caller does not wait for the
					// listener, and listener exceptions thrown there are not caught by this
					// method.
					new Handler(Looper.getMainLooper())
							.post(new EventDispatchTask(mAdListener, event));

				} else {

					notifyListener(mAdListener, event);
				}
			} catch (Exception e) {
			}
		} catch (Exception e) {

		}
	}
	/**
	 * The listener must be non-null; dispatchEvent checks this before either path reaches here.
	 */
	protected static void notifyListener(AdListener mAdListener, AdEvent event) {
		if (event.equals(AdEvent.onAdSwitch)) {

			mAdListener.onAdSwitch();
		}

		if (event.equals(AdEvent.onDismissScreen)) {

			mAdListener.onDismissScreen();
		}
		if (event.equals(AdEvent.onPresentScreen)) {

			mAdListener.onPresentScreen();
		}

		if (event.equals(AdEvent.onReceiveFail_hadAppad)) {
			mAdListener.onReceiveFail(-1);
		}

		if (event.equals(AdEvent.onReceiveFail_isEmpty)) {
			mAdListener.onReceiveFail(0);
		}
		if (event.equals(AdEvent.onReceiveFail_mismatch)) {
			mAdListener.onReceiveFail(1);
		}

		if (event.equals(AdEvent.onReceiveFail_noResources)) {
			mAdListener.onReceiveFail(2);
		}

		if (event.equals(AdEvent.onReceiveSuccess)) {

			mAdListener.onReceiveSuccess();
		}
	}

	

}
