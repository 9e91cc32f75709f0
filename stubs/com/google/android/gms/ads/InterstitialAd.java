/* Stands in for the AdMob SDK's InterstitialAd: a loaded one, shown, draws nothing and is closed at once. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.later(new Runnable() {
            @Override
            public void run() {
                loaded = AdRequest.fill;
                AdRequest.answer(adListener);
            }
        });
    }

    /** Whether an ad is loaded. */
    public boolean a() {
        return loaded;
    }

    /** Shows the loaded ad. */
    public void b() {
        // This reports closed even when nothing loaded, while AdMob shows nothing then.
        loaded = false;
        if (adListener != null) {
            adListener.c();
        }
    }
}
