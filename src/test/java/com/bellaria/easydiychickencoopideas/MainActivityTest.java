/*
 * Tests the main screen as the launcher starts it. It checks the title, the images on the three
 * section buttons and the favorites button, and which gallery id and title each section button
 * sends. It checks what the screen shows when AdMob fills and when the StartApp card takes over
 * instead. It also covers the About and More apps menu items, including the web fallback when no
 * store app answers, and the confirm dialog before the screen closes on back.
 */
package com.bellaria.easydiychickencoopideas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends AppCase {

    @Test
    public void mainScreenShowsTitleButtonsAndBackground() {
        MainActivity main = launch();
        assertEquals("Coop Gallery", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        for (int id : new int[] {R.id.tombol_satu, R.id.tombol_dua, R.id.tombol_tiga, R.id.tombol_favorit}) {
            // Checks the size of the decoded bitmap rather than the view, so a missing or swapped
            // drawable fails here.
            assertEquals(600, ((BitmapDrawable) ((ImageView) main.findViewById(id)).getDrawable()).getBitmap().getWidth());
        }
        assertEquals(32, main.findViewById(R.id.background).getBackground().getIntrinsicWidth());
    }

    @Test
    public void sectionButtonsOpenTheirGallery() {
        MainActivity main = launch();
        int[] buttons = {R.id.tombol_satu, R.id.tombol_dua, R.id.tombol_tiga};
        String[] titles = {"Small Coops", "Medium Coops", "Large Coops"};
        // Each intent is read right after its click. Section i + 1 must send gallery_id i + 1 as
        // text, together with its title.
        for (int i = 0; i < 3; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(titles[i], intent.getStringExtra("title"));
            assertEquals(String.valueOf(i + 1), intent.getStringExtra("gallery_id"));
        }
    }

    @Test
    public void loadedInterstitialIsShownAndTheSectionOpensWhenItCloses() {
        // With fill on, after one second the express ad view is shown and the StartApp card stays
        // hidden; the click on the second button must then lead to gallery "2".
        AdRequest.setTestFill(true);
        MainActivity main = launch();
        idle(1000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ad_view).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.startAppNativeLayout).getVisibility());
        main.findViewById(R.id.tombol_dua).performClick();
        assertEquals("2", follow(main, GalleryActivity.class).galleryId);
    }

    @Test
    public void failedExpressAdGivesWayToStartAppCard() {
        // Fill stays off from AppCase, so within 2 s the express ad fails, its view is hidden and
        // the card is filled from the handed ad.
        NativeAdDetails ad = handStartAppAd("1000 - 5000");
        MainActivity main = launch();
        View card = main.findViewById(R.id.startAppNativeLayout);
        assertEquals(View.GONE, card.getVisibility());
        idle(2000);
        assertEquals(View.GONE, main.findViewById(R.id.ad_view).getVisibility());
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Title", text(card, R.id.startAppNativeTitle));
        assertEquals("Description", text(card, R.id.startAppNativeDescription));
        assertEquals("(1000)", text(card, R.id.startAppNativeInstall));
        assertEquals(4f, ((RatingBar) card.findViewById(R.id.startAppNativeRating)).getRating(), 0);
        // Showing the card counts one impression on the details object; one tap on the card counts
        // one click.
        assertEquals(1, ad.impressions);
        card.performClick();
        assertEquals(1, ad.clicks);
    }

    @Test
    public void aboutShowsVersionAndMoreAppsOpensTheStore() {
        MainActivity main = launch();
        shadowOf(main).clickMenuItem(R.id.action_about);
        assertEquals("Coop Gallery version : 1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        shadowOf(main).clickMenuItem(R.id.action_more_app);
        assertEquals("market://search?q=pub:Coop Gallery Studio", shadowOf(main).getNextStartedActivity().getData().toString());
    }

    @Test
    public void moreAppsFallsBackToTheWebStoreWhenNothingHandlesMarket() {
        // With checkActivities on, startActivity fails when no activity matches, so the market
        // intent is refused and the screen falls back to the http address.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        // A component registered with an http VIEW filter gives the fallback intent something to
        // resolve to.
        ComponentName browser = new ComponentName("browser", "browser.Browser");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);
        MainActivity main = launch();
        shadowOf(main).clickMenuItem(R.id.action_more_app);
        assertEquals("http://play.google.com/store/search?q=pub:Coop Gallery Studio",
                shadowOf(main).getNextStartedActivity().getData().toString());
    }

    @Test
    public void backKeyAsksBeforeClosing() {
        MainActivity main = launch();
        // A full down/up pair, as a key press arrives from the device; the second attempt calls
        // onBackPressed directly.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("Closing Application", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        // Negative dismisses the dialog and leaves the screen running; positive finishes it.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }
}
