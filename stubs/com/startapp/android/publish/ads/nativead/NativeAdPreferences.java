/* Stands in for the StartApp SDK's NativeAdPreferences. */
package com.startapp.android.publish.ads.nativead;

public class NativeAdPreferences {
    int adsNumber = 1;

    /** How many ads to load. */
    public NativeAdPreferences a(int adsNumber) {
        this.adsNumber = adsNumber;
        return this;
    }

    /** Whether to load the bitmaps. */
    public NativeAdPreferences a(boolean autoBitmapDownload) {
        // Ignored here.
        return this;
    }

    /** The image size. */
    public NativeAdPreferences b(int primaryImageSize) {
        // Ignored here.
        return this;
    }
}
