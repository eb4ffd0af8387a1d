package com.almevel.framework.adapter;

/**
 * Row click of a {@link CommonRecyclerAdapter}.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
