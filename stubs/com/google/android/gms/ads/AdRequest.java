/* Stands in for the AdMob SDK's AdRequest. No ad server exists here: each load answers on the main thread a second
   later, standing in for the network round trip, with "no ad" unless a test's own call to setTestFill asked for ads. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;
    static boolean fill;

    /** Only tests call this: whether the loads that answer from now on get an ad. */
    public static void setTestFill(boolean fill) {
        AdRequest.fill = fill;
    }

    static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).postDelayed(answer, 1000);
    }

    static void answer(AdListener listener) {
        if (listener == null) {
            return;
        }
        if (fill) {
            listener.a();
        } else {
            listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    public static class Builder {

        /** Adds a test device. */
        public Builder b(String deviceId) {
            // The device id is ignored here.
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
