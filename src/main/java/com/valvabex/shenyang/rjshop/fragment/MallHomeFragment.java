/*
 * Builds the mall home screen: once the views are bound, it sets the toolbar title and requests
 * carousel images, category groups, recommended goods and external links from the REST service,
 * filling the slider and the grids as each response arrives. The four requests run independently,
 * each through its own ProgressSubscriber. Every onNext first checks that its target view field is
 * still non-null, because the subclass clears these fields in onDestroyView while a request may
 * still be in flight. Taps on slides, grid cells and the search icon open the goods detail, goods
 * list or web page activities, passing ids or URLs as intent extras or builder values.
 */
package com.valvabex.shenyang.rjshop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.valvabex.shenyang.rjshop.R;
import com.valvabex.shenyang.rjshop.activity.MallGoodsListActivity_;
import com.valvabex.shenyang.rjshop.activity.MallGoodsViewActivity;
import com.valvabex.shenyang.rjshop.activity.MallShowWebPageActivity_;
import com.valvabex.shenyang.rjshop.net.ConstUrls;
import com.valvabex.shenyang.rjshop.net.jsonbean.CarouselImage;
import com.valvabex.shenyang.rjshop.net.jsonbean.CategoryItem;
import com.valvabex.shenyang.rjshop.net.jsonbean.CategoryList;
import com.valvabex.shenyang.rjshop.net.jsonbean.ExternalLink;
import com.valvabex.shenyang.rjshop.net.jsonbean.GoodsEntity;
import com.valvabex.shenyang.rjshop.net.rest.CommonRestService;
import com.valvabex.shenyang.rjshop.net.rest.utils.ObservableHelper;
import com.valvabex.shenyang.rjshop.net.rest.utils.ProgressSubscriber;
import com.valvabex.shenyang.rjshop.net.rest.utils.RetrofitBindHelper;
import com.valvabex.shenyang.rjshop.utils.FileHelper;
import com.valvabex.shenyang.rjshop.utils.Util;
import com.valvabex.shenyang.rjshop.view.CompleteGridView;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.File;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The mall_fragment_home layout supplies the view fields below. They are assigned only after the
 * view is created and are null before that and after the view is destroyed.
 */
@EFragment(R.layout.mall_fragment_home)
public class MallHomeFragment extends BaseFragment {

    @ViewById
    TextView toolbar_title;

    @ViewById
    SliderLayout indicate_view;
    @ViewById
    ProgressBar indicate_view_loading;

    /**
     * showProduct appends one inflated category block to this container for each CategoryList
     * received.
     */
    @ViewById
    LinearLayout ll_product; //二级产品
    @ViewById
    LinearLayout ll_recommend_goods;
    /**
     * Receives a fresh adapter each time showGoods runs with a recommended-goods response.
     */
    @ViewById
    CompleteGridView gl_goods;  //推荐商品的
    @ViewById
    CompleteGridView gl_external_links;
    @ViewById
    EditText et_search;
    /**
     * Runs once the view fields are bound. initIndicateView must come after binding because it
     * uses indicate_view and indicate_view_loading directly, not only inside callbacks.
     */
    @AfterViews
    void initView() {
        toolbar_title.setText(R.string.mall_home_title);
        initIndicateView();
        initData();
    }

    /**
     * 初始化ImageSlider
     */
    void initIndicateView() {
        // Show the spinner and hide the slider until the carousel stream completes. onCompleted
        // swaps them back, but onError only hides the spinner, so after a failure the slider stays
        // hidden.
        indicate_view_loading.setVisibility(View.VISIBLE);
        indicate_view.setVisibility(View.GONE);
        // With the getList transformer each onNext receives a single CarouselImage, so one slide
        // is added per emission.
        RetrofitBindHelper.getInstance().doBind(CommonRestService.class)
                .getIndexImage()
                .compose(ObservableHelper.<CarouselImage>getList())
                .subscribe(new ProgressSubscriber<CarouselImage>(new ProgressSubscriber.SubscriberOnNextListener<CarouselImage>() {
                    @Override
                    public void onNext(CarouselImage o) {
                        if (indicate_view == null) {
                            return;
                        }
                        TextSliderView textSliderView = new TextSliderView(m_Activity);
                        textSliderView
                                .setScaleType(BaseSliderView.ScaleType.Fit)
                                .setOnSliderClickListener(null);
                        // Resolves the cache path for root plus the Android image path. If that
                        // file already exists, the slider loads the local File; otherwise the same
                        // path string is handed to the slider.
                        String picPath = FileHelper.getCache(m_Activity, ConstUrls.getRoot() + o.getImg_path_android());
                        if (FileHelper.fileIsExists(picPath)) {
                            textSliderView.image(new File(picPath));
                        } else {
                            textSliderView.image(picPath);
                        }
                        // The slide's bundle carries rolltype and to_id, so imgclickListener can
                        // route a tap from the slide alone, without a separate list of carousel
                        // items.
                        textSliderView.bundle(new Bundle());
                        textSliderView.getBundle()
                                .putString("rolltype", o.getRoll_type());
                        textSliderView.getBundle()
                                .putString("to_id", o.getTo_id());
                        // This replaces the null listener set earlier in the chain, once the
                        // bundle holds the values the listener reads.
                        textSliderView.setOnSliderClickListener(imgclickListener);
                        indicate_view.addSlider(textSliderView);
                    }

                    @Override
                    public void onCompleted() {
                        if (indicate_view == null) {
                            return;
                        }
                        // Both views are shown or hidden together; the null check above covers the
                        // case where the view was destroyed before the stream ended.
                        indicate_view_loading.setVisibility(View.GONE);
                        indicate_view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (indicate_view_loading != null) {
                            indicate_view_loading.setVisibility(View.GONE);
                        }
                    }
                }, m_Activity));
        // These layout-wide settings run right after the subscription is set up, whatever the
        // timing of the slides. setDuration gives 4000 ms between slides.
        indicate_view.setPresetTransformer(SliderLayout.Transformer.Default);
        indicate_view.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        indicate_view.setDuration(4000);
    }
    //轮播点击事件处理
    BaseSliderView.OnSliderClickListener imgclickListener = new BaseSliderView.OnSliderClickListener() {
        @Override
        public void onSliderClick(BaseSliderView slider) {
            String rolltype=slider.getBundle().getString("rolltype");
            String to_id=slider.getBundle().getString("to_id");
            if(rolltype.equals("02")) {  //外部链接
                MallShowWebPageActivity_.intent(m_Activity)
                        .weburl(to_id)
                        .start();
            }else if(rolltype.equals("00")){
                //跳转到商品
                Intent intent=new Intent();
                // goods_id is the same extra key that showGoods uses, so a slide and a
                // recommended-goods cell open goods detail the same way.
                intent.putExtra("goods_id", to_id);
                intent.setClass(m_Activity,MallGoodsViewActivity.class);
                startActivity(intent);
            }
        }
    };
    /**
     * 加载显示首页数据
     */
    void initData() {
        // 加载二级分类
        RetrofitBindHelper.getInstance().doBind(CommonRestService.class)
                .getCategorys("1")
                .compose(ObservableHelper.<CategoryList>getList())
                .subscribe(new ProgressSubscriber<CategoryList>(new ProgressSubscriber.SubscriberOnNextListener<CategoryList>() {

                    @Override
                    public void onNext(CategoryList o) {
                        // Each emitted CategoryList adds its own titled block, so several
                        // emissions stack several blocks in ll_product.
                        if (ll_product == null) {
                            return;
                        }
                        // 显示二级分类
                        showProduct(o);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    // Nothing on screen changes on error here; the category area simply stays
                    // empty.
                    @Override
                    public void onError(Throwable e) {

                    }
                }, m_Activity));

        // 加载推荐商品
        RetrofitBindHelper.getInstance().doBind(CommonRestService.class)
                .getRecommentGoods()
                .compose(ObservableHelper.<List<GoodsEntity>>getEntity())
                .subscribe(new ProgressSubscriber<List<GoodsEntity>>(new ProgressSubscriber.SubscriberOnNextListener<List<GoodsEntity>>() {

                    @Override
                    public void onNext(List<GoodsEntity> o) {
                        // With getEntity the whole list arrives in a single onNext, so showGoods
                        // builds one adapter per response.
                        if (gl_goods == null) {
                            return;
                        }
                        // 显示推荐商品
                        showGoods(o);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }, m_Activity));

        // 加载外部链接
        RetrofitBindHelper.getInstance().doBind(CommonRestService.class)
                .getIndexLinks()
                .compose(ObservableHelper.<List<ExternalLink>>getEntity())
                .subscribe(new ProgressSubscriber<List<ExternalLink>>(new ProgressSubscriber.SubscriberOnNextListener<List<ExternalLink>>() {

                    @Override
                    public void onNext(List<ExternalLink> o) {
                        // As with goods, the full link list arrives at once and replaces any
                        // adapter on gl_external_links.
                        if (gl_external_links == null) {
                            return;
                        }
                        // 显示外链
                        showExternalLinks(o);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }, m_Activity));
    }

    /**
     * Binds the link list to gl_external_links with a cell that shows only the logo. It passes -1
     * for both trailing setImage arguments, where the goods and category grids pass a dimension
     * and a drawable.
     */
    void showExternalLinks(List<ExternalLink> o) {
        final CommonAdapter<ExternalLink> adapterExternalLinks = new CommonAdapter<ExternalLink>(m_Activity, R.layout.view_item_external_links, o) {

            @Override
            protected void convert(ViewHolder viewHolder, ExternalLink item, int position) {
                ImageView iv_logo = viewHolder.getView(R.id.iv_logo);

                String picPath = FileHelper.getCache(m_Activity, ConstUrls.getRoot() + item.getImg_path());
                Util.instance.setImage(m_Activity, picPath, iv_logo, -1, -1);
            }
        };
        gl_external_links.setAdapter(adapterExternalLinks);
        // Called right after setAdapter so the grid draws the list that was just passed in.
        adapterExternalLinks.notifyDataSetChanged(); //绑定数据源
        gl_external_links.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only links whose status equals "1" open a web page; taps on others are ignored.
                // The position indexes the same list given to the adapter.
                if (adapterExternalLinks.getItem(position).getStatus().equals("1")) {
                    MallShowWebPageActivity_.intent(m_Activity)
                            .weburl(adapterExternalLinks.getItem(position).getLoad_url())
                            .start();
                }
            }
        });

    }

    /**
     * Binds recommended goods to gl_goods, each cell showing name, logo and price. A tap opens
     * goods detail for that entry.
     */
    void showGoods(List<GoodsEntity> o) {
        final CommonAdapter<GoodsEntity> adapterGoods = new CommonAdapter<GoodsEntity>(m_Activity, R.layout.view_item_goods, o) {

            @Override
            protected void convert(ViewHolder viewHolder, GoodsEntity item, int position) {
                viewHolder.setText(R.id.tv, item.getGoods_name());
                ImageView iv_logo = viewHolder.getView(R.id.iv_logo);

                String picPath = FileHelper.getCache(m_Activity, ConstUrls.getRoot() + item.getImg_path());
                Util.instance.setImage(m_Activity, picPath, iv_logo, R.dimen.mall_logo_width, R.drawable.mall_legend1);
                // show_price is converted to double by Util and formatted with two decimals; for
                // example "12.5" is shown as "12.50".
                String strprice = String.format("%.2f", Util.instance.getStringToDouble(item.getShow_price()));
                viewHolder.setText(R.id.tv_price, strprice);  //显示价格
            }
        };
        gl_goods.setAdapter(adapterGoods);
        adapterGoods.notifyDataSetChanged(); //绑定数据源
        gl_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("goods_id", adapterGoods.getItem(position).getGoods_id());
                intent.setClass(m_Activity, MallGoodsViewActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 显示二级类目
     */
    void showProduct(CategoryList o) {
        // Inflated with a null parent, so the XML root's layout params are not applied. The block
        // is attached only at the end, by ll_product.addView.
        LinearLayout layoutP = (LinearLayout) LayoutInflater
                .from(m_Activity).inflate(R.layout.view_item_home_categories, null);
        GridView gl_product = (GridView) layoutP.findViewById(R.id.gl_product);
        TextView tv_categories = (TextView) layoutP.findViewById(R.id.tv_categories);
        tv_categories.setText(o.getCategory_name());

        // The inner grid lists the category's in_list. Tapping a cell opens the goods list for
        // that sub-category's id.
        final CommonAdapter<CategoryItem> adapterProduct = new CommonAdapter<CategoryItem>(m_Activity, R.layout.view_item_product, o.getIn_list()) {

            @Override
            protected void convert(ViewHolder viewHolder, CategoryItem item, int position) {
                viewHolder.setText(R.id.tv, item.getCategory_name());
                ImageView iv_logo = viewHolder.getView(R.id.iv_logo);

                String picPath = FileHelper.getCache(m_Activity, ConstUrls.getRoot() + item.getImg_path());
                Util.instance.setImage(m_Activity, picPath, iv_logo, R.dimen.mall_logo_width2, R.drawable.mall_cp_logo);

            }
        };
        gl_product.setAdapter(adapterProduct);
        adapterProduct.notifyDataSetChanged(); //绑定数据源
        gl_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到商品列表
                MallGoodsListActivity_.intent(m_Activity)
                        .category_id(adapterProduct.getItem(position).getCategory_id())
                        .start();
            }
        });

        // Appends rather than replaces, so each call adds one more titled block below the earlier
        // ones.
        ll_product.addView(layoutP); //新增product布局
    }

    /**
     * A click on the view with id img_search arrives here and starts the search.
     */
    @Click(resName = "img_search")
    void onImg_SearchClick(View v) {
        loopgoodslist();
    }

    void loopgoodslist(){
        // Empty text does nothing. Otherwise it opens the goods list with search_type "02" and the
        // entered text, then clears the field so the box is empty on return.
        if(!TextUtils.isEmpty(et_search.getText().toString())){
            String m_search_content=et_search.getText().toString();
            //跳转到商品列表
            MallGoodsListActivity_.intent(m_Activity)
                    .search_type("02")  //商品搜索
                    .search_content(m_search_content)
                    .start();
            et_search.setText("");
        }
    }

}
