/*
 * Multi-type adapter for order detail lines that picks one row layout for the whole list from the
 * order status passed in. Status "30" uses view_orders_product_refunds and any other status uses
 * view_orders_product. Both delegates forward to the abstract convert, so a subclass binds both
 * layouts in one method.
 */
package com.valvabex.shenyang.rjshop.adapter;

import android.content.Context;

import com.valvabex.shenyang.rjshop.R;
import com.valvabex.shenyang.rjshop.net.jsonbean.OrderDetailInfo;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import java.util.List;

public abstract class OrderDetailAdapter extends MultiItemTypeAdapter<OrderDetailInfo> {
    /**
     * Private, so every instance goes through the constructor that registers the delegates.
     */
    private OrderDetailAdapter(Context context, List<OrderDetailInfo> datas) {
        super(context, datas);
    }

    /**
     * orderStatus must not be null, because isForViewType calls equals on it for every row.
     */
    public OrderDetailAdapter(Context context, final String orderStatus, List<OrderDetailInfo> datas) {
        this(context, datas);
        addItemViewDelegate(new ItemViewDelegate<OrderDetailInfo>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.view_orders_product;
            }

            @Override
            public boolean isForViewType(OrderDetailInfo item, int position) {

                return !orderStatus.equals("30");
            }

            @Override
            public void convert(ViewHolder holder, OrderDetailInfo item, int position) {
                OrderDetailAdapter.this.convert(holder, item, position);
            }
        });

        addItemViewDelegate(new ItemViewDelegate<OrderDetailInfo>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.view_orders_product_refunds;
            }

            @Override
            public boolean isForViewType(OrderDetailInfo item, int position) {

                // Exact complement of the first delegate's test, so every row matches exactly one
                // delegate.
                return orderStatus.equals("30");
            }

            @Override
            public void convert(ViewHolder holder, OrderDetailInfo item, int position) {
                OrderDetailAdapter.this.convert(holder, item, position);
            }
        });
    }


    @Override
    protected abstract void convert(ViewHolder holder, OrderDetailInfo item, int position);

}
