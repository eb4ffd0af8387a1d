/*
 * Shows the caller's adapter directly while there are no header or footer views; once either list
 * is non-empty, it installs a WrapAdapter that lays out the headers, then the inner rows, then the
 * footers as one list. The wrapper reads the two view lists and mAdapter live, so adding a view
 * needs only a full refresh. It also observes the inner adapter, turning each of its changes into
 * a full refresh. setAdapter and addHeaderView or addFooterView can be called in either order.
 */
package com.almevel.framework.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView that can show header and footer views around its adapter's rows.
 */
public class WrapRecyclerView extends RecyclerView {

    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    private Adapter mAdapter;
    private WrapAdapter mWrapAdapter;

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Detach the previous inner adapter from the old wrapper's observer before switching, so
        // its changes no longer refresh this list.
        if (mWrapAdapter != null && mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mWrapAdapter.mObserver);
        }
        mAdapter = adapter;
        // With no extra views, RecyclerView gets the adapter itself and positions are not shifted.
        if (mHeaderViews.isEmpty() && mFooterViews.isEmpty()) {
            mWrapAdapter = null;
            super.setAdapter(adapter);
        } else {
            wrap();
        }
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        rewrap();
    }

    public void addFooterView(View view) {
        mFooterViews.add(view);
        rewrap();
    }

    /**
     * An existing wrapper already sees the updated lists, so a refresh is enough. With an adapter
     * but no wrapper yet, one is built. With no adapter, wrapping waits for setAdapter.
     */
    private void rewrap() {
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        } else if (mAdapter != null) {
            wrap();
        }
    }

    private void wrap() {
        // The new wrapper registers its observer on the current mAdapter in its constructor.
        mWrapAdapter = new WrapAdapter();
        super.setAdapter(mWrapAdapter);
    }

    /**
     * Puts the header views before and the footer views after the wrapped adapter's rows,
     * and follows that adapter's changes.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        /**
         * Header i gets type TYPE_HEADER + i and footer j gets TYPE_FOOTER + j, so
         * onCreateViewHolder can recover the list index from the type alone.
         */
        private static final int TYPE_HEADER = Integer.MIN_VALUE;
        private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1000;

        private AdapterDataObserver mObserver;

        WrapAdapter() {
            mObserver = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            };
            if (mAdapter != null) {
                mAdapter.registerAdapterDataObserver(mObserver);
            }
        }

        /**
         * Inner row count, or 0 while no adapter is set.
         */
        private int inner() {
            return mAdapter == null ? 0 : mAdapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            return mHeaderViews.size() + inner() + mFooterViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < mHeaderViews.size()) {
                return TYPE_HEADER + position;
            }
            // Example: with 2 headers, 3 inner rows and 1 footer, position 3 gives p = 1, the
            // inner adapter's type for its row 1. Position 5 gives p = 3, so TYPE_FOOTER + 0.
            int p = position - mHeaderViews.size();
            if (p < inner()) {
                return mAdapter.getItemViewType(p);
            }
            return TYPE_FOOTER + p - inner();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaderViews.size()) {
                return fixed(mHeaderViews.get(viewType - TYPE_HEADER));
            }
            if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + mFooterViews.size()) {
                return fixed(mFooterViews.get(viewType - TYPE_FOOTER));
            }
            // Any other type belongs to the inner adapter.
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        private ViewHolder fixed(View view) {
            // A view can have only one parent, so a header or footer is detached from its old
            // parent before it becomes a row.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return new ViewHolder(view) {
            };
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header and footer rows are their fixed views and need no binding; inner positions
            // are shifted back by the header count.
            int p = position - mHeaderViews.size();
            if (p >= 0 && p < inner()) {
                mAdapter.onBindViewHolder(holder, p);
            }
        }
    }
}
