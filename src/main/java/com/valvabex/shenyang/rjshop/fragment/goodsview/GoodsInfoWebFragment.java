/*
 * Shows a goods item's detail images as a vertical stack of image rows inside the host goods
 * activity, and also offers a ListView adapter path and a product-description WebView setup.
 * onAttach stores the host activity, and onCreateView inflates the layout and builds the row
 * stack. initList copies the goods entity's detail-image list into the shared datas list, which
 * both the row stack and the adapter read. Images are fetched through Picasso from relative paths
 * prefixed with the server root from ConstUrls, and a placeholder drawable stands in while loading
 * or when a path is empty.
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
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valvabex.shenyang.rjshop.R;
import com.valvabex.shenyang.rjshop.activity.MallGoodsViewActivity;
import com.valvabex.shenyang.rjshop.net.ConstUrls;
import com.valvabex.shenyang.rjshop.net.jsonbean.ImageEntity;
import com.squareup.picasso.Picasso;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GoodsInfoWebFragment extends Fragment {
    public MallGoodsViewActivity activity;
    public WebView wv_detail;

    private LayoutInflater inflater;
    private WebSettings webSettings;

    /**
     * Filled in place by initList; the row stack and the adapter path both take their images from
     * this list.
     */
    List<ImageEntity> datas;
    CommonAdapter<ImageEntity> adapter;
    ListView lv_list;
    LinearLayout listimgview;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This cast means the fragment can only be hosted by MallGoodsViewActivity; any other host
        // throws ClassCastException when the fragment attaches.
        activity = (MallGoodsViewActivity) context ;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 添加一个碎片（Fragment）里需要的布局。
        this.inflater = inflater ;
        // Inflated with a null root, so the container's layout params are not applied to the root
        // view.
        View view = inflater.inflate(R.layout.fragment_item_info_web, null);
        lv_list=(ListView) view.findViewById(R.id.listview);
        listimgview=(LinearLayout) view.findViewById(R.id.listimgview);
        // The list must exist before initImgListS runs, because initList clears and refills this
        // same instance.
        datas =new ArrayList<>();
        initImgListS(listimgview);
        return view ;
    }
    public void initWebView(View view) {
        // 获取网页控件对象，为网页控件 绑定网页地址，设定网页控件属性
        wv_detail = (WebView) view.findViewById(R.id.wv_detail) ;
        wv_detail.setFocusable(false);
        wv_detail.loadUrl("http://m.okhqb.com/item/description/1000334264.html?fromApp=true");
        webSettings = wv_detail.getSettings();
        webSettings.setLoadWithOverviewMode(true);// 缩放至图片至屏幕的大小
        webSettings.setBuiltInZoomControls(true);// 支持放大缩小
        webSettings.setLoadsImagesAutomatically(true);// 支持自动加载图片
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 设置渲染优先级
        webSettings.setBlockNetworkImage(true);// 把图片加载放在最后来加载渲染
        webSettings.setUseWideViewPort(true);
        // The client reads the webSettings field assigned above, so its onPageFinished can lift
        // the image block set here once the page has loaded.
        wv_detail.setWebViewClient(new GoodsDetailWebViewClient());// 自定义WebViewClient.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 优先使用缓存
    }
    public void initImgList(View v) {
        final View  view=v;
        adapter = new CommonAdapter<ImageEntity>(view.getContext(), R.layout.view_itme_goods_img,datas) {
            @Override
            protected void convert(ViewHolder viewHolder, final ImageEntity info, final int posit) {
                ImageView mimg = (ImageView)viewHolder.getConvertView().findViewById(R.id.goodsimg);
                // A null or empty path sets the placeholder directly instead of requesting a URL
                // that would be only the server root.
                if(!TextUtils.isEmpty(info.getImg_path())) {
                    Picasso.with(view.getContext()).load(ConstUrls.getRoot() + info.getImg_path()).placeholder(R.drawable.mall_legend1).into(mimg);
                }else{
                    mimg.setImageResource(R.drawable.mall_legend1);
                }
            }
        };
        lv_list.setAdapter(adapter);
        // The images are copied into datas only after setAdapter has been called.
        initList();
    }
    public void initImgListS(ViewGroup v) {
        final ViewGroup  view=v;

       initList();
        // Every call appends a fresh row per image without removing earlier rows, so a second call
        // doubles the stack; with no images, nothing is added.
        for(ImageEntity info:datas) {
            LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            View convertView=LayoutInflater.from(activity).inflate(R.layout.view_itme_goods_img,null);
            ImageView mimg = (ImageView) convertView.findViewById(R.id.goodsimg);
            if(!TextUtils.isEmpty(info.getImg_path())) {
                Picasso.with(view.getContext()).load(ConstUrls.getRoot() + info.getImg_path()).placeholder(R.drawable.mall_legend1).into(mimg);
            }else{
                mimg.setImageResource(R.drawable.mall_legend1);
            }
            convertView.setLayoutParams(lp);
            view.addView(convertView);
        }
    }
    void initList(){
        // datas is replaced only when the goods entity exists and has at least one detail image;
        // otherwise it keeps its earlier contents, which on first creation is an empty list.
        if(activity.get_goodsentity()!=null&&activity.get_goodsentity().getGoodsInfo_dtl_img().size()>0){
            datas.clear();
            datas.addAll(activity.get_goodsentity().getGoodsInfo_dtl_img());
        }
    }
    /**
     * @ClassName GoodsDetailWebViewClient
     * @Desc 重载WebViewClient，加载完成后更改图片等网络资源加载方式；屏蔽跳转网页
     */
    private class GoodsDetailWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Images were held back while the page loaded so that text renders first; unblocking
            // them here lets the deferred images load.
            webSettings.setBlockNetworkImage(false);// 加载完成后，放开网络图片加载
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 屏蔽链接跳转
            return true ;
        }

    }

}
