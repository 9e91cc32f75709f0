/*
 * Builds and binds rows for a RecyclerView from a mixed list: image items, NativeExpressAdView
 * ads, NativeAdDetails ads and null loading placeholders. Each element gets its own layout and
 * holder. The constructor attaches a scroll listener that calls the OnLoadMoreListener and then
 * sets isLoading. Callers add rows and call finishLoading to let it trigger again. showLoading and
 * removeLoading keep a single null placeholder at the tail. replaceWithAd swaps a
 * NativeExpressAdView for a randomly chosen NativeAdDetails. Image rows load from the app's assets
 * through Picasso, and a tap opens ImagePreiviewActivity.
 */
package com.bellaria.easydiychickencoopideas;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.NativeExpressAdView;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Same mixed list as FavoriteAdapter, plus view type 3 for NativeAdDetails elements, which use the
 * item_startapp_native layout.
 */
public class CollectionAdapter extends RecyclerView.a<RecyclerView.w> {

    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int threshold = 5;
    /**
     * Both are overwritten on each scroll callback from the layout manager and are only compared
     * inside that callback.
     */
    private int lastVisible;
    private int firstVisible;
    /**
     * Blocks repeat onLoadMore calls: it turns true right after a trigger, and only finishLoading
     * turns it false again.
     */
    private boolean isLoading = false;

    /**
     * May stay null; the scroll listener still sets isLoading then, so a listener registered later
     * waits until finishLoading is called.
     */
    private OnLoadMoreListener loadMoreListener;

    public RecyclerView recyclerView;
    /**
     * Held by reference, not copied, so addItem, insertItem, removeItem and the loading helpers
     * change the caller's list itself.
     */
    public List<Object> items;

    public CollectionAdapter(List<Object> items, RecyclerView recyclerView) {
        this.items = items;
        this.recyclerView = recyclerView;

        // Example with threshold 5: firstVisible 10 and lastVisible 14 give 14 <= 15, so
        // onLoadMore runs once, and isLoading stops further calls until finishLoading.
        this.recyclerView.a(new RecyclerView.m() {
            @Override
            public void a(RecyclerView recyclerView, int dx, int dy) {

                super.a(recyclerView, dx, dy);
                // The cast requires a LinearLayoutManager or a subclass; any other layout manager
                // throws ClassCastException on the first scroll.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisible = linearLayoutManager.E();
                firstVisible = linearLayoutManager.m();
                if (!isLoading && lastVisible <= (firstVisible + threshold)) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                    isLoading = true;
                }
            }
        });
    }

    @Override
    public int a(int position) {
        // Null gives 2, NativeExpressAdView gives 1 and NativeAdDetails gives 3. Anything else gets
        // 0 and must be an ImageItem, or binding fails on the cast.
        if (items.get(position) == null)
            return 2;
        else if (items.get(position) instanceof NativeExpressAdView)
            return 1;
        else if (items.get(position) instanceof NativeAdDetails)
            return 3;
        return 0;
    }

    @Override
    public RecyclerView.w a(ViewGroup parent, int viewType) {
        RecyclerView.w vh;
        // Values 1, 2 and 3 come from a(int); any other value, including 0, inflates the image
        // item layout.
        switch (viewType) {
            case 1:
                // Passing the parent with attachToRoot false lets the layout's size attributes
                // resolve against it without adding the view to it here.
                View adContainerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_express_ad_container, parent, false);
                vh = new AdViewHolder(adContainerView);
                break;
            case 2:
                View progressBarView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
                vh = new LoadingViewHolder(progressBarView);
                break;
            case 3:
                View startappView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_startapp_native, parent, false);
                vh = new StartAppAdViewHolder(startappView);
                break;
            default:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false);
                vh = new ItemViewHolder(v);
        }
        return vh;
    }

    @Override
    public void a(RecyclerView.w holder, final int position) {
        // The holder's class picks the branch, and the element cast inside each branch relies on
        // a(int) having classified the same element.
        if (holder instanceof AdViewHolder) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            NativeExpressAdView adView = (NativeExpressAdView) items.get(position);
            ViewGroup adCardView = (ViewGroup) adViewHolder.a;
            // Clears whatever ad the recycled container held before, and the ad view is detached
            // from any earlier parent, since Android refuses to add a view that already has one.
            adCardView.removeAllViews();
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adCardView.addView(adView);

        } else if (holder instanceof LoadingViewHolder){
            LoadingViewHolder loadingHolder = (LoadingViewHolder)holder;
            loadingHolder.progressBar.setIndeterminate(true);
        }  else if (holder instanceof StartAppAdViewHolder){
            try {

                StartAppAdViewHolder adView = (StartAppAdViewHolder) holder;
                // Stored on the holder first, so the click handler uses this element even if a
                // later step below throws.
                adView.ad =(NativeAdDetails) items.get(position);
                adView.ad.b(recyclerView.getContext());

                adView.image.setImageBitmap(adView.ad.g());
                adView.secondaryImage.setImageBitmap(adView.ad.h());
                adView.title.setText(adView.ad.b());
                adView.description.setText(adView.ad.c());
                adView.ratingBar.setRating(adView.ad.d());
                // The text from i() is cut at the first hyphen: "10-50" gives "10", shown as
                // "(10)"; text without a hyphen is kept whole, and a null text throws and is
                // caught below.
                String installsNumber = adView.ad.i().split("-")[0];
                adView.installText.setText("("+ installsNumber.trim() + ")");


            }catch (Exception e){
                // A failed bind is only logged; views set before the failure keep their new values
                // and the rest keep what they showed before.
                Log.d("ItemAdapter", String.valueOf(e.getMessage()));
            }

        } else{
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            String src = "file:///android_asset/items/"+ ((ImageItem) items.get(position)).getPath();

            // Shows the list index counted from 0, which also counts any ad or loading rows before
            // this one.
            itemViewHolder.positionText.setText("Collection Number : " + position);

            // Picasso loads asynchronously into the image view and shows ic_error if the asset
            // can't be loaded.
            Picasso.with(holder.a.getContext()).load(src)
                    .error(R.drawable.ic_error)
                    .into(itemViewHolder.image);

        }
    }

    @Override
    public int a() {
        return items.size();
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Only indexes 0 to size minus 2 qualify, so the last element is never replaced. An empty ads
     * list makes nextInt(0) throw IllegalArgumentException, which is caught and gives false. A
     * non-ad element also gives false.
     */
    public boolean replaceWithAd(int position, ArrayList<NativeAdDetails> ads){
        if (position < items.size() - 1){
            try {
                if (items.get(position) instanceof NativeExpressAdView){
                    Object ad = ads.get(new Random().nextInt(ads.size()));
                    // Removing and then inserting at the same index keeps the list size unchanged;
                    // each helper makes its own d or c call with that index.
                    removeItem(position);
                    insertItem(position, ad);
                    return true;
                }
            }catch (Exception e){}
        }
        return false;
    }

    /**
     * Appends and calls c with the new last index: a list that reaches size 7 gives c(6).
     */
    public void addItem(Object item){
        items.add(item);
        c(items.size()-1);
    }

    /**
     * List.add accepts positions 0 to size; outside that range it throws
     * IndexOutOfBoundsException, which becomes false with the list unchanged.
     */
    public boolean insertItem(int position, Object item){
        try {

            items.add(position, item);
            c(position);
            return true;

        }catch (IndexOutOfBoundsException e){

        }
        return false;
    }

    /**
     * Removing first keeps a trailing placeholder from being doubled when showLoading is called
     * twice in a row.
     */
    public void showLoading(){
        removeLoading();
        addItem(null);
    }

    public void removeLoading(){
        try {
            // Only a null last element is removed, and d then gets the new size, which equals the
            // removed index. On an empty list get(-1) throws, and the exception is only logged.
            if (items.get(items.size() - 1) == null){
                items.remove(items.size() - 1);
                d(items.size());
            }
        }catch (Exception e){
            Log.d("ItemAdpater", String.valueOf(e.getMessage()));
        }

    }

    public void finishLoading(){
        // Must be called once new rows are in place, or the scroll listener never calls onLoadMore
        // again.
        isLoading = false;
    }


    public class AdViewHolder extends RecyclerView.w {
        public AdViewHolder(View v) {
            super(v);
        }
    }

    public class LoadingViewHolder extends RecyclerView.w {
        public ProgressBar progressBar;

        public LoadingViewHolder(View v){
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * An out-of-range index makes remove throw, which returns false before anything in the list
     * changes.
     */
    public boolean removeItem(int position){
        try {
            items.remove(position);
            d(position);
            return true;
        }catch (Exception e){
            return false;
        }
    }

    public class StartAppAdViewHolder extends RecyclerView.w implements View.OnClickListener{

        /**
         * Set on each bind so the click handler acts on the ad this holder currently shows; it is
         * null until the first bind.
         */
        public NativeAdDetails ad;

        ImageView image;
        ImageView secondaryImage;

        TextView title;
        TextView description;
        TextView installText;

        RatingBar ratingBar;

        public StartAppAdViewHolder(View v){
            super(v);
            image = v.findViewById(R.id.startAppNativeImage);

            secondaryImage = v.findViewById(R.id.startAppNativeSecondaryImage);
            title = v.findViewById(R.id.startAppNativeTitle);
            description = v.findViewById(R.id.startAppNativeDescription);
            installText = v.findViewById(R.id.startAppNativeInstall);
            ratingBar = v.findViewById(R.id.startAppNativeRating);

            // The whole row is clickable; onClick does nothing while ad is still null.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (ad != null)
                ad.a(a.getContext());
        }
    }

    public class ItemViewHolder extends RecyclerView.w implements View.OnClickListener{

        public ImageView image;
        public TextView positionText;
        public Button previewButton;

        public ItemViewHolder(final View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
            positionText = itemView.findViewById(R.id.no);
            previewButton = itemView.findViewById(R.id.preview);

            previewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(itemView.getContext(), ImagePreiviewActivity.class);
                    // Reads the element at index e() at tap time, not bind time, and casts it to
                    // ImageItem.
                    ImageItem file = (ImageItem) items.get(e());

                    // The preview receives the full asset URL and the bare path as two separate
                    // extras.
                    i.putExtra("image_path", "file:///android_asset/items/"+file.getPath());
                    i.putExtra("file_name", file.getPath());

                    itemView.getContext().startActivity(i);
                }
            });

            // A tap on the row outside the button does the same thing as the button.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            Intent i = new Intent(a.getContext(), ImagePreiviewActivity.class);
            ImageItem file = (ImageItem) items.get(e());

            i.putExtra("image_path", "file:///android_asset/items/"+file.getPath());
            i.putExtra("file_name", file.getPath());

            a.getContext().startActivity(i);
            //to open the file
        }
    }
}
