/*
 * Generic RecyclerView adapter that inflates one item layout for each row and hands the holder and
 * that position's list element to the subclass's convert(). The list is stored as given, so
 * getItemCount follows the caller's list. Each holder caches child views by id.
 */
package org.norlalio.volunteer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;
import java.util.List;

/**
 * RecyclerView 适配器 - 动态添加图片
 */
public abstract class DynamicImageAdapter<T> extends RecyclerView.Adapter<DynamicImageAdapter<T>.DynamicImageHolder>  implements Serializable {

    private LayoutInflater inflater;
    private List<T> mDataList;
    private final int itemLayoutId;
    private Context mContext;
    /**
     * 构造方法
     */
    public DynamicImageAdapter(Context context, List<T> data, final int itemLayoutId) {
        inflater=LayoutInflater.from(context);
        mContext=context;
        mDataList = data;
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public long getItemId(final int position) {
        // Item ids are positions, so an item's id changes if it moves.
        return position;
    }



    @Override
    public void onBindViewHolder(final DynamicImageHolder holder, final int position) {
        convert(holder,mDataList.get(position));
    }

    @Override
    public DynamicImageHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new DynamicImageHolder(inflater.inflate(itemLayoutId, viewGroup, false));
    }


    public abstract void convert(DynamicImageHolder holder, T object);


    public class DynamicImageHolder extends RecyclerView.ViewHolder{
        private final SparseArray<View> mViews; // SparseArray 稀疏数组

        private View mConvertView;

        private DynamicImageHolder(View v) {
            super(v);
            mViews = new SparseArray<>();
            mConvertView = v;
        }

        /**
         * The cast is unchecked, so a wrong target type fails at the caller's assignment. A
         * missing id caches null, so findViewById runs again on every call.
         */
        public <T extends View> T getView(int viewId) {
            View view = mViews.get(viewId);
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return (T) view;
        }

    }

}
