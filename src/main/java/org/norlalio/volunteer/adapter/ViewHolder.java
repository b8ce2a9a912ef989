/*
 * Row cache for CommonAdapter. A holder inflates one row layout, tags itself onto the row's root
 * view and caches child views by id, so repeated lookups skip findViewById. get either creates a
 * holder for a new row or takes the one tagged on a recycled row and updates its position.
 */
package org.norlalio.volunteer.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * CommonAdapter 的行缓存
 */
public class ViewHolder {
    /**
     * Maps a view id to its child view and lives as long as the row view is reused.
     */
    private final SparseArray<View> mViews; // SparseArray 稀疏数组
    private int mPosition;
    private View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mPosition = position;
        this.mViews = new SparseArray<View>();
        // The row is inflated against parent for its layout params but not attached, because the
        // ListView adds it itself.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag links the row back to this holder, and get relies on it when the row is
        // recycled.
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // Expects every recycled row to have been created here with the same layout, since its tag
        // is cast to ViewHolder.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 通过控件的Id获取控件，没有则加入views
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // A missing id stores null, so the next call looks it up again, and setText or
            // setImageResource on it throws NullPointerException.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * Returns this for chaining, e.g. holder.setText(R.id.a, s).setImageResource(R.id.b, d).
     */
    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    public int getPosition() {
        return mPosition;
    }
}
