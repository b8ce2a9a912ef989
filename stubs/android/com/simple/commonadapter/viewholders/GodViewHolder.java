// Stand-in for GodViewHolder (com.simple.commonadapter.viewholders), which no registry serves: written from this app's calls.
package com.simple.commonadapter.viewholders;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Holds one ListViewAdapter row and the views already looked up in it. */
public class GodViewHolder {

    private final View mItemView;
    private final SparseArray<View> mViews = new SparseArray<View>();

    public GodViewHolder(View itemView) {
        mItemView = itemView;
    }

    private View findView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mItemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public void setText(int viewId, String text) {
        ((TextView) findView(viewId)).setText(text);
    }

    public void setImageResource(int viewId, int resId) {
        ((ImageView) findView(viewId)).setImageResource(resId);
    }
}
