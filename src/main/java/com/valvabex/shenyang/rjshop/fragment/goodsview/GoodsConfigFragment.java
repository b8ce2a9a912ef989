/*
 * Fragment that lists fields of the host activity's goods entity as rows of label and value.
 * onAttach keeps the host cast as MallGoodsViewActivity, then onCreateView inflates the layout and
 * calls initConfig. initConfig reads the entity once and appends one padded TextView per field
 * through addConfig.
 */
package com.valvabex.shenyang.rjshop.fragment.goodsview;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvabex.shenyang.rjshop.R;
import com.valvabex.shenyang.rjshop.activity.MallGoodsViewActivity;
import com.valvabex.shenyang.rjshop.net.jsonbean.GoodsEntity;

/**
 * 商品参数：显示宿主页面商品信息中的名称、单位、价格、销量
 */
public class GoodsConfigFragment extends Fragment {

    public MallGoodsViewActivity activity;
    LinearLayout ll_config;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if this fragment is attached to any other activity.
        activity = (MallGoodsViewActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the container's layout params are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.fragment_goods_config, null);
        ll_config = (LinearLayout) view.findViewById(R.id.ll_config);
        initConfig();
        return view;
    }

    void initConfig() {
        GoodsEntity goodsEntity = activity.get_goodsentity();
        // If the entity is not loaded yet, the list stays empty. It is read only when the view is
        // created and is not refreshed later.
        if (goodsEntity != null) {
            addConfig("商品名称", goodsEntity.getGoods_name());
            addConfig("单位", goodsEntity.getUnit_name());
            addConfig("价格", goodsEntity.getShow_price());
            addConfig("销量", goodsEntity.getSell_num());
        }
    }

    void addConfig(String name, String value) {
        TextView textView = new TextView(activity);
        // A null value shows only the label, for example "单位：".
        textView.setText(name + "：" + (value == null ? "" : value));
        // Converts 10dp to pixels: at density 2.0 the padding is 20px on every side.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        ll_config.addView(textView);
    }
}
