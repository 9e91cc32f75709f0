/* Stands in for the StartApp SDK's Ad: what an AdEventListener hears of. */
package com.startapp.android.publish.adsCommon;

public class Ad {
}
