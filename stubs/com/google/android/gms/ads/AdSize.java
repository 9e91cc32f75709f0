/* Stands in for the AdMob SDK's AdSize. */
package com.google.android.gms.ads;

public class AdSize {
    public static final int FULL_WIDTH = -1;

    /**
     * Both sizes are ignored.
     */
    public AdSize(int width, int height) {
    }
}
