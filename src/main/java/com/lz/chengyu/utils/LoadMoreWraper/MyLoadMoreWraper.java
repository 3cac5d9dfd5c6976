/*
 * Wraps another RecyclerView adapter and, once a footer view is set, reports one extra item after
 * the inner items. Type, creation and binding calls for inner positions go to the inner adapter
 * unchanged. The extra position gets the footer, and binding it asks the listener for more data.
 */
package com.lz.chengyu.utils.LoadMoreWraper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 给列表加一个“加载更多”的尾部：尾部被显示（绑定）时回调onLoadMoreRequested。
 */
public class MyLoadMoreWraper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A value near Integer.MAX_VALUE, so it is unlikely to clash with the inner adapter's view
     * types.
     */
    private static final int ITEM_TYPE_LOAD_MORE = Integer.MAX_VALUE - 2;

    private RecyclerView.Adapter mInnerAdapter;
    private View mLoadMoreView;
    private OnLoadMoreListener mOnLoadMoreListener;

    public MyLoadMoreWraper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    public void setLoadMoreView(View loadMoreView) {
        mLoadMoreView = loadMoreView;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        mOnLoadMoreListener = loadMoreListener;
    }

    private boolean isLoadMorePos(int position) {
        // Example: with 10 inner items and a footer, the count is 11 and only position 10 is the
        // footer.
        return mLoadMoreView != null && position >= mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isLoadMorePos(position)) {
            return ITEM_TYPE_LOAD_MORE;
        }
        return mInnerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_LOAD_MORE) {
            // The footer view is wrapped in an anonymous subclass because ViewHolder is abstract.
            return new RecyclerView.ViewHolder(mLoadMoreView) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isLoadMorePos(position)) {
            if (mOnLoadMoreListener != null) {
                // Runs each time the footer is bound, so scrolling it back into view asks again,
                // and the listener must tolerate repeated calls.
                mOnLoadMoreListener.onLoadMoreRequested();
            }
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mInnerAdapter.getItemCount() + (mLoadMoreView != null ? 1 : 0);
    }

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }
}
