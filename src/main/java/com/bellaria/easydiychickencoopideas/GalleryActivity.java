/*
 * Shows a paged gallery of picture names read from the app's "items" asset folder, with a native
 * express ad view at every seventh list position. The full list is split into blocks of pageCount
 * pages, and the gallery_id extra picks which block this screen serves. Ad views are sized after
 * onCreate returns and then loaded one after another, seven positions apart, with failed positions
 * recorded. A separately requested batch of StartApp native ads is put into the adapter at those
 * failed positions through insertStartAppAds.
 */
package com.bellaria.easydiychickencoopideas;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    public List<Object> items;
    /**
     * Read from the gallery_id extra in onCreate; "1", "2" or any other value selects the first,
     * second or third block of pages.
     */
    public String galleryId = "";

    private int pageSize = 14;
    /**
     * Pages each gallery may show, computed in onCreate; getPageItems stops returning items once
     * loadCount passes it.
     */
    private int pageCount = 0;
    /**
     * Next page to slice, counted from 1 across the whole list; onCreate shifts it to the start of
     * this gallery's block.
     */
    private int currentPage = 1;
    public CollectionAdapter adapter;
    int loadCount = 1;

    /**
     * Indexes into the full items list, not the adapter's list, of ad views whose load failed.
     */
    private List<Integer> failedAdPositions = new ArrayList<>();

    private StartAppNativeAd startAppAd = new StartAppNativeAd(this);
    private ArrayList<NativeAdDetails> startAppAds = new ArrayList<NativeAdDetails>();

    private void loadAdAt(final int position) {
        // Ends the chain once the index passes the end of the list; a position holding a picture
        // ends it as well, since nothing further is loaded.
        if (position < items.size()) {
            Object item = items.get(position);
            if (item instanceof NativeExpressAdView) {
                final NativeExpressAdView adView = (NativeExpressAdView) item;
                adView.setAdListener(new AdListener() {
                    @Override
                    public void a() {
                        super.a();
                        // The previous Native Express ad loaded successfully, call this method again to
                        // load the next ad in the items list.
                        loadAdAt(position + 7);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // The previous Native Express ad failed to load. Call this method again to load
                        // the next ad in the items list.
                        Log.e("MainActivity", "The previous Native Express ad failed to load. Attempting to"
                                + " load the next Native Express ad in the items list.");
                        loadAdAt(position + 7);
                        failedAdPositions.add(position);
                    }
                });

                // Load the Native Express ad.
                adView.loadAd(new AdRequest.Builder().build());
            }
        }
    }

    private List<Object> getPageItems() {
        List<Object> pageItems = new ArrayList<>();
        // loadCount starts at 1, so exactly pageCount calls return a slice; every later call
        // returns an empty list without moving currentPage.
        if (loadCount <= pageCount) {
            int start = (currentPage - 1) * pageSize;
            int end = pageSize * (currentPage);

            for (int i = start; i < end; i++) {
                if (i < items.size()) {
                    pageItems.add(items.get(i));
                }
            }

            currentPage++;
            loadCount++;
        }

        return pageItems;
    }

    private void loadItems() {
        items = new ArrayList<>();
        AssetManager assetManager = getAssets();
        try {
            String[] fileList = assetManager.list("items");
            for (int i = 0; i < fileList.length; i++) {
                ImageItem imageItem = new ImageItem();
                imageItem.setPath(fileList[i]);
                items.add(imageItem);
                // Adding the picture first and then inserting an ad at index i puts ads at
                // positions 0, 7, 14 and so on, but only up to where the last multiple-of-7 file
                // index lands.
                if (i % 7 == 0) {
                    NativeExpressAdView adView = new NativeExpressAdView(this);
                    items.add(i, adView);
                }
            }
            // Fills the multiples of 7 the first loop cannot reach at the tail: with 14 files the
            // first loop leaves 16 entries with ads at 0 and 7, and this loop adds one at 14.
            // items.size() is re-read each pass, so an inserted ad is counted. setupAdSizes
            // depends on every multiple of 7 holding an ad view.
            for (int i = 0; i < items.size(); i++) {
                if (i % 7 == 0 && !(items.get(i) instanceof NativeExpressAdView)) {
                    NativeExpressAdView adView = new NativeExpressAdView(this);
                    items.add(i, adView);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setupAdSizes() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // density converts pixels to dp: a card 1080 px wide with no padding at density 3
                // gives an ad 360 dp wide and 320 dp tall.
                float scale = getResources().getDisplayMetrics().density;

                for (int i = 0; i < items.size(); i = i + 7) {
                    // The cast relies on loadItems having put an ad view at every multiple of 7.
                    NativeExpressAdView adView = (NativeExpressAdView) items.get(i);

                    // findViewById on the activity returns the first matching card, so every ad
                    // gets that one card's width.
                    CardView cardView = findViewById(R.id.id_card_view);
                    int adWidth = cardView.getWidth() - cardView.getPaddingLeft()
                            - cardView.getPaddingRight();

                    AdSize adSize = new AdSize((int) (adWidth / scale), 320);
                    adView.setAdSize(adSize);
                    adView.setAdUnitId(getResources().getString(R.string.ads_unit_id_native));
                }
                // Load the first Native Express ad in the items list.
                loadAdAt(0);
            }
        });
    }

    private void loadStartAppAds() {
        NativeAdPreferences adPreferences = new NativeAdPreferences()
                .a(7).a(true).b(1);

        AdEventListener adListener = new AdEventListener() {
            @Override
            public void a(Ad ad) {
                // The a callback stores the list returned by h() and applies it right away; the b
                // callback only logs.
                startAppAds = startAppAd.h();
                insertStartAppAds();
            }

            @Override
            public void b(Ad ad) {
                Log.e("MyApplication", "Error while loading Ad");
            }
        };

        startAppAd.loadAd(adPreferences, adListener);
    }

    public void insertStartAppAds (){
        // Does nothing until StartApp ads have arrived. It also runs after each page is appended,
        // so failed slots that reach the adapter later still get replaced. The adapter holds only
        // this gallery's pages, so each failed ad is looked up there by the view itself.
        if (startAppAds.size() > 0) {
            // An exception anywhere in the pass ends it for the remaining positions and is dropped
            // without logging.
            try {
                for (int position : failedAdPositions) {
                    // indexOf gives -1 while that view's page has not been appended yet, so the
                    // slot is skipped until a later call.
                    int index = adapter.items.indexOf(items.get(position));
                    if (index >= 0) {
                        adapter.replaceWithAd(index, startAppAds);
                    }
                }
            }catch (Exception e){

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        String title = getIntent().getStringExtra("title");
        galleryId = getIntent().getStringExtra("gallery_id");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        if (f() != null) {
            f().b(true);
            f().a(true);
        }
        recyclerView = findViewById(R.id.recyclerview_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Must run before setupAdSizes and the pageCount line, both of which read the full list.
        loadItems();
        // The sizing work is posted to the recycler view, so it cannot run before onCreate
        // returns, by which time the adapter is set.
        setupAdSizes();

        // Rounded up at both steps. With 50 items, 50/14 makes 4 pages, and 4/3 makes 2 pages per
        // gallery, so a short last page is still shown.
        pageCount = (int) Math.ceil(Math.ceil(items.size() / (double) pageSize) / 3);

        // With pageCount 2, gallery "1" starts at page 1, "2" at page 3 and any other id at page
        // 5.
        switch (galleryId) {
            case "1":
                currentPage = 1;
                break;
            case "2":
                currentPage = currentPage + pageCount;
                break;
            default:
                currentPage = currentPage + (pageCount * 2);
                break;
        }

        // Shadows the items field; only this first slice goes to the adapter.
        final List<Object> items = getPageItems();

        adapter = new CollectionAdapter(items, recyclerView);
        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                adapter.showLoading();
                // Bound to the looper of the thread running onLoadMore; the next slice is appended
                // there two seconds later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<Object> moreItems = getPageItems();

                        adapter.removeLoading();
                        for (Object item : moreItems) {
                            adapter.addItem(item);
                        }
                        adapter.finishLoading();
                        insertStartAppAds();
                    }
                }, 2000);
            }
        });
        recyclerView.setAdapter(adapter);

        // The arrival callback passes through insertStartAppAds to adapter, which is already set
        // by this point.
        loadStartAppAds();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
