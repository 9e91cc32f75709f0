/*
 * Lists favorite pictures: every value in the app's default SharedPreferences becomes an image
 * path, with an ad view placed before each run of six pictures, and the list is paged into a
 * RecyclerView 14 entries at a time. setupRecyclerView rebuilds the whole list from preferences,
 * shows the first page, and on each load-more request waits two seconds before appending the next
 * page. getPageItems advances page on every call and starts loading each ad view it hands out. The
 * delete-all menu action clears the default preferences and calls setupRecyclerView again.
 */
package com.bellaria.easydiychickencoopideas;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FavoriteActivity extends AppCompatActivity {

    /**
     * Full list of pictures and ad views for every page; the adapter only ever receives page
     * slices of it.
     */
    private List<Object> items;
    private RecyclerView recyclerView;

    /**
     * Next page to hand out, counted from 1; reset in setupRecyclerView and advanced by
     * getPageItems.
     */
    public int page = 1;
    private int pageSize = 14;

    public void setupRecyclerView() {
        // Reset before loadItems so that, after delete-all as well, the first page is sliced from
        // index 0 again.
        page = 1;
        loadItems();

        recyclerView = findViewById(R.id.recyclerview_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Shadows the items field: this is only the first page slice, and it becomes the adapter's
        // list.
        final List<Object> items = getPageItems();

        final FavoriteAdapter adapter = new FavoriteAdapter(items, recyclerView, this);
        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                adapter.showLoading();
                // new Handler() is bound to the looper of the thread running onLoadMore, so the
                // next page is appended on that thread two seconds later, with the loading row
                // removed before the new items go in.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<Object> moreItems = getPageItems();

                        adapter.removeLoading();

                        for (Object item : moreItems) {
                            adapter.addItem(item);
                        }

                        adapter.finishLoading();
                    }
                }, 2000);
            }
        });

        recyclerView.setAdapter(adapter);
    }

    public List<Object> getPageItems() {
        List<Object> pageItems = new ArrayList<>();
        // Page 1 covers indexes 0 to 13 and page 2 covers 14 to 27; indexes past the end of items
        // are skipped, so the last page may be short or empty.
        int start = (page - 1) * pageSize;
        int end = pageSize * page;

        for (int i = start; i < end; i++) {
            if (items.size() - 1 >= i) {
                pageItems.add(items.get(i));

                // With ads at multiples of 7, each full page holds two ad views, at its first and
                // eighth entries; each is set up and loaded only when its page is handed out.
                if (items.get(i) instanceof NativeExpressAdView) {
                    final int position = i;

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            NativeExpressAdView view = (NativeExpressAdView) items.get(position);
                            view.setAdUnitId(getResources().getString(R.string.ads_unit_id_native));
                            // Kept hidden until the listener's a callback makes it visible, so it
                            // stays out of sight unless that callback runs.
                            view.setVisibility(View.GONE);
                            view.setAdSize(new AdSize(AdSize.FULL_WIDTH, 320));
                            view.setAdListener(new AdListener() {
                                @Override
                                public void a() {
                                    super.a();
                                    // Show the ad.
                                    view.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    try {
                                        Log.d("GALLERY ACTIVITY", "Ad failed to load, code : " + errorCode);
                                    } catch (Exception e) {
                                        Log.d("Gallery activity", e.getMessage());
                                    }
                                }
                            });

                            // Start loading the ad in the background.
                            AdRequest adRequest = new AdRequest.Builder()
                                    .b("B3EEABB8EE11C2BE770B684D95219ECB")
                                    .build();
                            view.loadAd(adRequest);
                        }
                    }, 0);
                }
            }
        }
        // Advanced even when the slice is empty, so once items run out every later call returns an
        // empty list.
        page++;
        return pageItems;
    }

    public void loadItems() {
        items = new ArrayList<>();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Every entry in the default preferences is treated as a favorite; its value's toString()
        // is the image path, in whatever order getAll() returns the entries.
        Map<String, ?> allEntries = sharedPreferences.getAll();
        int index = 0;
        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            ImageItem imageItem = new ImageItem();
            imageItem.setPath(entry.getValue().toString());
            items.add(imageItem);
            // Adding the picture first and then inserting the ad at the current index puts ads at
            // list positions 0, 7, 14 and so on: at index 7 the list has 9 entries and the ad goes
            // in at 7, ahead of the seventh and eighth pictures. With no entries the list stays
            // empty.
            if (index % 7 == 0) {
                NativeExpressAdView adView = new NativeExpressAdView(this);
                items.add(index, adView);
            }
            index++;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.tombol_favorite));
        setSupportActionBar(toolbar);
        if (f() != null) {
            f().b(true);
            f().a(true);
        }
        setupRecyclerView();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_favorite, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity but still falls through to the superclass call, unlike the
        // two menu actions below, which return true.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.action_delete_all) {
            new AlertDialog.Builder(this)
                    .a("Delete all picture")
                    .b("Are you sure you want to delete all pictures?")
                    .a(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // clear() removes every key in the default preferences, the same store
                            // loadItems reads, and the list is then rebuilt from the now-empty
                            // store.
                            PreferenceManager.getDefaultSharedPreferences(FavoriteActivity.this).edit().clear().apply();
                            setupRecyclerView();
                        }
                    })
                    .b(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Do nothing
                        }
                    })
                    .a(android.R.drawable.ic_dialog_alert)
                    .c();
            return true;
        } else if (item.getItemId() == R.id.action_help) {
            new AlertDialog.Builder(this)
                    .a("Help")
                    .b("Long press picture to delete picture from favorite gallery")
                    .a(android.R.drawable.ic_dialog_info)
                    .c();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
