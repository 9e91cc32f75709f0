/* Stands in for the StartApp SDK's StartAppSDK: there is nothing to initialise. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAds) {
    }
}
