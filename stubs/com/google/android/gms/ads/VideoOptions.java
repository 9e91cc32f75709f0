/* Stands in for the AdMob SDK's VideoOptions. */
package com.google.android.gms.ads;

public class VideoOptions {

    public static class Builder {

        /** Starts muted. */
        public Builder a(boolean muted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
