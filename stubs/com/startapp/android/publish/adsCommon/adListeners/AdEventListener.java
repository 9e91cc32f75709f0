/* Stands in for the StartApp SDK's AdEventListener. */
package com.startapp.android.publish.adsCommon.adListeners;

import com.startapp.android.publish.adsCommon.Ad;

public interface AdEventListener {

    /** Ads were received. */
    void a(Ad ad);

    /** No ad was received. */
    void b(Ad ad);
}
