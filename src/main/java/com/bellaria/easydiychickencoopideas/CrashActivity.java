/*
 * Shows a screen with a toolbar titled with the app name, one native express ad and two buttons:
 * one opens MainActivity, the other finishes this activity and ends the whole process. onCreate
 * attaches the video lifecycle callbacks and the ad listener before it issues the first load
 * request, so both are in place for that first ad. Whenever a load fails, the listener logs the
 * error code and at once loads a new request built the same way as the first.
 */
package com.bellaria.easydiychickencoopideas;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;

public class CrashActivity extends AppCompatActivity {
    /**
     * Held in a field so the anonymous ad listener can load a fresh request into the same view
     * after a failure.
     */
    NativeExpressAdView adView;
    private static String logTag = "CrashActivity";
    /**
     * Taken from adView once in onCreate; the listener's a callback picks one of its two log
     * messages from videoController.b().
     */
    VideoController videoController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        setSupportActionBar(toolbar);

        adView = findViewById(R.id.ad_view);

        adView.setVideoOptions(new VideoOptions.Builder()
                .a(true)
                .build());

        videoController = adView.getVideoController();
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks(){
            @Override
            public void a() {
                Log.d(logTag, "Video playback is finished");
                super.a();
            }
        });

        adView.setAdListener(new AdListener() {
            @Override
            public void a() {
                if (videoController.b()) {
                    Log.d(logTag, "Received an ad that contains a video asset.");
                } else {
                    Log.d(logTag, "Received an ad that does not contain a video asset.");
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(logTag, "Ad failed to load, code : " + errorCode);
                // Built with the same builder chain as the initial request below.
                AdRequest adRequest = new AdRequest.Builder()
                        .b("B3EEABB8EE11C2BE770B684D95219ECB")
                        .build();
                adView.loadAd(adRequest);
            }
        });
        AdRequest adRequest = new AdRequest.Builder()
                .b("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        adView.loadAd(adRequest);

        Button btnRestart = findViewById(R.id.btn_restart);
        btnRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No flags are set and this activity is not finished, so MainActivity opens on top
                // of this screen and Back returns here.
                Intent mIntent=new Intent(CrashActivity.this,MainActivity.class);
                startActivity(mIntent);
            }
        });
        Button btnClose= findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // finish() alone would only close this screen; System.exit(0) then ends the whole
                // process with status 0.
                System.exit(0);
            }
        });

    }
}
