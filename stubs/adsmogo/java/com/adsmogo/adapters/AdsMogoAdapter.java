// Stand-in for the AdsMogo mediation SDK (not on any registry): only the members the adapters in
// com/adsmogo/adapters/sdk use, written from their calls.
package com.adsmogo.adapters;

import android.os.Handler;
import android.os.Looper;

import com.adsmogo.controller.listener.AdsMogoCoreListener;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.splash.AdsMogoSplashCore;

import java.lang.ref.WeakReference;

/**
 * What every adapter extends. The host creates it with its config and the ration, sets its core
 * listener and calls handle(). The timers run on the main looper and call requestTimeOut().
 */
public abstract class AdsMogoAdapter {
	/** How long a request may take before requestTimeOut() is called. */
	public static final long TIMEOUT_MILLIS = 30000;

	public final WeakReference<AdsMogoConfigInterface> adsMogoConfigInterfaceReference;
	private final Ration ration;
	protected WeakReference<AdsMogoSplashCore> adsmogosplashCoreReference = new WeakReference<AdsMogoSplashCore>(null);
	protected AdsMogoCoreListener adsMogoCoreListener;
	private final Handler timerHandler = new Handler(Looper.getMainLooper());
	private final Runnable timeout = new Runnable() {
		public void run() {
			requestTimeOut();
		}
	};

	public AdsMogoAdapter(AdsMogoConfigInterface adsMogoConfigInterface, Ration ration) {
		this.adsMogoConfigInterfaceReference = new WeakReference<AdsMogoConfigInterface>(adsMogoConfigInterface);
		this.ration = ration;
	}

	public Ration getRation() {
		return ration;
	}

	public void setAdsMogoSplashCore(AdsMogoSplashCore core) {
		adsmogosplashCoreReference = new WeakReference<AdsMogoSplashCore>(core);
	}

	public void setAdsMogoCoreListener(AdsMogoCoreListener listener) {
		adsMogoCoreListener = listener;
	}

	public abstract void handle();

	public abstract void finish();

	public abstract Ration click();

	public void requestTimeOut() {
		shoutdownTimer();
	}

	public void clearCache() {
		shoutdownTimer();
	}

	public void showInterstitialAd() {
	}

	protected void startTimer() {
		shoutdownTimer();
		timerHandler.postDelayed(timeout, TIMEOUT_MILLIS);
	}

	protected void startFullTimer() {
		startTimer();
	}

	protected void startSplashTimer() {
		startTimer();
	}

	protected void shoutdownTimer() {
		timerHandler.removeCallbacks(timeout);
	}

	protected void sendInterstitialRequestResult(boolean isSucceed) {
		shoutdownTimer();
		if (adsMogoCoreListener != null) {
			adsMogoCoreListener.interstitialRequestResult(isSucceed);
		}
	}

	protected void sendInterstitialShowSucceed() {
		if (adsMogoCoreListener != null) {
			adsMogoCoreListener.interstitialShowSucceed();
		}
	}

	protected void sendInterstitialCloseed(boolean arg) {
		if (adsMogoCoreListener != null) {
			adsMogoCoreListener.interstitialClosed(arg);
		}
	}
}
