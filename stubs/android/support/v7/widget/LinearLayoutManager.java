/* Replaces the support library's LinearLayoutManager for this app: the visible positions of the list it is set on. */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {
    RecyclerView list;

    public LinearLayoutManager(Context context) {
    }

    /** The first visible position. */
    public int m() {
        return list.getFirstVisiblePosition();
    }

    /** The last visible position. */
    public int E() {
        return list.getLastVisiblePosition();
    }
}
