/*
 * Generic list adapter that hands row creation and binding to a BaseHolder, which subclasses
 * supply through getHolder. getView asks for a new holder only when no recycled view is offered.
 * Otherwise it recovers the holder from the recycled view's tag, then pushes the item at that
 * position into the holder and returns the holder's root view.
 */
package com.melveren.cloudpiano.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melveren.cloudpiano.base.BaseHolder;

import java.util.List;

/**
 * ListView 通用适配器：每行由子类提供的 BaseHolder 生成并刷新
 */
public abstract class DefaultAdapter<T> extends BaseAdapter {
    protected Activity activity;
    protected List<T> datas;

    public DefaultAdapter(Activity activity, List<T> datas) {
        this.activity = activity;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder<T> holder;
        if (convertView == null) {
            holder = getHolder();
        } else {
            // For this cast to work, a recycled view must carry its BaseHolder as its tag.
            holder = (BaseHolder<T>) convertView.getTag();
        }
        holder.setData(datas.get(position));
        return holder.getRootView();
    }

    /**
     * 每行的 holder
     */
    protected abstract BaseHolder<T> getHolder();
}
