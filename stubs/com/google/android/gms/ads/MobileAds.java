/* Stands in for the AdMob SDK's MobileAds: there is nothing to initialise. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Initialises the SDK with the app id. */
    public static void a(Context context, String appId) {
    }
}
