// Stand-in for ListViewAdapter (com.simple.commonadapter), which no registry serves: written from this app's calls.
package com.simple.commonadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.simple.commonadapter.viewholders.GodViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter holding its own items. The row layout comes from getItemLayout, which is given the
 * row's view type (getItemViewType); subclasses bind each item in onBindData.
 */
public abstract class ListViewAdapter<T> extends BaseAdapter {

    private final int mLayoutId;
    private final List<T> mDatas = new ArrayList<T>();

    public ListViewAdapter(int layoutId) {
        mLayoutId = layoutId;
    }

    protected abstract void onBindData(GodViewHolder holder, int position, T item);

    /** The layout of rows of the given view type; the constructor's layout unless overridden. */
    protected int getItemLayout(int viewType) {
        return mLayoutId;
    }

    public void addItem(T item) {
        mDatas.add(item);
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        mDatas.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /** The app's subclasses use view types 0 and 1. */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GodViewHolder holder;
        if (convertView == null) {
            int layoutId = getItemLayout(getItemViewType(position));
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            holder = new GodViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GodViewHolder) convertView.getTag();
        }
        onBindData(holder, position, getItem(position));
        return convertView;
    }
}
