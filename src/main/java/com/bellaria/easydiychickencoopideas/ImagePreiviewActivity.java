/*
 * Shows one picture from the image_path extra in a zoomable view with a banner ad, plus a bottom
 * menu to share it, open a "Set as" chooser for it, or add it to favorites. The Google banner is
 * shown first with the StartApp banner layout hidden, and a failed Google load swaps the two.
 * Share and "Set as" both write the view's current drawing to Pictures/shae/1.jpg and hand that
 * file's Uri to a chooser, so each use overwrites the previous file. Favorites go into the default
 * SharedPreferences that the favorites list reads back.
 */
package com.bellaria.easydiychickencoopideas;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;
import java.io.FileOutputStream;

public class ImagePreiviewActivity extends AppCompatActivity {

    TouchImageView imageView;
    AdView adView;
    Banner startAppBanner;
    LinearLayout startAppBannerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Initialization failures are only logged and the screen carries on; String.valueOf
            // turns a null message into the text "null".
            StartAppSDK.init(this, getResources().getString(R.string.start_app_id), false);
        }catch (Exception e){
            Log.d("MainActivity", String.valueOf(e.getMessage()));
        }
        setContentView(R.layout.activity_image_preiview);

        imageView = findViewById(R.id.image);
        startAppBanner = findViewById(R.id.startAppBanner);
        startAppBannerLayout = findViewById(R.id.startAppBannerLayout);

        String filePath = getIntent().getStringExtra("image_path");

        // Picasso fills the view asynchronously; if the path cannot be loaded, the ic_error
        // drawable is shown instead.
        Picasso.with(this)
                .load(filePath)
                .error(R.drawable.ic_error)
                .into(imageView);

        // Load Ads

        adView = findViewById(R.id.ad_view);
        // The StartApp banner starts hidden and becomes visible only in the failure callback
        // below.
        startAppBannerLayout.setVisibility(View.GONE);
        adView.setVisibility(View.VISIBLE);

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);
                startAppBannerLayout.setVisibility(View.VISIBLE);
            }
        });

        AdRequest adRequest = new AdRequest.Builder()
                .b("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        adView.loadAd(adRequest);

        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                if (item.getItemId() == R.id.action_share) {
                    // The drawing cache holds the view as it is currently drawn, so a zoomed or
                    // panned picture is saved as shown on screen.
                    imageView.setDrawingCacheEnabled(true);
                    Bitmap bitmap = imageView.getDrawingCache();
                    File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "shae");
                    // mkdirs() also returns false when the folder already exists, so this line is
                    // logged on every save after the first.
                    if (!root.mkdirs()) {
                        Log.e("ImageSaver", "Directory not created");
                    }
                    File imageFile = new File(root, "1.jpg");
                    try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ImagePreiviewActivity.this, "Failed to save the picture", Toast.LENGTH_LONG).show();
                        // Returning false here skips the chooser when the file could not be
                        // written.
                        return false;
                    }

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
                    startActivity(Intent.createChooser(share, "Share via"));
                } else if (item.getItemId() == R.id.action_wallpaper) {
                    imageView.setDrawingCacheEnabled(true);
                    Bitmap bitmap = imageView.getDrawingCache();
                    File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "shae");
                    if (!root.mkdirs()) {
                        Log.e("ImageSaver", "Directory not created");
                    }
                    File imageFile = new File(root, "1.jpg");
                    try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ImagePreiviewActivity.this, "Failed to save the picture", Toast.LENGTH_LONG).show();
                        return false;
                    }

                    Intent wallpaper = new Intent(Intent.ACTION_ATTACH_DATA);
                    // The saved file goes out as the intent's data with an image MIME type, rather
                    // than as an extra as in the share branch.
                    wallpaper.setDataAndType(Uri.fromFile(imageFile), "image/*");
                    wallpaper.putExtra("mimeType", "image/*");
                    wallpaper.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                    startActivity(Intent.createChooser(wallpaper, "Set as:"));
                } else if (item.getItemId() == R.id.action_favorite) {
                    // Key and value are both the file_name extra, not image_path; adding the same
                    // name twice leaves a single entry.
                    String path = getIntent().getStringExtra("file_name");
                    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ImagePreiviewActivity.this);

                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putString(path, path).apply();
                    Toast.makeText(ImagePreiviewActivity.this, "Successfully added to favorites", Toast.LENGTH_LONG).show();
                }
                // Returning false on every path keeps the tapped item from being shown as selected
                // in the bottom bar.
                return false;
            }
        });

        Toast.makeText(this, "Pinch to zoom image", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.c();
        }
        super.onDestroy();
    }

    // Method yang akan dilakukan ketika tampilan berubah
    @Override
    protected void onPause() {
        if (adView != null) {
            adView.b();
        }
        super.onPause();
    }

    // Method yang akan dilakukan ketika tampilan berubah
    @Override
    protected void onResume() {
        // Here the superclass runs first, while onPause and onDestroy call the ad view before
        // their superclass call.
        super.onResume();
        if (adView != null) {
            adView.a();
        }

    }
}
