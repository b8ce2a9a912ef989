// Stand-in for MultiItemTypeAdapter (com.zhy.adapter.abslistview), which no registry serves: written from this app's calls.
package com.zhy.adapter.abslistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over the given list (kept by reference) whose rows come from the added delegates:
 * the first delegate that takes an item gives its layout and binds it.
 */
public class MultiItemTypeAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    private final List<ItemViewDelegate<T>> mDelegates = new ArrayList<ItemViewDelegate<T>>();

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void addItemViewDelegate(ItemViewDelegate<T> delegate) {
        mDelegates.add(delegate);
    }

    @Override
    public int getViewTypeCount() {
        return Math.max(1, mDelegates.size());
    }

    @Override
    public int getItemViewType(int position) {
        T item = getItem(position);
        for (int i = 0; i < mDelegates.size(); i++) {
            if (mDelegates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate takes the item at position " + position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            int layoutId = mDelegates.get(getItemViewType(position)).getItemViewLayoutId();
            View itemView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
            holder = new ViewHolder(itemView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    protected void convert(ViewHolder viewHolder, T item, int position) {
        mDelegates.get(getItemViewType(position)).convert(viewHolder, item, position);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows in this stub, unlike the library's adapter, which reads the
        // list's size directly.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
