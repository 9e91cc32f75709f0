/*
 * Builds and binds rows for the favorites list, which mixes ImageItem elements,
 * NativeExpressAdView ads and null loading placeholders. Its scroll listener uses the same
 * threshold test as CollectionAdapter and calls OnLoadMoreListener at most once between
 * finishLoading calls. A tap on an image opens ImagePreiviewActivity. A long press asks for
 * confirmation, then removes the image path's key from the default SharedPreferences and calls
 * FavoriteActivity's setupRecyclerView.
 */
package com.bellaria.easydiychickencoopideas;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.List;

public class FavoriteAdapter extends RecyclerView.a<RecyclerView.w> {

    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int threshold = 5;
    private int lastVisible;
    private int firstVisible;
    /**
     * Starts false; the scroll listener sets it after each trigger, and only finishLoading clears
     * it.
     */
    private boolean isLoading = false;

    private OnLoadMoreListener loadMoreListener;

    public RecyclerView recyclerView;
    /**
     * Kept so the delete dialog can reach the activity's preferences and its setupRecyclerView.
     */
    public FavoriteActivity activity;
    public List<Object> items;

    public FavoriteAdapter(List<Object> items, RecyclerView recyclerView, FavoriteActivity activity) {
        this.items = items;
        this.recyclerView = recyclerView;
        this.activity = activity;

        // A rebuild makes a new adapter on the same list, so the old adapter's listener goes.
        this.recyclerView.clearOnScrollListeners();
        // Example: firstVisible 3 and lastVisible 7 pass 7 <= 8 while not loading, so onLoadMore
        // runs and isLoading blocks further calls until finishLoading.
        this.recyclerView.a(new RecyclerView.m() {
            @Override
            public void a(RecyclerView recyclerView, int dx, int dy) {

                super.a(recyclerView, dx, dy);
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
        // Every element that is neither null nor a NativeExpressAdView gets 0 and is cast to
        // ImageItem when bound, so a NativeAdDetails here throws ClassCastException at bind time.
        if (items.get(position) == null)
            return 2;
        else if (items.get(position) instanceof NativeExpressAdView)
            return 1;
        return 0;
    }

    @Override
    public RecyclerView.w a(ViewGroup parent, int viewType) {
        RecyclerView.w vh;
        // Any value other than 1 or 2 inflates the plain image layout.
        switch (viewType) {
            case 1:
                View adContainerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_express_ad_container, parent, false);
                vh = new AdViewHolder(adContainerView);
                break;
            case 2:
                View progressBarView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
                vh = new LoadingViewHolder(progressBarView);
                break;
            default:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false);
                vh = new ItemViewHolder(v);
        }
        return vh;
    }

    @Override
    public void a(RecyclerView.w holder, final int position) {
        if (holder instanceof AdViewHolder) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            NativeExpressAdView adView = (NativeExpressAdView) items.get(position);
            ViewGroup adCardView = (ViewGroup) adViewHolder.a;
            // Empties the recycled container and detaches the ad from its old parent, because a
            // view that has a parent can't be added again.
            adCardView.removeAllViews();
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adCardView.addView(adView);

        } else if (holder instanceof LoadingViewHolder){
            LoadingViewHolder loadingHolder = (LoadingViewHolder)holder;
            // Indeterminate mode keeps the bar animating without a progress value.
            loadingHolder.progressBar.setIndeterminate(true);
        } else{
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            // No position text is set here; only the asset image is loaded, with ic_error shown on
            // failure.
            String src = "file:///android_asset/items/"+ ((ImageItem) items.get(position)).getPath();
            Picasso.with(holder.a.getContext()).load(src)
                    .error(R.drawable.ic_error)
                    .into(itemViewHolder.imageView);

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
     * Appends and calls c with the new last index.
     */
    public void addItem(Object item){
        items.add(item);
        c(items.size()-1);
    }

    /**
     * removeLoading runs first, so repeated calls still leave a single null at the tail.
     */
    public void showLoading(){
        removeLoading();
        addItem(null);
    }

    public void removeLoading(){
        try {
            // Only a trailing null is removed; an empty list makes get(-1) throw, and the
            // exception is only logged.
            if (items.get(items.size() - 1) == null){
                items.remove(items.size() - 1);
                d(items.size());
            }
        }catch (Exception e){
            Log.d("ItemAdpater", String.valueOf(e.getMessage()));
        }

    }

    public void finishLoading(){
        // Callers must call this once more rows are added, or onLoadMore is never called again.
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

    public class ItemViewHolder extends RecyclerView.w implements View.OnClickListener, View.OnLongClickListener{

        public ImageView imageView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image);

            itemView.setOnClickListener(this);
            // This holder handles both taps and long presses on the row.
            itemView.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View v) {
            Intent i = new Intent(a.getContext(), ImagePreiviewActivity.class);
            // The element is looked up by e() at click time and must be an ImageItem.
            ImageItem file = (ImageItem) items.get(e());

            i.putExtra("image_path", "file:///android_asset/items/"+file.getPath());
            i.putExtra("file_name", file.getPath());

            a.getContext().startActivity(i);
            //to open the file
        }

        @Override
        public boolean onLongClick(View v) {

            new android.support.v7.app.AlertDialog.Builder(v.getContext())
                    .a("Deleteimage")
                    .b("Are you sure you want to delete this picture?")
                    .a(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    //to delete the image
                    ImageItem file = (ImageItem) items.get(e());
                    // The element is read when Yes is pressed, and its path, used as the key, is
                    // removed from the default SharedPreferences. apply changes the in-memory copy
                    // at once and writes to disk in the background.
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().remove(file.getPath()).apply();
                    activity.setupRecyclerView();
                }})
                    .b(android.R.string.no, new DialogInterface.OnClickListener() {
                // No leaves the preferences untouched.
                public void onClick(DialogInterface dialog, int whichButton) {

                }})
                    .a(android.R.drawable.ic_dialog_alert).c();

            // Returning true consumes the long press, so releasing it delivers no click.
            return true;
        }
    }
}
