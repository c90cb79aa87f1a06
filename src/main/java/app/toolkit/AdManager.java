/*
 * Loads one interstitial ad for an activity and ad unit, keeps it in interstitialAd, and reports
 * outcomes to an AdListener. showAd works only after loadAd's success callback has stored an ad. A
 * load error, a failure to show or a dismissal clears the field and notifies the listener, so
 * loadAd must run again before the next showAd.
 */
package app.toolkit;

import android.annotation.SuppressLint;
import android.app.Activity;

import d1.k_2;

public class AdManager{

    private l1.a_2 interstitialAd;
    private AdListener listener;
    private Activity activity;
    private String adUnitId;

    public AdManager(Activity activity, AdListener listener, String adUnitId) {
        this.activity = activity;
        this.listener = listener;
        this.adUnitId = adUnitId;
    }

    public void loadAd() {
        d1.e_2 adRequest  = new d1.e_2.a_2().c();
        l1.a_2.a(activity, adUnitId, adRequest, new l1.b_2() {
            @SuppressLint("DefaultLocale") @Override public void a(k_2 loadAdError) {
                Logger.logDebug(String.format("domain: %s, code: %d, message: %s", loadAdError.b(), loadAdError.a(), loadAdError.c()));
                // A failed load drops any earlier ad, so showAd reports failure until a later load
                // succeeds.
                interstitialAd = null;
                listener.onAdFailed();
            }

            @Override public void b(l1.a_2 ad) {
                Logger.logDebug("onAdLoaded");
                interstitialAd = ad;
                // The show callbacks are attached as soon as the ad arrives, before any showAd
                // call can display it.
                interstitialAd.b(new d1.j_2() {

                    @Override public void a() {
                        Logger.logDebug("The ad was dismissed.");
                        interstitialAd = null;
                        listener.onAdDismissed();
                    }
                    @Override public void b(d1.a_2 adError) {
                        Logger.logDebug("The ad failed to show.");
                        interstitialAd = null;
                        listener.onAdFailed();
                    }

                    @Override public void d() {
                        Logger.logDebug("The ad was shown.");
                    }
                });
            }
        });
    }

    public void showAd() {
        if (interstitialAd != null) {
            interstitialAd.d(activity);
        } else {
            // Calling showAd early reports onAdFailed at once rather than waiting for the load.
            Logger.logDebug("The interstitial ad wasn't ready yet.");
            listener.onAdFailed();
        }
    }

    public interface AdListener {
        public void onAdDismissed();
        public void onAdFailed();
    }
}
