/* Stands in for the StartApp SDK's StartAppNativeAd. No ad server exists here: a load answers on the main thread a
   second later with the ads a test's own call to setTestAds handed in, or with "no ad" when there are none. */
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StartAppNativeAd extends Ad {
    private static List<NativeAdDetails> testAds = new ArrayList<>();
    private ArrayList<NativeAdDetails> ads = new ArrayList<>();

    public StartAppNativeAd(Context context) {
    }

    /** Only tests call this: the ads that loads answer with from now on. */
    public static void setTestAds(NativeAdDetails... ads) {
        testAds = Arrays.asList(ads);
    }

    public void loadAd(final NativeAdPreferences preferences, final AdEventListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ads = new ArrayList<>(testAds.subList(0, Math.min(preferences.adsNumber, testAds.size())));
                if (ads.isEmpty()) {
                    listener.b(StartAppNativeAd.this);
                } else {
                    listener.a(StartAppNativeAd.this);
                }
            }
        }, 1000);
    }

    /** The ads the last load received. */
    public ArrayList<NativeAdDetails> h() {
        return ads;
    }
}
