/*
 * Callback that the adapters' scroll listeners call to ask for more rows.
 */
package com.bellaria.easydiychickencoopideas;

public interface OnLoadMoreListener {

    void onLoadMore();
}
