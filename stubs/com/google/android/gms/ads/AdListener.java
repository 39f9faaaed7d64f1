package com.google.android.gms.ads;

/**
 * Stand-in for the ad service, not rebuilt: what an interstitial tells when it is closed.
 */
public abstract class AdListener {
    /**
     * This is the only callback here; the real AdListener also has onAdLoaded and onAdOpened.
     */
    public void onAdClosed() {
    }
}
