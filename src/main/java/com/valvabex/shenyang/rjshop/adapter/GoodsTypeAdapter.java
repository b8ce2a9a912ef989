/*
 * Adapter for a list of GoodsTypeEntity that marks the chosen item with status 1 and all others
 * with 0; convert shows that mark as each row's checked state. Selection can be made by index or
 * by goods_property_dtl_id, and a listener is told which item was chosen.
 */
package com.valvabex.shenyang.rjshop.adapter;

import android.content.Context;

import com.valvabex.shenyang.rjshop.R;
import com.valvabex.shenyang.rjshop.net.jsonbean.GoodsTypeEntity;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class GoodsTypeAdapter extends CommonAdapter<GoodsTypeEntity> {
    /**
     * Updated only by setSelect(String); calling setSelect(int) directly leaves it unchanged.
     */
    private int selectPosition = 0;

    public GoodsTypeAdapter(Context context, int layoutId, List<GoodsTypeEntity> datas) {
        super(context, layoutId, datas);
    }

    private OnItemSelectedListener onItemSelectedListener;

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Picks the first item whose goods_property_dtl_id equals id, or index 0 if none does. For
     * example, with ids [a, b, c], "b" selects 1 and "z" selects 0. An item with a null id throws
     * here.
     */
    public void setSelect(String id) {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getGoods_property_dtl_id().equals(id)) {
                setSelect(i);
                selectPosition = i;
                return;
            }
        }
        setSelect(0);
        selectPosition = 0;
    }

    /**
     * Rewrites every item's status, so an out-of-range position leaves nothing selected. The
     * listener fires only for the chosen item, and it fires before the list is redrawn.
     */
    public void setSelect(int position) {
        for (int i = 0; i < getCount(); i++) {
            if (i == position) {
                getItem(i).setStatus(1);
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onSelected(getItem(position), position);
                }
            } else {
                getItem(i).setStatus(0);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, GoodsTypeEntity item, int position) {
        holder.setText(R.id.ItemText, item.getName());

        holder.setChecked(R.id.layout, item.getStatus() == 1);
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public interface OnItemSelectedListener {
        void onSelected(GoodsTypeEntity item, int position);
    }
}
