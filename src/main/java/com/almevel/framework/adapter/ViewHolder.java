/*
 * Row holder that looks up each child view by id once and keeps it in a SparseArray, so later
 * binds of the recycled row skip findViewById. Every setter goes through getView and returns the
 * holder, so calls can be chained inside a convert.
 */
package com.almevel.framework.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder of {@link CommonRecyclerAdapter}: finds the row's views once and keeps them by id.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Cache of child views keyed by view id. It lives as long as the holder, which is reused for
     * many positions of the same layout.
     */
    private final SparseArray<View> mViews = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // A miss, including an id that findViewById did not find before, falls through to a search
        // of the row's view tree.
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast to whatever type the caller assigns the result to; asking for a TextView
        // at an ImageView's id fails with a ClassCastException at the call site.
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setViewVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resourceId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resourceId);
        return this;
    }

    public ViewHolder setImageByUrl(int viewId, HolderImageLoader imageLoader) {
        ImageView iv = getView(viewId);
        // The loader supplies both the path and the way of loading it; the ImageView's own context
        // is passed along.
        imageLoader.displayImage(iv.getContext(), iv, imageLoader.getPath());
        return this;
    }

    public ViewHolder setOnIntemClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
        return this;
    }

    /**
     * Loads an image url into a row's ImageView; the caller chooses the loader.
     */
    public static abstract class HolderImageLoader {
        private final String mPath;

        public HolderImageLoader(String path) {
            this.mPath = path;
        }

        public abstract void displayImage(Context context, ImageView imageView, String path);

        public String getPath() {
            return mPath;
        }
    }
}
