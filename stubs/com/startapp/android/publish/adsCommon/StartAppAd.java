/* Stands in for the StartApp SDK's StartAppAd: it has no interstitial to show. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

    /** Shows an interstitial. */
    public static void b(Context context) {
    }

    /** The back-press hook. */
    public static void c(Context context) {
    }
}
