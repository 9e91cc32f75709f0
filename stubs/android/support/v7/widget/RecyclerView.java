/* Replaces the support library's RecyclerView for this app: a platform ListView whose rows the adapter (a) makes and binds through a ListAdapter. */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ListView implements AbsListView.OnScrollListener {
    private final List<m> scrollListeners = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private int firstVisible = -1;
    private int lastVisible = -1;
    private int firstTop;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        layoutManager.list = this;
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * The animator is ignored here, so rows change without animation, unlike RecyclerView.
     */
    public void setItemAnimator(DefaultItemAnimator itemAnimator) {
    }

    public <VH extends w> void setAdapter(final a<VH> adapter) {
        firstVisible = -1;
        adapter.list = this;
        adapter.rows = new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.a();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            /** No row is the list's selection: each row takes its own taps, and a layout keeps the scroll position. */
            @Override
            public boolean areAllItemsEnabled() {
                return false;
            }

            @Override
            public boolean isEnabled(int position) {
                return false;
            }

            @Override
            @SuppressWarnings("unchecked")
            public View getView(int position, View convertView, ViewGroup parent) {
                int viewType = adapter.a(position);
                VH holder = convertView == null ? null : (VH) convertView.getTag();
                if (holder == null || holder.viewType != viewType) {
                    holder = adapter.a(parent, viewType);
                    holder.viewType = viewType;
                    holder.a.setTag(holder);
                }
                holder.position = position;
                adapter.a(holder, position);
                return holder.a;
            }
        };
        setAdapter(adapter.rows);
    }

    /** Adds a listener that hears of each scroll and of each layout that changes the visible rows. */
    public void a(m listener) {
        scrollListeners.add(listener);
    }

    /** Drops every scroll listener added so far. */
    public void clearOnScrollListeners() {
        scrollListeners.clear();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /** The ListView calls this on every scroll and after every layout. */
    @Override
    public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
        int last = first + visibleCount - 1;
        int top = getChildCount() == 0 ? 0 : getChildAt(0).getTop();
        if (first == firstVisible && last == lastVisible && top == firstTop) {
            return;
        }
        // After the first visible row changes, dy is 0 here, while RecyclerView reports the pixels
        // scrolled.
        int dy = first == firstVisible ? firstTop - top : 0;
        firstVisible = first;
        lastVisible = last;
        firstTop = top;
        for (m listener : scrollListeners) {
            listener.a(this, 0, dy);
        }
    }

    /** Keeps the positions of the rows on screen right after an insert (by 1) or a removal (by -1) at position. */
    void moved(int position, int by) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getTag() instanceof w) {
                w holder = (w) getChildAt(i).getTag();
                if (by < 0 && holder.position == position) {
                    holder.position = -1;
                } else if (holder.position >= position) {
                    holder.position += by;
                }
            }
        }
    }

    /** The adapter: it counts, makes and binds the rows. */
    public static abstract class a<VH extends w> {
        RecyclerView list;
        BaseAdapter rows;

        /** The number of items. */
        public abstract int a();

        /** The view type of the item at position. */
        public int a(int position) {
            return 0;
        }

        /** Makes a holder for a row of viewType. */
        public abstract VH a(ViewGroup parent, int viewType);

        /** Binds holder to the item at position. */
        public abstract void a(VH holder, int position);

        /** An item was inserted at position. */
        public void c(int position) {
            changed(position, 1);
        }

        /** The item at position was removed. */
        public void d(int position) {
            changed(position, -1);
        }

        private void changed(int position, int by) {
            if (list != null && list.getAdapter() == rows) {
                list.moved(position, by);
                // This rebinds every visible row, while RecyclerView binds at most the inserted
                // row and moves the others.
                rows.notifyDataSetChanged();
            }
        }
    }

    /** The view holder: a, its row's view. */
    public static abstract class w {
        public final View a;
        int position = -1;
        int viewType;

        public w(View itemView) {
            a = itemView;
        }

        /** The adapter position this holder is bound to now, or -1 once its item was removed. */
        public int e() {
            return position;
        }
    }

    /** The scroll listener. */
    public static abstract class m {
        public void a(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
