/*
 * Paged grid of goods, filtered by a category or by search text taken from the intent extras. The
 * refresh view triggers a refresh on open. reloadList resets to page 1, clears the shared list and
 * fetches; each load-more advances pageNum and appends the next page. pageNum is stepped back when
 * a load-more request fails. If neither category_id nor search_content is set, no request is made
 * and only the indicator is stopped. Tapping an item opens MallGoodsViewActivity with that item's
 * goods_id.
 */
package com.valvabex.shenyang.rjshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.valvabex.shenyang.rjshop.R;
import com.valvabex.shenyang.rjshop.net.ConstUrls;
import com.valvabex.shenyang.rjshop.net.jsonbean.GoodsEntity;
import com.valvabex.shenyang.rjshop.net.rest.CommonRestService;
import com.valvabex.shenyang.rjshop.net.rest.utils.ObservableHelper;
import com.valvabex.shenyang.rjshop.net.rest.utils.ProgressSubscriber;
import com.valvabex.shenyang.rjshop.net.rest.utils.RetrofitBindHelper;
import com.valvabex.shenyang.rjshop.utils.Util;
import com.valvabex.shenyang.rjshop.view.CustomerFooter;
import com.squareup.picasso.Picasso;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_mall_goods_list)
public class MallGoodsListActivity extends BaseActivity {

    private LayoutInflater mLayoutInflater;
    /**
     * The context for Picasso image loads inside the adapter.
     */
    private Activity m_Activity;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;

    @ViewById(R.id.lv_list)
    GridView lv_list;

    List<GoodsEntity> datas;

    @ViewById(R.id.xrv_edit)
    XRefreshView xrv_edit;

    /**
     * The 1-based page last requested, shared by reloadList, the load-more listener and the error
     * rollback.
     */
    int pageNum = 1;
    int pageSize = 10;

    @Extra("category_id")
    String category_id;

    @Extra("search_type")
    String search_type;

    @Extra("search_content")
    String search_content;

    CommonAdapter<GoodsEntity> adapter;

    @AfterViews
    void initView() {
        m_Activity = this;
        appendActivityStack();

        toolbar.setTitle("");
        toolbar_title.setText(R.string.mall_goodslist_title);

        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        toolbar.setNavigationIcon(R.drawable.mall_back_second);

        this.mLayoutInflater = LayoutInflater.from(this);
        initLocalView();
    }

    private void initLocalView() {
        datas = new ArrayList<>();
        // The adapter wraps the same datas list that reloadList clears and onNext fills, so every
        // change to the list is followed by notifyDataSetChanged.
        adapter = new CommonAdapter<GoodsEntity>(activity, R.layout.view_item_goodslist, datas) {
            @Override
            protected void convert(ViewHolder viewHolder, GoodsEntity item, int position) {
                viewHolder.setText(R.id.txttitle, item.getGoods_name());
                viewHolder.setText(R.id.txtprice, item.getShow_price());

                ImageView iv = (ImageView) viewHolder.getConvertView().findViewById(R.id.icon);
                // The image URL is the server root plus the item's relative path, resized to the
                // grid cell dimensions. An empty path shows the placeholder without any request.
                if (!TextUtils.isEmpty(item.getImg_path())) {
                    Resources res = getResources();
                    Picasso.with(m_Activity).load(ConstUrls.getRoot() + item.getImg_path())
                            .placeholder(R.drawable.mall_legend1)
                            .transform(Util.instance.getTransformation(res.getDimensionPixelSize(R.dimen.mall_goodslist_img_width), res.getDimensionPixelSize(R.dimen.mall_goodslist_img_hidth)))
                            .into(iv);
                } else {
                    iv.setImageResource(R.drawable.mall_legend1);
                }
            }
        };
        lv_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();

                // The goods_id of the tapped position is passed to the detail screen.
                intent.putExtra("goods_id", adapter.getItem(i).getGoods_id());
                intent.setClass(m_Activity, MallGoodsViewActivity.class);
                startActivity(intent);
            }
        });

        // Auto refresh makes the first load go through onRefresh, and so through reloadList;
        // initView itself never fetches.
        xrv_edit.setAutoRefresh(true);
        xrv_edit.setPullLoadEnable(true);
        //设置刷新完成以后，headerview固定的时间
        xrv_edit.setPinnedTime(100);
        //开启自动加载更多
        xrv_edit.setAutoLoadMore(true);
        //设置自定义的footerview
        xrv_edit.setCustomFooterView(new CustomerFooter(this));
        xrv_edit.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            /**
             * 刷新 这里是重新加载
             */
            @Override
            public void onRefresh() {
                reloadList();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // pageNum is pre-incremented before the call. For example, after page 1, load-more
                // requests page 2, and if that fails onError sets pageNum back to 1.
                initList(++pageNum, pageSize, 0);
            }
        });
    }

    void reloadList() {
        // A refresh always restarts at page 1 and empties the list, so the new results replace the
        // old ones rather than adding to them.
        pageNum = 1;
        datas.clear();

        initList(pageNum, pageSize, 1);
    }

    /**
     * A callBackType of 1 means a refresh, and any other value means a load-more; it only decides
     * which indicator to stop and whether to roll back. The parameters shadow the fields of the
     * same name.
     */
    void initList(int pageNum, int pageSize, final int callBackType) {
        // With no category or search text there is nothing to query, so the indicator is stopped
        // at once to avoid leaving it spinning.
        if (TextUtils.isEmpty(category_id) && TextUtils.isEmpty(search_content)) {
            if (callBackType == 1) xrv_edit.stopRefresh();
            else xrv_edit.stopLoadMore();
        } else {
            Map<String, String> params = new HashMap<>();
            // No search_type defaults to type "01" with category_id as the search content. An
            // explicit "01" also sends category_id. Any other type sends search_content instead.
            if (TextUtils.isEmpty(search_type)) {
                params.put("type", "01");
                params.put("search_content", category_id);
            } else if (search_type.equals("01")) {
                params.put("type", search_type);
                params.put("search_content", category_id);
            } else {
                params.put("type", search_type);
                params.put("search_content", search_content);
            }
            params.put("page_num", Util.instance.integer2String(pageNum));
            params.put("page_size", Util.instance.integer2String(pageSize));

            RetrofitBindHelper.getInstance()
                    .doBind(CommonRestService.class)
                    .getGoodsList(params)
                    .compose(ObservableHelper.<List<GoodsEntity>>getEntity())
                    .subscribe(new ProgressSubscriber(new ProgressSubscriber.SubscriberOnNextListener<List<GoodsEntity>>() {
                        @Override
                        public void onCompleted() {
                            // The refresh or load-more indicator is stopped on completion or on error.
                            if (callBackType == 1) xrv_edit.stopRefresh();
                            else xrv_edit.stopLoadMore();
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (callBackType == 1) xrv_edit.stopRefresh();
                            else {
                                xrv_edit.stopLoadMore();
                                // The class-qualified name reaches the field rather than the
                                // shadowing parameter, undoing the increment made in onLoadMore.
                                MallGoodsListActivity.this.pageNum--;
                            }
                        }

                        @Override
                        public void onNext(List<GoodsEntity> goodsEntities) {
                            // Each received page is appended to the end of the list; ordering
                            // across pages depends on the order the responses arrive.
                            datas.addAll(goodsEntities);
                            adapter.notifyDataSetChanged();
                        }
                    }, activity));
        }
    }
}
