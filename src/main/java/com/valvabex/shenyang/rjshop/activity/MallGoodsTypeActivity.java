/*
 * Shows a goods item's nested property options as stacked selectable grids, lets the user pick one
 * combination and a quantity, then pays, adds to cart or returns the choice, depending on
 * calltype. initView sizes the window and calls initLocalView, which fills the name and image,
 * wires the pay button and requests the option tree. When that request completes, initData draws
 * level 1, and showSubGoodsType and showGoodsType then draw each deeper level in turn. The current
 * choice lives on tv_sku: its text holds "type:name" pairs, its guid tag holds "level@id" pairs,
 * and its id and price tags hold the chosen stock-bearing entry. selectguid uses the same
 * "level@id" form to preselect an option at each level.
 */
package com.valvabex.shenyang.rjshop.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvabex.shenyang.rjshop.R;
import com.valvabex.shenyang.rjshop.adapter.GoodsTypeAdapter;
import com.valvabex.shenyang.rjshop.net.ConstUrls;
import com.valvabex.shenyang.rjshop.net.jsonbean.GoodsEntity;
import com.valvabex.shenyang.rjshop.net.jsonbean.GoodsTypeEntity;
import com.valvabex.shenyang.rjshop.net.jsonbean.OrderDetailInfo;
import com.valvabex.shenyang.rjshop.net.jsonbean.OrderInfo;
import com.valvabex.shenyang.rjshop.net.rest.CommonRestService;
import com.valvabex.shenyang.rjshop.net.rest.utils.ObservableHelper;
import com.valvabex.shenyang.rjshop.net.rest.utils.ProgressSubscriber;
import com.valvabex.shenyang.rjshop.net.rest.utils.RetrofitBindHelper;
import com.valvabex.shenyang.rjshop.utils.FileHelper;
import com.valvabex.shenyang.rjshop.utils.ToastHelper;
import com.valvabex.shenyang.rjshop.utils.Util;
import com.valvabex.shenyang.rjshop.view.AmountView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

@EActivity(R.layout.activity_mall_doods_type)
public class MallGoodsTypeActivity extends BaseJCActivity {

    private LayoutInflater mLayoutInflater;
    private Activity m_Activity;

    @ViewById
    Toolbar toolbar;
    @ViewById
    ImageView iv_pic;
    @ViewById
    TextView tv_name;
    @ViewById
    TextView tv_sku;
    @ViewById
    TextView tv_price;
    @ViewById
    TextView tv_pay;
    @ViewById
    TextView tv_stock_num;
    @ViewById
    AmountView amount_view;
    @ViewById
    LinearLayout ll_type_list;
    @ViewById
    LinearLayout ll_amount;

    /**
     * Must be non-null: initLocalView and initTypeEntity read it immediately.
     */
    @Extra("goodsentity")
    GoodsEntity goodsentity;

    /**
     * "01" opens the payment screen, "02" adds to the cart, and "03" hides the quantity row and
     * hands the chosen detail back as the result; any other value builds the order on pay and does
     * nothing with it.
     */
    @Extra("calltype")
    String calltype;

    /**
     * Comma-separated "level@id" entries used to preselect options; it is split without a null
     * check whenever there are options to draw.
     */
    @Extra("selectguid")
    String selectguid;

    /**
     * Maps a property type id to the view id of its row in ll_type_list, so redrawing a level
     * replaces that row in place instead of appending a duplicate.
     */
    Map<String,Integer> typeListMap = new HashMap<String,Integer>();

    @AfterViews
    void initView(){
        m_Activity = this;
        m_Activity.setTitle("");

        // Window spans the full width and wraps its content height.
        getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);

        mLayoutInflater = LayoutInflater.from(this);

        initLocalView();
    }

    /**
     * Top-level option entries from the server, replaced wholesale by each response.
     */
    List<GoodsTypeEntity> datas = new ArrayList<GoodsTypeEntity>();

    private void initTypeEntity() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("goods_id",goodsentity.getGoods_id());
        // onNext replaces datas, onError shows the message and closes, and onCompleted draws;
        // drawing therefore waits until the whole list has arrived.
        RetrofitBindHelper.getInstance().doBind(CommonRestService.class).getSubDtlList(map)
                .compose(ObservableHelper.<List<GoodsTypeEntity>>getEntity())
                .subscribe(new ProgressSubscriber<>(new ProgressSubscriber.SubscriberOnNextListener<List<GoodsTypeEntity>>() {
                    @Override
                    public void onNext(List<GoodsTypeEntity> data) {
                        datas.clear();
                        datas.addAll(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastHelper.getInstance().showToast(e.getMessage());
                        finish();
                    }

                    @Override
                    public void onCompleted() {
                        initData();
                    }
                }, m_Activity, false));
    }

    private void initLocalView(){
        tv_name.setText(goodsentity.getGoods_name());
        // The image path is joined to the server root, passed through FileHelper's cache lookup,
        // and loaded with a placeholder.
        String logo_url = FileHelper.getCache(activity,ConstUrls.getRoot() + goodsentity.getImg_path());
        Util.instance.setImage(activity,logo_url,iv_pic,R.dimen.mall_logo_width,R.drawable.mall_cp_logo);

        // The row is hidden for "03", but validate still reads amount_view, so a nonzero amount is
        // required there too.
        if(!TextUtils.isEmpty(calltype) && calltype.equals("03")){
            ll_amount.setVisibility(View.GONE);
        }

        amount_view.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
            }
        });

        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!validate())
                    return;
                // Both tags are set only in onSelected for an entry with a non-empty stock_num, so
                // pay does nothing until such an entry has been chosen.
                if (tv_sku.getTag(R.id.id) == null || tv_sku.getTag(R.id.price) == null)
                    return;
                OrderInfo orderInfo = new OrderInfo();
                List<OrderDetailInfo> order_dtl = new ArrayList<OrderDetailInfo>();
                OrderDetailInfo orderDetailInfo = new OrderDetailInfo();
                orderDetailInfo.setGoods_id(goodsentity.getGoods_id());
                orderDetailInfo.setGoods_name(goodsentity.getGoods_name());
                orderDetailInfo.setNum(amount_view.getEtAmount().getText().toString());
                orderDetailInfo.setGoods_property_dtl_id(tv_sku.getTag(R.id.id).toString());
                // tv_sku is hidden when a level's type name is "default" (see showGoodsType), and
                // then a fixed label stands in for the property text.
                if(tv_sku.getVisibility() == View.VISIBLE) {
                    orderDetailInfo.setProperty(tv_sku.getText().toString());
                }else{
                    orderDetailInfo.setProperty("默认");
                }
                orderDetailInfo.setImg_path(goodsentity.getImg_path());
                orderDetailInfo.setPrice(tv_sku.getTag(R.id.price).toString());
                order_dtl.add(orderDetailInfo);
                orderInfo.setOrder_dtl(order_dtl);

                if(!TextUtils.isEmpty(calltype) && calltype.equals("01")) {
                    MallOrdersPayActivity_.intent(m_Activity).extra("orderinfo",orderInfo).start();
                    finish();
                } else if(!TextUtils.isEmpty(calltype) && calltype.equals("02")) {
                    addIntoCart(orderInfo);
                } else if(!TextUtils.isEmpty(calltype) && calltype.equals("03")) {
                    // No guid tag means no option was picked, so an empty guid is returned.
                    String guid = (tv_sku.getTag(R.id.guid) != null) ? tv_sku.getTag(R.id.guid).toString() : "";
                    Intent i = new Intent();
                    i.putExtra("orderdetailinfo",orderDetailInfo);
                    i.putExtra("selectguid",guid);
                    setResult(Activity.RESULT_OK, i);
                    finish();
                }
            }
        });

        initTypeEntity();
    }

    /**
     * Keeps the entries whose dtl id equals the given id and emits each one's sub_list; with
     * unique ids that is at most one list, the children of the chosen option.
     */
    Observable.Transformer<GoodsTypeEntity,List<GoodsTypeEntity>> getGoodsTypeList(final String selectedGoodsPropertyTypeId){
        return new Observable.Transformer<GoodsTypeEntity, List<GoodsTypeEntity>>() {
            @Override
            public Observable<List<GoodsTypeEntity>> call(Observable<GoodsTypeEntity> goodsTypeEntityObservable) {
                return goodsTypeEntityObservable.filter(new Func1<GoodsTypeEntity, Boolean>() {
                    @Override
                    public Boolean call(GoodsTypeEntity goodsTypeEntity) {
                        return goodsTypeEntity.getGoods_property_dtl_id().equals(selectedGoodsPropertyTypeId);
                    }
                }).flatMap(new Func1<GoodsTypeEntity, Observable<List<GoodsTypeEntity>>>() {
                    @Override
                    public Observable<List<GoodsTypeEntity>> call(GoodsTypeEntity goodsTypeEntity) {
                        return Observable.just(goodsTypeEntity.getSub_list());
                    }
                });
            }
        };
    }

    /**
     * Draws the children of datas[position] as the next level, then, if there are children, picks
     * one to descend into and recurses, so every level down to a childless entry gets a row.
     * Entries here must already carry a level, set in showGoodsType's onNext.
     */
    void showSubGoodsType(final List<GoodsTypeEntity> datas, final int position){

        Observable.from(datas)
                .compose(getGoodsTypeList(datas.get(position).getGoods_property_dtl_id()))
                .subscribe(new Subscriber<List<GoodsTypeEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<GoodsTypeEntity> goodsTypeEntities) {
                        showGoodsType(goodsTypeEntities,datas.get(position).getLevel() + 1);
                    }
                });

        //供自动选取适应
        if(datas.get(position).getSub_list().size() > 0) {
            final int level = datas.get(position).getLevel() + 1;
            // With no entry for this level, "" flows on, no child id matches it, and the default
            // pair sends recursion into index 0.
            Observable.from(selectguid.split(",")).filter(new Func1<String, Boolean>() {
                @Override
                public Boolean call(String s) {
                    return s.startsWith(level + "@");
                }
            }).defaultIfEmpty("").subscribe(new Action1<String>() {
                @Override
                public void call(final String s) {
                    // zip pairs each child with its index so the matching id can be turned into a
                    // grid position.
                    Observable.zip(Observable.from(datas.get(position).getSub_list()), Observable.range(0, datas.get(position).getSub_list().size()),
                            new Func2<GoodsTypeEntity, Integer, Pair<Integer, String>>() {
                                @Override
                                public Pair<Integer, String> call(GoodsTypeEntity goodsTypeEntity, Integer idx) {
                                    return new Pair<Integer, String>(idx, goodsTypeEntity.getGoods_property_dtl_id());
                                }
                            }).filter(new Func1<Pair<Integer, String>, Boolean>() {
                        @Override
                        public Boolean call(Pair<Integer, String> integerStringPair) {
                            return integerStringPair.second.equals(s.replaceAll(level + "@", ""));
                        }
                    }).defaultIfEmpty(new Pair<Integer, String>(0, "")).subscribe(new Action1<Pair<Integer, String>>() {
                        @Override
                        public void call(Pair<Integer, String> idxpos) {
                            showSubGoodsType(datas.get(position).getSub_list(), idxpos.first);
                        }
                    });
                }
            });

        }

    }

    /**
     * Builds one row, with a title and a grid, for a single level and returns the adapter's
     * selected position, or 0 for an empty list. Observable.from over a list without schedulers
     * runs synchronously, so the whole subscription, preselection included, finishes before the
     * return reads the position.
     */
    int showGoodsType(List<GoodsTypeEntity> datas,final int level){
        if(datas.size() > 0){
            //设置主界面类型
            View view = LayoutInflater.from(activity).inflate(R.layout.view_item_goodstype,null);
            // The row title and its tag are overwritten for each entry, so they end up with the
            // last entry's type name and type id.
            final TextView tv_typename = (TextView)view.findViewById(R.id.tv_typename);
            final GridView gridView = (GridView) view.findViewById(R.id.gv_select);
            final List<GoodsTypeEntity> datasGoodsType = new ArrayList<GoodsTypeEntity>();
            final GoodsTypeAdapter adapterGoodsType = new GoodsTypeAdapter(activity,R.layout.gridview_item, datasGoodsType);
            gridView.setAdapter(adapterGoodsType);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tap marks the cell and redraws every deeper level from the new choice.
                    adapterGoodsType.setSelect(position);
                    showSubGoodsType(datasGoodsType, position);
                }

            });

            // The guid is rebuilt by swapping the entry for this item's level and joining with
            // commas. Example: "1@A,2@B" with level 2 id C gives "1@A,2@C"; with level 3 id D
            // nothing is swapped, so "3@D" is appended to give "1@A,2@B,3@D". An empty guid splits
            // to one empty piece, so the result is just "1@X".
            adapterGoodsType.setOnItemSelectedListener(new GoodsTypeAdapter.OnItemSelectedListener() {
                @Override
                public void onSelected(final GoodsTypeEntity item, int position) {
                    String currentTpe = tv_sku.getText().toString();
                    String currentGuid = (tv_sku.getTag(R.id.guid)!= null) ? tv_sku.getTag(R.id.guid).toString() : "";

                    final String finalGuid = currentGuid;
                    Observable.from(currentGuid.split(",")).map(new Func1<String, String>() {
                        @Override
                        public String call(String s) {
                            return s.contains(item.getLevel() + "@") ? item.getLevel() + "@" + item.getGoods_property_dtl_id() : s;
                        }
                    }).scan(new Func2<String, String, String>() {
                        @Override
                        public String call(String s, String s2) {
                            return s + "," + s2;
                        }
                    }).last().subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            if (finalGuid.equals(s)
                                    && !finalGuid.contains(item.getLevel() + "@" + item.getGoods_property_dtl_id())) {
                                if (!TextUtils.isEmpty(s)) {
                                    s += ",";
                                }
                                s = s + item.getLevel() + "@" + item.getGoods_property_dtl_id();
                            }
                            tv_sku.setTag(R.id.guid,s);
                        }
                    });

                    final String finalCurrentTpe = currentTpe;
                    // Same swap-or-append for the visible text, keyed on "typeName:" and writing
                    // "typeName:name".
                    Observable.from(currentTpe.split(",")).map(new Func1<String, String>() {
                        @Override
                        public String call(String s) {
                            return s.contains(item.getGoods_property_type_name()+":")
                                    ? item.getGoods_property_type_name()+":" + item.getName() : s;
                        }
                    }).scan(new Func2<String, String, String>() {
                        @Override
                        public String call(String s, String s2) {
                            return s + "," + s2;
                        }
                    }).last().subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            if (finalCurrentTpe.equals(s)
                                    && !finalCurrentTpe.contains(item.getGoods_property_type_name()+":" + item.getName())) {
                                if (!TextUtils.isEmpty(s)) {
                                    s += ",";
                                }
                                s = s + item.getGoods_property_type_name()+":" + item.getName();
                            }
                            tv_sku.setText(s);
                        }
                    });

                    // Only entries with a stock value are orderable: they set the id and price
                    // tags, show price and stock, cap the quantity at the stock and reset the
                    // amount.
                    if(!TextUtils.isEmpty(item.getStock_num())) {
                        tv_sku.setTag(R.id.id, item.getGoods_property_dtl_id());
                        tv_sku.setTag(R.id.price, item.getPrice());
                        tv_price.setText(item.getPrice());
                        tv_stock_num.setText(item.getStock_num());
                        amount_view.setGoods_storage(Util.instance.getStringToInt(item.getStock_num()));
                        amount_view.clearAmount();
                    }

                }
            });

            // Collects the entries and stamps their level; onCompleted then applies the selectguid
            // preselection and places the row once the list is complete.
            Observable.from(datas).subscribe(new Subscriber<GoodsTypeEntity>() {
                @Override
                public void onCompleted() {

                    Observable.from(selectguid.split(","))
                            .filter(new Func1<String, Boolean>() {
                                @Override
                                public Boolean call(String s) {
                                    return s.startsWith(level+"@");
                                }
                            }
                            ).defaultIfEmpty("").subscribe(new Action1<String>() {
                                @Override
                                public void call(String s) {
                                    adapterGoodsType.setSelect(s.replaceAll(level+"@", ""));
                                }
                    });

                    // Replacing at the old index keeps the rows ordered by level when a deeper
                    // level is redrawn after an upper choice changes.
                    String id = tv_typename.getTag().toString();
                    if (typeListMap.containsKey(id)) {
                        int viewId = typeListMap.get(id);
                        view.setId(viewId);
                        View removeView = ll_type_list.findViewById(viewId);
                        int index = ll_type_list.indexOfChild(removeView);
                        ll_type_list.removeView(removeView);
                        ll_type_list.addView(view, index);
                    } else {
                        // The new id is stored so later redraws of the same type find and replace
                        // this row.
                        int viewId = BaseActivity.generateViewId();
                        view.setId(viewId);
                        ll_type_list.addView(view);
                        typeListMap.put(id, viewId);
                    }

                    // A type named "default" hides both its row and tv_sku, which makes the pay
                    // handler use its fixed property label.
                    if(tv_typename.getText().toString().equals("default")) {
                        view.setVisibility(View.GONE);
                        tv_sku.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(GoodsTypeEntity s) {
                    s.setLevel(level);
                    tv_typename.setText(s.getGoods_property_type_name());
                    tv_typename.setTag(s.getGoods_property_type_id());
                    datasGoodsType.add(s);
                }
            });

            return adapterGoodsType.getSelectPosition();
        }
        return 0;
    }

    /**
     * Draws level 1 and descends from its preselected position; an empty option list closes the
     * screen.
     */
    private void initData() {
        if(datas.size() > 0) {
            int select = showGoodsType(datas, 1);
            showSubGoodsType(datas, select);
        } else {
            finish();
        }
    }

    /**
     * Rejects an empty amount or exactly "0"; any other text passes and is sent as the quantity.
     */
    boolean validate(){
        boolean res = true;
        if(TextUtils.isEmpty(amount_view.getEtAmount().getText().toString()) || amount_view.getEtAmount().getText().toString().equals("0")){
            res = false;
            ToastHelper.getInstance().showToast(R.string.goodstype_error_msg1);
        }
        return res;
    }

    /**
     * Sends only the first detail line. Success shows a toast and completion closes the screen,
     * while an error goes to Util.skipjump and then also closes.
     */
    void addIntoCart(final OrderInfo orderInfo){
        Map<String, String> map = new HashMap<String, String>();
        map.put("goods_id",orderInfo.getOrder_dtl().get(0).getGoods_id());
        map.put("goods_property_dtl_id",orderInfo.getOrder_dtl().get(0).getGoods_property_dtl_id());
        map.put("num",orderInfo.getOrder_dtl().get(0).getNum());
        RetrofitBindHelper.getInstance().doBind(CommonRestService.class).addIntoCart(map)
                .compose(ObservableHelper.<String>getStringEntity())
                .subscribe(new ProgressSubscriber<>(new ProgressSubscriber.SubscriberOnNextListener<String>() {
                    @Override
                    public void onNext(String data) {
                        ToastHelper.getInstance().showToast("添加购物车成功！");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Util.instance.skipjump(m_Activity,e);
                        m_Activity.finish();
                    }

                    @Override
                    public void onCompleted() {
                        m_Activity.finish();
                    }
                }, m_Activity, false));
    }

}
