// Stand-in for the multi-type RecyclerView adapter library com.zhy.adapter.recyclerview
// (not served by any registry here), written from the app's callers.
package com.zhy.adapter.recyclerview.base;

/**
 * One kind of row of a MultiItemTypeAdapter: the layout it inflates, which items it shows, and
 * how it binds one.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
