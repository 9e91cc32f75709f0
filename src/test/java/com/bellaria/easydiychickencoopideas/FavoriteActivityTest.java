/*
 * Drives the favorites screen, whose rows come from the default shared preferences, keyed by
 * picture file name. favorites stores 20 names and opens the screen through the main screen's
 * favorite button. The tests then check the first page and the appended page, deleting a single
 * entry by long press behind a confirm dialog, the help and delete-all menu items, and how
 * getPageItems splits the loaded list. Counts are of list rows, which are not all pictures.
 */
package com.bellaria.easydiychickencoopideas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class FavoriteActivityTest extends AppCase {

    /** Stores 20 favorites, as the preview's Favorite does, and opens the favorites from the main screen. */
    static FavoriteActivity favorites() {
        SharedPreferences.Editor editor = preferences().edit();
        for (int i = 1; i <= 20; i++) {
            // Gives picture_01.png through picture_20.png, each key stored with itself as its
            // value.
            String name = String.format("picture_%02d.png", i);
            editor.putString(name, name);
        }
        // apply updates the in-memory preferences at once, so the screen opened next already sees
        // all 20.
        editor.apply();
        MainActivity main = launch();
        main.findViewById(R.id.tombol_favorit).performClick();
        return follow(main, FavoriteActivity.class);
    }

    static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static ListView list(FavoriteActivity favorites) {
        return favorites.findViewById(R.id.recyclerview_item);
    }

    /** The file name of the picture in row 1, as a tap on that row opens it. */
    static String tapRowOne(FavoriteActivity favorites) {
        list(favorites).getChildAt(1).performClick();
        return shadowOf(favorites).getNextStartedActivity().getStringExtra("file_name");
    }

    @Test
    public void favoritesListsStoredPicturesAndAppendsOnScroll() {
        FavoriteActivity favorites = favorites();
        assertEquals("Favorites", favorites.getActionBar().getTitle());
        // The name opened from row 1 must be one of the stored keys.
        assertTrue(preferences().contains(tapRowOne(favorites)));
        // 15 rows show at first; after 2 s of looper time there are 23.
        assertEquals(15, list(favorites).getCount());
        idle(2000);
        assertEquals(23, list(favorites).getCount());
        // Scrolling near the end adds a null row at index 23. Every stored name is already listed,
        // so the later idle removes it and the count stays at 23.
        list(favorites).scrollListBy(400);
        assertNull(list(favorites).getAdapter().getItem(23));
        idle(2000);
        assertEquals(23, list(favorites).getCount());
        tapUpArrow(favorites);
        assertTrue(favorites.isFinishing());
    }

    @Test
    public void longPressDeletesAFavoriteOnlyWhenConfirmed() {
        FavoriteActivity favorites = favorites();
        idle(2000);
        String name = tapRowOne(favorites);
        // The down is held for 1000 ms of looper time, which makes it a long press; the up must
        // then not open the preview, and the delete dialog must appear instead.
        touch(list(favorites).getChildAt(1), MotionEvent.ACTION_DOWN, 10, 10);
        idle(1000);
        touch(list(favorites).getChildAt(1), MotionEvent.ACTION_UP, 10, 10);
        assertNull(shadowOf(favorites).getNextStartedActivity());
        assertEquals("Are you sure you want to delete this picture?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Negative keeps all 20 entries. The second long press, made with performLongClick, is
        // confirmed and removes exactly the name shown in row 1.
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(20, preferences().getAll().size());
        list(favorites).getChildAt(1).performLongClick();
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(preferences().contains(name));
        assertEquals(19, preferences().getAll().size());
        // After a deletion the list starts again from its first page of 15 rows, row 1 now holds
        // another picture, and the full list ends one row shorter at 22.
        assertEquals(15, list(favorites).getCount());
        assertFalse(name.equals(tapRowOne(favorites)));
        idle(2000);
        assertEquals(22, list(favorites).getCount());
    }

    @Test
    public void menuDeletesAllAfterConfirmingAndShowsHelp() {
        FavoriteActivity favorites = favorites();
        shadowOf(favorites).clickMenuItem(R.id.action_help);
        assertEquals("Long press picture to delete picture from favorite gallery",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        shadowOf(favorites).clickMenuItem(R.id.action_delete_all);
        assertEquals("Delete all picture", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(preferences().getAll().isEmpty());
        // Each row still shown after delete-all must have no picture view.
        for (int i = 0; i < list(favorites).getChildCount(); i++) {
            assertNull(list(favorites).getChildAt(i).findViewById(R.id.image));
        }
    }

    @Test
    public void pagesHoldFourteenRowsAndTheLastIsShort() {
        FavoriteActivity favorites = favorites();
        // loadItems fills the list that getPageItems pages through. Each call returns the current
        // page and moves on, so starting from page 1 the calls give 14, then the remaining 9, then
        // an empty list.
        favorites.loadItems();
        favorites.page = 1;
        assertEquals(14, favorites.getPageItems().size());
        assertEquals(9, favorites.getPageItems().size());
        assertEquals(0, favorites.getPageItems().size());
    }
}
