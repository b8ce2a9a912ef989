/*
 * Shows one product in a three-page pager (goods, details, comments) with buy, add-to-cart,
 * free-order and cart-badge actions. onCreate binds the views, starts a background login with the
 * stored credentials, and loads the goods entity named by the goods_id extra. The pages and
 * buttons are built once that load completes, or right away if there is no id. The loaded entity,
 * selectguid and islogin are shared state. The button handlers read them, fragments read the
 * entity through get_goodsentity, and onActivityResult updates them when a type selection returns.
 * Each onResume refreshes the cart-count badge.
 */
package com.valvabex.shenyang.rjshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.gxz.PagerSlidingTabStrip;
import com.valvabex.shenyang.rjshop.R;
import com.valvabex.shenyang.rjshop.adapter.ItemTitlePagerAdapter;
import com.valvabex.shenyang.rjshop.fragment.goodsview.GoodsCommentFragment;
import com.valvabex.shenyang.rjshop.fragment.goodsview.GoodsDetailWebFragment;
import com.valvabex.shenyang.rjshop.fragment.goodsview.GoodsInfoFragment;
import com.valvabex.shenyang.rjshop.net.jsonbean.GoodsEntity;
import com.valvabex.shenyang.rjshop.net.jsonbean.OrderDetailInfo;
import com.valvabex.shenyang.rjshop.net.rest.CommonRestService;
import com.valvabex.shenyang.rjshop.net.rest.utils.ObservableHelper;
import com.valvabex.shenyang.rjshop.net.rest.utils.ProgressSubscriber;
import com.valvabex.shenyang.rjshop.net.rest.utils.RetrofitBindHelper;
import com.valvabex.shenyang.rjshop.pref.LocalStore;
import com.valvabex.shenyang.rjshop.utils.ToastHelper;
import com.valvabex.shenyang.rjshop.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MallGoodsViewActivity extends BaseActivity{

    public PagerSlidingTabStrip psts_tabs;
    public NoScrollViewPager vp_content;
    public TextView tv_title,tv_shop,tv_shop0,tv_addcart;
    public BGABadgeImageView bimg_cartcount;
    Toolbar toolbar;
    private LayoutInflater mLayoutInflater;


    private Activity m_Activity;

    private GoodsEntity _goodsentity;

    private String goods_id;
    String selectguid = "";

    private  boolean islogin = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_goods_view);


        // goods_id decides whether initList first fetches the entity from the server or builds the
        // pages with no entity.
        goods_id = getIntent().getStringExtra("goods_id");


        psts_tabs = (PagerSlidingTabStrip)findViewById(R.id.psts_tabs);
        vp_content = (NoScrollViewPager)findViewById(R.id.vp_content);

        tv_title = (TextView)findViewById(R.id.tv_title);
        toolbar = (Toolbar)findViewById(R.id.toolbar);

        tv_shop = (TextView)findViewById(R.id.tv_shop);
        tv_shop0 = (TextView)findViewById(R.id.tv_shop0);
        tv_addcart = (TextView)findViewById(R.id.tv_addcart);
        bimg_cartcount = (BGABadgeImageView)findViewById(R.id.bimg_cartcount);


        // m_Activity must be set before initLogin and before the click handlers, since they all
        // use it.
        m_Activity = this;
        appendActivityStack();

        // Login runs asynchronously. islogin stays false until its onCompleted callback, so a tap
        // on the buy button before then shows the not-logged-in message.
        initLogin();

        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_Activity.finish();
            }
        });
        //设置toolbar图片，需要在setSupportActionBar 后。
        toolbar.setNavigationIcon(R.drawable.mall_back_second);


        tv_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The buy button opens the type screen with call type "01" only once login has
                // completed. Add-to-cart below passes "02" with no login check. Both pass the
                // current selectguid, so the earlier choice is carried over.
                if(islogin){
                    MallGoodsTypeActivity_.intent(m_Activity).goodsentity(_goodsentity).calltype("01").selectguid(selectguid).start();
                }
                else{
                    ToastHelper.getInstance().showToast(getString(R.string.mall_goodsview_msg1));
                }

            }
        });
        tv_addcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MallGoodsTypeActivity_.intent(m_Activity).goodsentity(_goodsentity).calltype("02").selectguid(selectguid).start();
            }
        });
        tv_shop0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // initLocalView makes this button visible only when an entity is loaded and marked
                // free. The goods id is passed as the order id of the free-order screen.
                MallOrdersPayZeroActivity_.intent(m_Activity).orderid(_goodsentity.getGoods_id()).start();
            }
        });
        bimg_cartcount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the recorded activity stack, then opens the main screen with showTab 2,
                // which MallMainActivity maps to its cart fragment.
                finishActivityStack();
                MallMainActivity_.intent(m_Activity).extra("showTab",2).start();
            }
        });


        initList();
    }

    /**
     * Pages are held in pager order, and the title array in initLocalView must list its titles in
     * the same order.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private GoodsInfoFragment goodsInfoFragment;
    private GoodsDetailWebFragment goodsDetailFragment;
    private GoodsCommentFragment goodsCommentFragment;

    private void initLocalView() {

        // Each fragment is also kept in a field, so onActivityResult can forward results to the
        // info page.
        fragmentList.add(goodsInfoFragment = new GoodsInfoFragment());
        fragmentList.add(goodsDetailFragment = new GoodsDetailWebFragment());
        fragmentList.add(goodsCommentFragment = new GoodsCommentFragment());

        vp_content.setAdapter(new ItemTitlePagerAdapter(getSupportFragmentManager(), fragmentList, new String[]{"商品","详情","评价"}));
        // A limit of 3 with three pages keeps every page alive, so switching tabs does not
        // recreate them.
        vp_content.setOffscreenPageLimit(3);
        psts_tabs.setViewPager(vp_content);


        // A free item (is_free equal to "1") shows only the free-order button. Anything else,
        // including a null flag, shows buy and add-to-cart. Without an entity no button visibility
        // is changed.
        if(_goodsentity != null){
            if(_goodsentity.getIs_free() != null && _goodsentity.getIs_free().equals("1")){
                tv_shop0.setVisibility(View.VISIBLE);;
            }else{
                tv_addcart.setVisibility(View.VISIBLE);;
                tv_shop.setVisibility(View.VISIBLE);;
            }
        }

    }

    /**
     * Lets child fragments switch the visible page; e.g. setCurrentPage(2) shows the comments
     * page.
     */
    public void setCurrentPage(int index){
        vp_content.setCurrentItem(index);
    }

    void initList(){
        // onNext stores the entity and onCompleted then builds the pages, so the fragments created
        // there can read it through get_goodsentity.
        if(!TextUtils.isEmpty(goods_id)){
            Map<String, String> map = new HashMap<>();
            map.put("goods_id", goods_id);
            RetrofitBindHelper.getInstance().doBind(CommonRestService.class)
                    .getGoodsInfo(map)
                    .compose(ObservableHelper.getEntity())
                    .subscribe(new ProgressSubscriber<GoodsEntity>(new ProgressSubscriber.SubscriberOnNextListener<GoodsEntity>() {
                        @Override
                        public void onNext(GoodsEntity goodsEntity) {
                            _goodsentity = goodsEntity;
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                        @Override
                        public void onCompleted() {
                            initLocalView();
                        }
                    },m_Activity));
        }
        else{
            initLocalView();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Refreshing on every resume brings the badge up to date whenever this screen comes back
        // to the front.
        getGoodsCount();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only request code 1 with RESULT_OK once the info fragment exists. It stores the
        // returned selectguid and writes the order detail onto the loaded entity before
        // forwarding, so the info fragment reads the updated entity. Every other result goes to
        // the superclass.
        if (requestCode == 1 && goodsInfoFragment != null && resultCode == Activity.RESULT_OK) {
            selectguid = data.getStringExtra("selectguid");
            OrderDetailInfo orderDetailInfo = (OrderDetailInfo)data.getSerializableExtra("orderdetailinfo");
            _goodsentity.setOrderDetailInfo(orderDetailInfo);
            goodsInfoFragment.onActivityResult(requestCode, resultCode, data);
        }
        else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    public GoodsEntity get_goodsentity() {
        return _goodsentity;
    }

    public void set_goodsentity(GoodsEntity _goodsentity) {
        this._goodsentity = _goodsentity;
    }

    void getGoodsCount(){
        // Sends an empty parameter map and shows the returned string as the badge text unchanged.
        HashMap<String,String> map = new HashMap<String,String>();
        RetrofitBindHelper.getInstance().doBind(CommonRestService.class)
                .getGoodsCount(map)
                .compose(ObservableHelper.getStringEntity())
                .subscribe(new ProgressSubscriber<String>(new ProgressSubscriber.SubscriberOnNextListener<String>() {
                    @Override
                    public void onNext(String s) {
                        bimg_cartcount.showTextBadge(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onCompleted() {
                    }
                },m_Activity,false));
    }

    void initLogin(){
        // Credentials come from local storage, with empty strings passed to getString as the
        // defaults when none are saved.
        String login_name = LocalStore.getString(m_Activity, "login_name","");
        String password = LocalStore.getString(m_Activity, "password","");
        RetrofitBindHelper.getInstance().doBind(CommonRestService.class)
                .userLogin(login_name,password,1)
                .compose(ObservableHelper.getStringEntity())
                .subscribe(new ProgressSubscriber<String>(new ProgressSubscriber.SubscriberOnNextListener<String>() {
                    @Override
                    public void onNext(String s) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onCompleted() {
                        // islogin is set only here and never reset, so the buy button starts the
                        // type screen only after the login request has finished.
                        islogin = true;
                    }
                },activity,false,false));

    }

}
