/*
 * Tests the picture preview screen, opened by tapping row 2 of section 1's gallery. It runs under
 * Robolectric's native graphics so that drawing and bitmap decoding produce real pixels. Share and
 * Wallpaper on the bottom bar must save the shown view to a fixed file and open a chooser, and
 * Favorite must store the file name in the default preferences. A separate test checks that the
 * AdMob banner, which fails to load here, is replaced by a StartApp banner.
 */
package com.bellaria.easydiychickencoopideas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePreiviewActivityTest extends AppCase {
    static File saved() {
        // The fixed path where the saved picture is expected, under the public Pictures directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "shae/1.jpg");
    }

    static ImagePreiviewActivity preview() {
        GalleryActivity gallery = GalleryActivityTest.gallery("1");
        gallery.recyclerView.getChildAt(2).performClick();
        return follow(gallery, ImagePreiviewActivity.class);
    }

    /** Taps the bottom bar's item with that title and returns the intent that the chooser carries. */
    static Intent tapBottomBar(ImagePreiviewActivity preview, String title, String chooserTitle) {
        ViewGroup bar = preview.findViewById(R.id.bottom_navigation);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Items are matched by their shown text; if no item has the title, nothing is clicked.
            if (((Button) bar.getChildAt(i)).getText().toString().equals(title)) {
                bar.getChildAt(i).performClick();
            }
        }
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        // Null when the tap starts nothing, as with Favorite, which is why that test passes null
        // as chooserTitle.
        if (chooser == null) {
            return null;
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(chooserTitle, chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The intent wrapped in the chooser is the one the chosen share or set-as target receives.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static void assertSavedAsShown(ImagePreiviewActivity preview) throws Exception {
        try (FileInputStream in = new FileInputStream(saved())) {
            // A width equal to the view's shows that the file holds the view as drawn, not the
            // original asset.
            assertEquals(preview.imageView.getWidth(), BitmapFactory.decodeStream(in).getWidth());
        }
    }

    @Test
    public void shareSavesTheViewAndOpensAChooser() throws Exception {
        ImagePreiviewActivity preview = preview();
        Intent share = tapBottomBar(preview, "Share", "Share via");
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals(Uri.fromFile(saved()), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertSavedAsShown(preview);
    }

    @Test
    public void wallpaperSavesTheViewAndOpensSetAs() throws Exception {
        ImagePreiviewActivity preview = preview();
        Intent wallpaper = tapBottomBar(preview, "Wallpaper", "Set as:");
        assertEquals(Intent.ACTION_ATTACH_DATA, wallpaper.getAction());
        assertEquals(Uri.fromFile(saved()), wallpaper.getData());
        assertEquals("image/*", wallpaper.getType());
        assertSavedAsShown(preview);
    }

    @Test
    public void favoriteStoresTheFileName() {
        ImagePreiviewActivity preview = preview();
        String name = preview.getIntent().getStringExtra("file_name");
        tapBottomBar(preview, "Favorite", null);
        assertEquals(name, PreferenceManager.getDefaultSharedPreferences(preview).getString(name, null));
        assertEquals("Successfully added to favorites", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startAppBannerReplacesAFailedAdMobBanner() {
        ImagePreiviewActivity preview = preview();
        View banner = preview.findViewById(R.id.startAppBannerLayout);
        assertEquals(View.VISIBLE, preview.adView.getVisibility());
        assertEquals(View.GONE, banner.getVisibility());
        // AppCase makes ad requests return no fill, so one second of looper time is enough for the
        // banner to fail and the StartApp banner to take its place.
        idle(1000);
        assertEquals(View.GONE, preview.adView.getVisibility());
        assertEquals(View.VISIBLE, banner.getVisibility());
    }
}
