/* Stands in for the AdMob SDK's VideoController: the stand-in's ads have no video. */
package com.google.android.gms.ads;

public class VideoController {

    /**
     * The callbacks are never called here.
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    /** Whether the ad has video. */
    public boolean b() {
        return false;
    }

    public static abstract class VideoLifecycleCallbacks {

        /** The video ended. */
        public void a() {
        }
    }
}
