/*
 * Tests the gallery screen, which a section button opens with title and gallery_id extras; gallery
 * builds the screen straight from such an intent. The tests check the first page and the appended
 * one, and that AdMob slots which fail to load end up holding the StartApp ad. They also check
 * that tapping a picture opens its preview, that every seventh item of the full list is an AdMob
 * express view, and that each section id shows its own stretch of that list.
 */
package com.bellaria.easydiychickencoopideas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;
import android.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GalleryActivityTest extends AppCase {

    static GalleryActivity gallery(String id) {
        Intent intent = new Intent().putExtra("title", "T").putExtra("gallery_id", id);
        return Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
    }

    @Test
    public void sectionShowsPagesOfPicturesAndAdsAndAppendsOnScroll() {
        // Opened through the main screen's first section button, so the title comes from that
        // button's intent.
        GalleryActivity gallery = openGallery(R.id.tombol_satu);
        assertEquals("Small Coops", ((Toolbar) gallery.findViewById(R.id.toolbar)).getTitle());
        ListView list = gallery.recyclerView;
        // Row 0 holds an ad card and row 1 the first picture, numbered from 1.
        assertTrue(list.getChildAt(0).findViewById(R.id.id_card_view) != null);
        assertEquals("Collection Number : 1", text(list.getChildAt(1), R.id.no));
        // At first a() is 15, with a trailing null at index 14; after 2 s it is 28. A scroll then
        // puts a null at 28, and once that is handled a() stays at 28, which matches the 28-item
        // stride checked in eachSectionReadsItsOwnPages.
        assertEquals(15, gallery.adapter.a());
        assertNull(gallery.adapter.items.get(14));
        idle(2000);
        assertEquals(28, gallery.adapter.a());
        list.scrollListBy(400);
        assertNull(gallery.adapter.items.get(28));
        idle(2000);
        assertEquals(28, gallery.adapter.a());
        tapUpArrow(gallery);
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void failedAdSlotsBecomeStartAppRows() {
        NativeAdDetails ad = handStartAppAd("1000 - 5000");
        // Fill is on only for the first 4.5 s and off for the rest. After the later idles and a
        // scroll, the slots at 0, 7, 14 and 21 must all hold the handed StartApp ad.
        AdRequest.setTestFill(true);
        GalleryActivity gallery = gallery("2");
        idle(4500);
        AdRequest.setTestFill(false);
        idle(8000);
        gallery.recyclerView.scrollListBy(400);
        idle(2000);
        for (int position : new int[] {0, 7, 14, 21}) {
            assertEquals(ad, gallery.adapter.items.get(position));
        }
        gallery.recyclerView.scrollListBy(-400);
        View row = gallery.recyclerView.getChildAt(0);
        assertEquals("Title", text(row, R.id.startAppNativeTitle));
        // The range "1000 - 5000" shows only its lower bound, in brackets.
        assertEquals("(1000)", text(row, R.id.startAppNativeInstall));
        row.performClick();
        // clicks counts on the details object itself, so one tap on the row must register exactly
        // one click.
        assertEquals(1, ad.clicks);
    }

    @Test
    public void tappingAPictureOpensItsPreview() throws Exception {
        GalleryActivity gallery = gallery("1");
        View row = gallery.recyclerView.getChildAt(1);
        // The click on the preview view is recorded first, then the row's own click is followed,
        // so both routes are checked against the same file name.
        row.findViewById(R.id.preview).performClick();
        Intent preview = shadowOf(gallery).getNextStartedActivity();
        row.performClick();
        ImagePreiviewActivity activity = follow(gallery, ImagePreiviewActivity.class);
        String name = ((ImageItem) gallery.items.get(1)).getPath();
        assertEquals(name, preview.getStringExtra("file_name"));
        // The preview receives an asset URL built from the file name under items/.
        assertEquals("file:///android_asset/items/" + name, activity.getIntent().getStringExtra("image_path"));
        Drawable picture = null;
        // The drawable appears only after a delay, so the loop sleeps real time and idles the
        // looper, for up to 100 rounds of 20 ms, until one is set.
        for (int i = 0; i < 100 && picture == null; i++) {
            Thread.sleep(20);
            idle(10);
            picture = activity.imageView.getDrawable();
        }
        assertEquals(320, picture.getIntrinsicWidth());
    }

    @Test
    public void everyMultipleOfSevenHoldsAnAd() {
        GalleryActivity gallery = gallery("1");
        // With 70 items, i % 7 == 0 holds for 0, 7, … 63, which gives ten ad slots.
        assertEquals(70, gallery.items.size());
        for (int i = 0; i < gallery.items.size(); i++) {
            assertEquals("index " + i, i % 7 == 0, gallery.items.get(i) instanceof NativeExpressAdView);
        }
    }

    @Test
    public void eachSectionReadsItsOwnPages() {
        String[] ids = {"1", "2", "9"};
        for (int i = 0; i < ids.length; i++) {
            GalleryActivity gallery = gallery(ids[i]);
            // Indexes 0, 1 and 2 of ids give offsets 0, 28 and 56, so item 1 of each adapter must
            // be item 1 of its own 28-item stretch of the full list.
            assertEquals(gallery.items.get(28 * i + 1), gallery.adapter.items.get(1));
        }
    }
}
