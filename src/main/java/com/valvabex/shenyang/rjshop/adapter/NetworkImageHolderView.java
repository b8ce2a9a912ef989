/*
 * Page holder for a ConvenientBanner carousel of String items that inflates goods_item_head_img
 * for each page's view.
 */
package com.valvabex.shenyang.rjshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bigkoo.convenientbanner.holder.Holder;
import com.valvabex.shenyang.rjshop.R;

public class NetworkImageHolderView implements Holder<String> {
    /**
     * Holds only the most recently created page view; each createView call overwrites it.
     */
    private View rootview;
    @Override
    public View createView(Context context) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootview = inflater.inflate(R.layout.goods_item_head_img, null);
        return rootview;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {

}}
