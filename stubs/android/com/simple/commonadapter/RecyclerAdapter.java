// Stand-in for RecyclerAdapter (com.simple.commonadapter), which no registry serves: written from this app's calls.
package com.simple.commonadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.simple.commonadapter.viewholders.RecyclerViewHolder;

import java.util.List;

/**
 * A RecyclerView adapter over the given list (kept by reference). The row layout comes from
 * getItemLayout for the row's view type; subclasses bind each item in onBindData.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    private final int mLayoutId;
    private final List<T> mDatas;

    public RecyclerAdapter(int layoutId, List<T> datas) {
        mLayoutId = layoutId;
        mDatas = datas;
    }

    public abstract void onBindData(RecyclerViewHolder holder, int position, T item);

    /** The layout of rows of the given view type; the constructor's layout unless overridden. */
    protected int getItemLayout(int viewType) {
        return mLayoutId;
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getItemLayout(viewType), parent, false);
        return new RecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        onBindData(holder, position, getItem(position));
    }
}
