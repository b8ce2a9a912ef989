package com.valvabex.shenyang.rjshop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.squareup.picasso.Picasso;
import com.valvabex.shenyang.rjshop.R;
import com.valvabex.shenyang.rjshop.net.jsonbean.RecommendGoodsBean;

import java.util.List;

/**
 * 推荐商品轮播页，每页横向显示一组(两个)推荐商品
 */
public class ItemRecommendAdapter implements Holder<List<RecommendGoodsBean>> {
    /**
     * Created by createView and reused by UpdateUI, so createView must run before the first
     * UpdateUI on this holder.
     */
    private LinearLayout rootview;

    @Override
    public View createView(Context context) {
        rootview = new LinearLayout(context);
        rootview.setOrientation(LinearLayout.HORIZONTAL);
        return rootview;
    }

    @Override
    public void UpdateUI(Context context, int position, List<RecommendGoodsBean> data) {
        // Clearing first removes the items from an earlier binding when the holder is reused for
        // another page, so the row shows only the current data.
        rootview.removeAllViews();
        for (RecommendGoodsBean bean : data) {
            // Inflated with rootview as parent but not attached, so the layout's parameters
            // resolve. The weighted params added below then replace them.
            View view = LayoutInflater.from(context).inflate(R.layout.view_item_recommend_goods, rootview, false);
            ImageView iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
            TextView tv_old_price = (TextView) view.findViewById(R.id.tv_old_price);
            Picasso.with(context).load(bean.getImgUrl()).placeholder(R.drawable.mall_legend1).into(iv_logo);
            tv_name.setText(bean.getName());
            // price is a BigDecimal and must be non-null here; oldPrice is a String and is set as
            // given.
            tv_price.setText(bean.getPrice().toString());
            tv_old_price.setText(bean.getOldPrice());
            tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // Width 0 with weight 1 splits the row evenly: with two beans, each item gets half the
            // width.
            rootview.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
