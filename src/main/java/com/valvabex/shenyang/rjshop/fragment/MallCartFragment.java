/*
 * Shows the shopping cart as a list with a checkbox and a quantity editor on each row. A footer
 * shows the selected item count and total price, and checkout hands the checked rows to the
 * payment screen. On each resume it logs in again with the stored credentials, then reloads the
 * cart into datas. The adapter, the totals and checkout all read that one list. Quantity edits are
 * sent to the server as they are typed, and a deletion or a failed update triggers a reload.
 * setSelectAll must run after any change to datas or to a check flag, to keep the footer and the
 * select-all box in step.
 */
package com.valvabex.shenyang.rjshop.fragment;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvabex.shenyang.rjshop.R;
import com.valvabex.shenyang.rjshop.activity.MallOrdersPayActivity_;
import com.valvabex.shenyang.rjshop.net.ConstUrls;
import com.valvabex.shenyang.rjshop.net.jsonbean.CartGoodsInfo;
import com.valvabex.shenyang.rjshop.net.jsonbean.OrderDetailInfo;
import com.valvabex.shenyang.rjshop.net.jsonbean.OrderInfo;
import com.valvabex.shenyang.rjshop.net.rest.CommonRestService;
import com.valvabex.shenyang.rjshop.net.rest.utils.ObservableHelper;
import com.valvabex.shenyang.rjshop.net.rest.utils.ProgressSubscriber;
import com.valvabex.shenyang.rjshop.net.rest.utils.RetrofitBindHelper;
import com.valvabex.shenyang.rjshop.pref.LocalStore;
import com.valvabex.shenyang.rjshop.utils.FileHelper;
import com.valvabex.shenyang.rjshop.utils.ToastHelper;
import com.valvabex.shenyang.rjshop.utils.Util;
import com.valvabex.shenyang.rjshop.view.AmountView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 显示购物车中的货品
 */
@EFragment(resName = "mall_fragment_cart")
public class MallCartFragment extends BaseFragment {
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    ListView lv_list;
    @ViewById
    CheckBox cb_all;
    @ViewById
    TextView tv_num;
    @ViewById
    TextView tv_all_price;

    private BaseAdapter adapter;
    /**
     * This is the only store of rows. getCartInfo clears and refills it in place, so the adapter
     * keeps its reference to the same list.
     */
    private List<CartGoodsInfo> datas = new ArrayList<CartGoodsInfo>();

    @AfterViews
    void initView() {
        toolbar.setTitle("");
        toolbar_title.setText(R.string.mall_cart_title);
        m_Activity.setSupportActionBar(toolbar);

        // The adapter reads datas directly, so notifyDataSetChanged is needed after every change
        // to the list or to its items.
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public CartGoodsInfo getItem(int position) {
                return datas.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final CartGoodsInfo item = datas.get(position);
                // A fresh row is inflated on every call and convertView is never reused, so the
                // listeners below are attached to a new view each time and do not accumulate.
                convertView = LayoutInflater.from(m_Activity).inflate(
                        R.layout.view_item_my_cart_goods, null, false);

                TextView tvGoodsName = (TextView) convertView.findViewById(R.id
                        .tv_goods_name);
                TextView tvProperty = (TextView) convertView.findViewById(R.id
                        .tv_property);
                TextView tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
                final AmountView amountView = (AmountView) convertView.findViewById(R.id
                        .amount_view);
                tvGoodsName.setText(item.getGoods_name());
                tvProperty.setText(item.getProperty_name());
                tvPrice.setText(item.getPrice());
                amountView.setGoods_storage(Util.getUtil().getStringToInt(item
                        .getStock_num()));
                EditText etAmount = amountView.getEtAmount();
                // The text is set before the watcher is added, so filling a row while drawing it
                // does not send an update request.
                etAmount.setText(item.getNum());
                etAmount.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int
                            after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int
                            count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Every edit writes the raw text into the item and posts cart_id and num
                        // to the server. A cleared field sends an empty num, which the error
                        // handler below uses to skip the reload.
                        item.setNum(s.toString());
                        Map<String, String> map = new HashMap<>();
                        map.put("cart_id", item.getCart_id());
                        map.put("num", item.getNum());
                        RetrofitBindHelper.getInstance().doBind(CommonRestService.class)
                                .updateGoodsNum(map)
                                .compose(ObservableHelper.<String>getStringEntity())
                                .subscribe(new ProgressSubscriber<String>(new
                                        ProgressSubscriber.SubscriberOnNextListener<String>() {
                                    @Override
                                    public void onNext(String str) {

                                    }

                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // 输入框清空(正在输入)时不刷新，以免覆盖用户的输入
                                        if (!map.get("num").isEmpty()) {
                                            getCartInfo();
                                        }
                                    }
                                }, m_Activity));
                    }
                });
                amountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
                    @Override
                    public void onAmountChange(View view, int amount) {
                        // Recomputes the footer totals from datas whenever the amount control
                        // reports a change.
                        setSelectAll();
                    }
                });

                // 设置item商品图片
                ImageView ivLogo = (ImageView) convertView.findViewById(R.id
                        .iv_logo);
                // The image address is the server root joined with the item's relative path. It is
                // passed through FileHelper.getCache, then loaded at mall_logo_width with
                // mall_cp_logo as the default drawable.
                String loadImgSrc = FileHelper.getCache(m_Activity, ConstUrls.getRoot()
                        + item.getImg_path());
                Util.instance.setImage(m_Activity, loadImgSrc, ivLogo,
                        R.dimen.mall_logo_width, R.drawable.mall_cp_logo);
                CheckBox cbSelect = (CheckBox) convertView.findViewById(R.id
                        .cb_select);
                cbSelect.setChecked(item.isCheck());
                // Runs for every row drawn, so the footer and the select-all box are recomputed
                // after each redraw.
                setSelectAll();
                cbSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the model flag rather than reading the view, then redraws so the
                        // checkbox and the totals follow the model.
                        item.setCheck(!item.isCheck());
                        adapter.notifyDataSetChanged();
                        setSelectAll();
                    }
                });
                return convertView;
            }
        };
        lv_list.setAdapter(adapter);
        lv_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int
                    position, long id) {
                // Asks for confirmation before deleting the row at the long-pressed position,
                // using that row's cart_id.
                AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(m_Activity,
                        R.style.Colored_Dialog_Alert);
                dlgBuilder.setTitle(R.string.mall_cart_title1);
                dlgBuilder.setMessage("");
                dlgBuilder.setPositiveButton(R.string.mall_button_submit, new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                doDelete(datas.get(position).getCart_id());
                                dialog.dismiss();
                            }
                        });
                dlgBuilder.setNegativeButton(R.string.mall_button_cancel, new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                dlgBuilder.show();
                // Returning true consumes the long press, so no ordinary item click follows it.
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the cart when the user comes back from the payment
        // screen or any other activity.
        initData();
    }

    /**
     * Deletes one cart row on the server. The list is reloaded through initData only on
     * completion, and an error leaves the list as it was.
     */
    void doDelete(String cart_id) {
        Map<String, String> map = new HashMap<>();
        map.put("cart_id", cart_id);
        RetrofitBindHelper.getInstance().doBind(
                CommonRestService.class).deleteCartGoods(map)
                .compose(ObservableHelper.<String>getStringEntity())
                .subscribe(new ProgressSubscriber<String>(new ProgressSubscriber
                        .SubscriberOnNextListener<String>() {
                    @Override
                    public void onNext(String entity) {
                    }

                    @Override
                    public void onCompleted() {
                        initData();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }, m_Activity));
    }

    /**
     * Sums the quantity and the price times quantity over checked rows. The select-all box is
     * checked only when every row is checked. Example: rows (price 12.5, num 2, checked) and
     * (price 3, num 1, checked) give a count of 3 and a total of 28.0. Unchecking the second row
     * gives 2 and 25.0 and clears the box.
     */
    void setSelectAll() {
        double price = 0;
        int num = 0;
        boolean check = true;
        for (int i = 0; i < datas.size(); i++) {
            CartGoodsInfo info = datas.get(i);
            check &= info.isCheck();
            if (info.isCheck()) {
                int n = Util.getUtil().getStringToInt(info.getNum());
                double p = Util.getUtil().getStringToDouble(info.getPrice());
                num += n;
                price += p * n;
            }
        }
        tv_num.setText(Util.getUtil().integer2String(num));
        tv_all_price.setText(Util.getUtil().double2String(price));
        // With no rows the loop never runs and check stays true, so it is forced to false to keep
        // the box clear on an empty cart.
        if (datas.size() < 1) {
            check = false;
        }
        cb_all.setChecked(check);
    }

    @Click(resName = "cb_all")
    void onCbAllClicked(View view) {
        boolean check;
        // When the checkbox itself was clicked, it has already toggled, so its new state is
        // applied. Any other view inverts the current state instead.
        if (view.getId() == R.id.cb_all) {
            check = cb_all.isChecked();
        } else {
            check = !cb_all.isChecked();
        }
        cb_all.setChecked(check);
        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).setCheck(check);
        }
        // The redraw calls getView, which calls setSelectAll and so refreshes the totals.
        adapter.notifyDataSetChanged();
    }

    /**
     * Logs in again with the login name and password kept in LocalStore, and fetches the cart only
     * after the login completes. If either value is missing it is sent as an empty string. A
     * failed login shows a session-timeout toast and closes the host activity.
     */
    void initData() {
        String loginName = LocalStore.getString(m_Activity, "login_name", "");
        String password = LocalStore.getString(m_Activity, "password", "");
        RetrofitBindHelper.getInstance().doBind(CommonRestService.class).userLogin
                (loginName, password, 1).compose(ObservableHelper.<String>getStringEntity
                ()).subscribe(new ProgressSubscriber<String>(new ProgressSubscriber
                .SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String entity) {

            }

            @Override
            public void onError(Throwable e) {
                ToastHelper.getInstance().showToast(getString(R.string.session_timeout));
                m_Activity.finish();
            }

            @Override
            public void onCompleted() {
                getCartInfo();
            }
        }, m_Activity, true, false));
    }

    /**
     * Fetches every cart row with an empty parameter map and swaps the reply into datas on onNext.
     * The adapter and the totals are refreshed only in onCompleted.
     */
    void getCartInfo() {
        HashMap<String, String> map = new HashMap<>();
        RetrofitBindHelper.getInstance().doBind(
                CommonRestService.class).getCartGoods(map).compose(
                ObservableHelper.<List<CartGoodsInfo>>getEntity()).subscribe(new
                ProgressSubscriber<List<CartGoodsInfo>>(new ProgressSubscriber
                        .SubscriberOnNextListener<List<CartGoodsInfo>>() {
                    @Override
                    public void onNext(List<CartGoodsInfo> goods) {
                        datas.clear();
                        datas.addAll(goods);
                    }

                    @Override
                    public void onCompleted() {
                        // The view fields are set to null when the fragment's view is destroyed,
                        // so a reply arriving after that stops here without touching them. datas
                        // has still been replaced.
                        if (tv_num == null) {
                            return;
                        }
                        adapter.notifyDataSetChanged();
                        setSelectAll();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }, m_Activity));
    }

    @Click(resName = "btn_save")
    void onBtnSaveClick(View view) {
        // Copies each checked row into an OrderDetailInfo and collects the copies into one list.
        // That list is then sent as the orderinfo extra when the payment screen opens.
        // Observable.from walks the current datas synchronously on the click thread.
        Observable.from(datas).filter(new Func1<CartGoodsInfo, Boolean>() {
            @Override
            public Boolean call(CartGoodsInfo cartGoodsInfo) {
                return cartGoodsInfo.isCheck();
            }
        }).map(new Func1<CartGoodsInfo, OrderDetailInfo>() {
            @Override
            public OrderDetailInfo call(CartGoodsInfo cartGoodsInfo) {
                OrderDetailInfo info = new OrderDetailInfo();
                info.setCart_id(cartGoodsInfo.getCart_id());
                info.setGoods_id(cartGoodsInfo.getGoods_id());
                info.setGoods_name(cartGoodsInfo.getGoods_name());
                info.setNum(cartGoodsInfo.getNum());
                info.setGoods_property_dtl_id(cartGoodsInfo.getGoods_property_dtl_id());
                info.setProperty(cartGoodsInfo.getProperty_name());
                info.setImg_path(cartGoodsInfo.getImg_path());
                info.setPrice(cartGoodsInfo.getPrice());
                return info;
            }
        }).toList().subscribe(new Subscriber<List<OrderDetailInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<OrderDetailInfo> data) {
                // toList emits a list even when no row is checked, so an empty list is ignored and
                // nothing opens.
                if (data.size() > 0) {
                    OrderInfo orderInfo = new OrderInfo();
                    orderInfo.setOrder_dtl(data);
                    MallOrdersPayActivity_.intent(m_Activity).extra("orderinfo", orderInfo)
                            .start();
                }
            }
        });
    }
}
