// Stand-in for the AdsMogo mediation SDK (not on any registry): only the members the adapters in
// com/adsmogo/adapters/sdk use, written from their calls.
package com.adsmogo.splash;

/** The host's splash core; the splash adapter only checks that it is set. */
public class AdsMogoSplashCore {
}
