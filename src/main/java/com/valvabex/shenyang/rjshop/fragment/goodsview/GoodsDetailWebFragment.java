/*
 * Shows a product's detail images in a list, filled from the goods entity held by the host
 * activity while the view is created. onCreateView makes the backing list, initImgList wraps it in
 * an adapter, and initList copies the entity's detail images into it. A separate web-view setup
 * loads a detail page with network images blocked, and its client lifts the block once the page
 * finishes. The host must be a MallGoodsViewActivity, because onAttach casts the context.
 */
package com.valvabex.shenyang.rjshop.fragment.goodsview;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.valvabex.shenyang.rjshop.R;
import com.valvabex.shenyang.rjshop.activity.MallGoodsViewActivity;
import com.valvabex.shenyang.rjshop.net.ConstUrls;
import com.valvabex.shenyang.rjshop.net.jsonbean.ImageEntity;
import com.valvabex.shenyang.rjshop.view.CompleteListView;
import com.squareup.picasso.Picasso;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailWebFragment extends Fragment {

    public WebView wv_detail;
    public MallGoodsViewActivity activity;
    CompleteListView lv_list;
    List<ImageEntity> datas;
    CommonAdapter<ImageEntity> adapter;
    private WebSettings webSettings;
    private LayoutInflater inflater;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException under any other host; initList reads this field during
        // onCreateView, which runs after attach.
        activity = (MallGoodsViewActivity)context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_item_detail_web,null);
        lv_list = (CompleteListView)view.findViewById(R.id.listview);
        // Must exist before initImgList, because the adapter wraps this same list object and
        // initList refills it in place.
        datas = new ArrayList<ImageEntity>();
        initImgList(view);
        return view;
    }

    public void initWebView(View view){
        wv_detail = (WebView) view.findViewById(R.id.wv_detail);
        wv_detail.setFocusable(false);
        wv_detail.loadUrl("http://m.okhqb.com/item/description/1000334264.html?fromApp=true");
        webSettings = wv_detail.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Network images are held back so the page text lays out first; onPageFinished in
        // GoodsDetailWebViewClient turns loading back on.
        webSettings.setBlockNetworkImage(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // The client returns true from shouldOverrideUrlLoading, so tapped links do not navigate
        // and the view stays on the loaded page.
        wv_detail.setWebViewClient(new GoodsDetailWebViewClient());
    }

    public void initImgList(final View v){
        adapter = new CommonAdapter<ImageEntity>(v.getContext(),R.layout.view_itme_goods_img,datas) {
            @Override
            protected void convert(ViewHolder holder, ImageEntity imgentity, int position) {
                ImageView imageView = (ImageView)holder.getConvertView().findViewById(R.id.goodsimg);
                // An empty or null path shows the placeholder; otherwise the path is appended to
                // the ConstUrls root, and the placeholder shows while Picasso loads.
                if (!TextUtils.isEmpty(imgentity.getImg_path())){
                    Picasso.with(v.getContext()).load(ConstUrls.getRoot()+imgentity.getImg_path()).placeholder(R.drawable.mall_legend1).into(imageView);
                }else{
                    imageView.setImageResource(R.drawable.mall_legend1);
                }
            }
        };
        lv_list.setAdapter(adapter);

        initList();
    }

    void initList(){
        // Contents change only when the entity exists and has at least one detail image; otherwise
        // the list stays as it is, which is empty on first creation.
        if ((activity.get_goodsentity() != null) && (activity.get_goodsentity().getGoodsInfo_dtl_img().size()>0)){
            // Clearing and refilling in place keeps the adapter's reference valid;
            // notifyDataSetChanged then redraws the rows.
            datas.clear();
            datas.addAll(activity.get_goodsentity().getGoodsInfo_dtl_img());
            adapter.notifyDataSetChanged();
        }
    }

    private class GoodsDetailWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            webSettings.setBlockNetworkImage(false);
        }
    }
}
