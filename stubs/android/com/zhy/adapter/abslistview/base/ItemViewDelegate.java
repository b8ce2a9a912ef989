// Stand-in for ItemViewDelegate (com.zhy.adapter.abslistview.base), which no registry serves: written from this app's calls.
package com.zhy.adapter.abslistview.base;

import com.zhy.adapter.abslistview.ViewHolder;

/** One row kind of a MultiItemTypeAdapter: its layout, which items it takes, and how it binds them. */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T item, int position);
}
