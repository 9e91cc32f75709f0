/* Stands in for the StartApp SDK's NativeAdDetails: one ad that a test handed to StartAppNativeAd, counting its clicks and impressions. */
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;

public class NativeAdDetails {
    private final String title;
    private final String description;
    private final float rating;
    private final String installs;
    private final Bitmap image;
    private final Bitmap secondaryImage;
    public int clicks;
    public int impressions;

    public NativeAdDetails(String title, String description, float rating, String installs, Bitmap image, Bitmap secondaryImage) {
        this.title = title;
        this.description = description;
        this.rating = rating;
        this.installs = installs;
        this.image = image;
        this.secondaryImage = secondaryImage;
    }

    /** The title. */
    public String b() {
        return title;
    }

    /** The description. */
    public String c() {
        return description;
    }

    /** The rating. */
    public float d() {
        return rating;
    }

    /** The image. */
    public Bitmap g() {
        return image;
    }

    /** The secondary image. */
    public Bitmap h() {
        return secondaryImage;
    }

    /** The installs text, such as "1000 - 5000". */
    public String i() {
        return installs;
    }

    /** Reports a click. */
    public void a(Context context) {
        clicks++;
    }

    /** Reports an impression. */
    public void b(Context context) {
        impressions++;
    }
}
