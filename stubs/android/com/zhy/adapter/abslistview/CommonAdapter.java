// Stand-in for CommonAdapter (com.zhy.adapter.abslistview), which no registry serves: written from this app's calls.
package com.zhy.adapter.abslistview;

import android.content.Context;

import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import java.util.List;

/** A list adapter with one row layout; subclasses bind each item in convert. */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T item, int position) {
                CommonAdapter.this.convert(holder, item, position);
            }
        });
    }

    @Override
    protected abstract void convert(ViewHolder viewHolder, T item, int position);
}
