/*
 * Checks the gallery and favorites list adapters directly, each attached to the list view of a
 * gallery opened with section id "1". The tests cover the value a(i) is expected to give for each
 * kind of row, and that showLoading and removeLoading handle only one trailing null row however
 * often they are called. They also check when replaceWithAd swaps a row, that out-of-range insert
 * and remove leave the rows alone, and how an install text without a dash is shown in the adapter
 * and on the main screen's card.
 */
package com.bellaria.easydiychickencoopideas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdaptersTest extends AppCase {

    /**
     * Only the install text varies; title, description and 4 are fixed so that rows built this way
     * can be compared by their install text alone.
     */
    static NativeAdDetails ad(String installs) {
        return new NativeAdDetails("Title", "Description", 4, installs, null, null);
    }

    /**
     * Copies the rows into a new ArrayList because the list from Arrays.asList has a fixed size
     * and the loading calls add and remove rows; a null argument becomes a null row.
     */
    static CollectionAdapter collection(GalleryActivity gallery, Object... rows) {
        return new CollectionAdapter(new ArrayList<>(Arrays.asList(rows)), gallery.recyclerView);
    }

    @Test
    public void viewTypesFollowTheRowKind() {
        GalleryActivity gallery = GalleryActivityTest.gallery("1");
        NativeExpressAdView express = new NativeExpressAdView(gallery);
        ImageItem picture = new ImageItem();
        // One row of each kind, in the order null, express ad view, details object, picture; the
        // expected values below follow that order.
        CollectionAdapter collection = collection(gallery, null, express, ad("1"), picture);
        for (int i = 0; i < 4; i++) {
            assertEquals(new int[] {2, 1, 3, 0}[i], collection.a(i));
        }
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        List<Object> rows = new ArrayList<>(Arrays.asList(null, express, picture));
        // FavoriteAdapter also takes the activity and gets no details row here, so only three
        // kinds are checked.
        FavoriteAdapter favorite = new FavoriteAdapter(rows, gallery.recyclerView, favorites);
        for (int i = 0; i < 3; i++) {
            assertEquals(new int[] {2, 1, 0}[i], favorite.a(i));
        }
    }

    @Test
    public void loadingRowStaysSingleAndLast() {
        GalleryActivity gallery = GalleryActivityTest.gallery("1");
        CollectionAdapter adapter = collection(gallery, null, new ImageItem());
        adapter.showLoading();
        // The second call must add nothing: two rows plus one null row are expected, not four.
        adapter.showLoading();
        assertEquals(3, adapter.a());
        assertNull(adapter.items.get(2));
        adapter.removeLoading();
        adapter.removeLoading();
        assertEquals(2, adapter.a());
        // The leading null was there from the start, so removeLoading takes away only the trailing
        // one, and the second call removes nothing.
        assertNull(adapter.items.get(0));
    }

    @Test
    public void replaceWithAdSwapsOnlyAnExpressAdBeforeTheLastRow() {
        GalleryActivity gallery = GalleryActivityTest.gallery("1");
        ArrayList<NativeAdDetails> ads = new ArrayList<>(Arrays.asList(ad("1")));
        // Express ad views sit at positions 0 and 2, with a picture between them.
        CollectionAdapter adapter = collection(gallery, new NativeExpressAdView(gallery), new ImageItem(),
                new NativeExpressAdView(gallery));
        // Position 1 holds a picture and position 2 is the last row, so both are refused; only the
        // express ad at 0 is replaced, by the first ad in the list.
        assertFalse(adapter.replaceWithAd(1, ads));
        assertFalse(adapter.replaceWithAd(2, ads));
        assertTrue(adapter.replaceWithAd(0, ads));
        assertEquals(ads.get(0), adapter.items.get(0));
        assertTrue(adapter.items.get(2) instanceof NativeExpressAdView);
        assertEquals(3, adapter.a());
    }

    @Test
    public void insertAndRemoveIgnoreABadPosition() {
        GalleryActivity gallery = GalleryActivityTest.gallery("1");
        CollectionAdapter adapter = collection(gallery, new ImageItem());
        // Position 5 is past the end of a one-row list, so neither call may throw, and the row
        // count must stay at 1.
        adapter.insertItem(5, new ImageItem());
        assertFalse(adapter.removeItem(5));
        assertEquals(1, adapter.a());
    }

    @Test
    public void installsWithoutDashShowWhole() {
        GalleryActivity gallery = GalleryActivityTest.gallery("1");
        // The text has spaces around it and no dash, so it must be trimmed and shown whole in
        // brackets; a dashed range such as "1000 - 5000" shows only "(1000)" elsewhere.
        CollectionAdapter adapter = collection(gallery, ad(" 5000+ "));
        // Passes 3, the value the first test expects from a(i) for a details row, and then item 0,
        // the only row here.
        RecyclerView.w row = adapter.a(gallery.recyclerView, 3);
        adapter.a(row, 0);
        assertEquals("(5000+)", text(row.a, R.id.startAppNativeInstall));
        // The same text handed to the main screen's native card must come out the same way once
        // its ad wait is over.
        handStartAppAd(" 5000+ ");
        MainActivity main = launch();
        idle(2000);
        assertEquals("(5000+)", text(main.findViewById(R.id.startAppNativeLayout), R.id.startAppNativeInstall));
    }
}
