// Stand-in for the AdsMogo mediation SDK (not on any registry): only the members the adapters in
// com/adsmogo/adapters/sdk use, written from their calls.
package com.adsmogo.controller.listener;

import android.view.ViewGroup;

/** The host's side of an adapter: where the results go. */
public interface AdsMogoCoreListener {
	void requestAdSuccess(ViewGroup adView, int adType);

	void requestAdFail(ViewGroup adView);

	void playEnd();

	void ErrorPlayEnd();

	void interstitialRequestResult(boolean isSucceed);

	void interstitialShowSucceed();

	void interstitialClosed(boolean arg);
}
