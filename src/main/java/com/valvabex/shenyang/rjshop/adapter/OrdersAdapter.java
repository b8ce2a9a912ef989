/*
 * Multi-type adapter for the order list that picks a row layout per order from its status string.
 * "10" uses the buy layout, "20" receipt, "30" refunds and "50" cancel. Any other status also gets
 * the cancel layout through a catch-all delegate. Every delegate forwards to the abstract convert,
 * so subclasses bind all layouts in one method.
 */
package com.valvabex.shenyang.rjshop.adapter;

import android.content.Context;

import com.valvabex.shenyang.rjshop.R;
import com.valvabex.shenyang.rjshop.net.jsonbean.OrderInfo;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import java.util.List;

public abstract class OrdersAdapter extends MultiItemTypeAdapter<OrderInfo> {
    public OrdersAdapter(Context context, List<OrderInfo> datas) {
        super(context, datas);
        // The status tests do not overlap, so each order matches exactly one delegate.
        addItemViewDelegate(new ItemViewDelegate<OrderInfo>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.view_item_my_orders_buy;
            }

            @Override
            public boolean isForViewType(OrderInfo item, int position) {

                // getStatus must not be null; every delegate calls equals on it.
                return item.getStatus().equals("10");
            }

            @Override
            public void convert(ViewHolder holder, OrderInfo item, int position) {
                OrdersAdapter.this.convert(holder, item, position);
            }
        });

        addItemViewDelegate(new ItemViewDelegate<OrderInfo>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.view_item_my_orders_receipt;
            }

            @Override
            public boolean isForViewType(OrderInfo item, int position) {

                return item.getStatus().equals("20");
            }

            @Override
            public void convert(ViewHolder holder, OrderInfo item, int position) {
                OrdersAdapter.this.convert(holder, item, position);
            }
        });

        addItemViewDelegate(new ItemViewDelegate<OrderInfo>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.view_item_my_orders_refunds;
            }

            @Override
            public boolean isForViewType(OrderInfo item, int position) {

                return item.getStatus().equals("30");
            }

            @Override
            public void convert(ViewHolder holder, OrderInfo item, int position) {
                OrdersAdapter.this.convert(holder, item, position);
            }
        });

        addItemViewDelegate(new ItemViewDelegate<OrderInfo>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.view_item_my_orders_cancel;
            }

            @Override
            public boolean isForViewType(OrderInfo item, int position) {

                return item.getStatus().equals("50");
            }

            @Override
            public void convert(ViewHolder holder, OrderInfo item, int position) {
                OrdersAdapter.this.convert(holder, item, position);
            }
        });

        //这个特殊，未来状态的订单！！！
        addItemViewDelegate(new ItemViewDelegate<OrderInfo>() {
            @Override
            public int getItemViewLayoutId() {
                // Reuses the cancel layout, so these orders look like cancelled ones unless
                // convert tells them apart.
                return R.layout.view_item_my_orders_cancel;
            }

            @Override
            public boolean isForViewType(OrderInfo item, int position) {

                // True for any status not handled above, for example "40" or "", so every order
                // has a layout. If a delegate for a new status is added, that status must also be
                // excluded here, or two delegates will match.
                return !item.getStatus().equals("10")
                        && !item.getStatus().equals("20")
                        && !item.getStatus().equals("30")
                        && !item.getStatus().equals("50");
            }

            @Override
            public void convert(ViewHolder holder, OrderInfo item, int position) {
                OrdersAdapter.this.convert(holder, item, position);
            }
        });
    }

    @Override
    protected abstract void convert(ViewHolder holder, OrderInfo item, int position);

}
