/* Stands in for the AdMob SDK's AdListener: what an ad view or interstitial tells of its loads. */
package com.google.android.gms.ads;

public class AdListener {

    /** An ad was loaded. */
    public void a() {
    }

    /** The shown ad was closed. */
    public void c() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
