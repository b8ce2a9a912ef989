/*
 * Fills the top half of a product page from the host activity's goods entity: name, price, sales
 * count, unit and comment count, plus an image slider and an auto-turning image banner.
 * Recommended goods are grouped two per page into a second banner. Below a slide-open details
 * area, two tabs switch a child fragment between the web detail and config fragments by hiding one
 * and adding or showing the other, and a cursor view is animated under the selected tab. Opening
 * or closing the details toggles the floating up button and makes the host lock its pager and swap
 * its title and tabs. Choosing a goods type starts a picker for a result and writes the chosen
 * property, id and price back to the views.
 */
package com.valvabex.shenyang.rjshop.fragment.goodsview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.gxz.PagerSlidingTabStrip;
import com.valvabex.shenyang.rjshop.R;
import com.valvabex.shenyang.rjshop.activity.MallGoodsTypeActivity_;
import com.valvabex.shenyang.rjshop.activity.MallGoodsViewActivity;
import com.valvabex.shenyang.rjshop.adapter.ItemRecommendAdapter;
import com.valvabex.shenyang.rjshop.net.ConstUrls;
import com.valvabex.shenyang.rjshop.net.jsonbean.ImageEntity;
import com.valvabex.shenyang.rjshop.net.jsonbean.OrderDetailInfo;
import com.valvabex.shenyang.rjshop.net.jsonbean.RecommendGoodsBean;
import com.valvabex.shenyang.rjshop.utils.FileHelper;
import com.valvabex.shenyang.rjshop.utils.ToastHelper;
import com.valvabex.shenyang.rjshop.utils.Util;
import com.valvabex.shenyang.rjshop.view.SlideDetailsLayout;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GoodsInfoFragment extends Fragment implements View.OnClickListener,SlideDetailsLayout.OnSlideDetailsListener {

    /**
     * Only a result carrying this request code together with RESULT_OK is handled in
     * onActivityResult; every other result goes to super.
     */
    public static final int GET_TYPE = 0x01;  //类型选择

    public MallGoodsViewActivity activity;
    private View v_tab_cursor;
    private LinearLayout ll_goods_detail,ll_goods_config,ll_qq,ll_pull_up;
    public LinearLayout ll_current_goods,ll_activity,ll_comment,ll_empty_comment,ll_recommend;
    private TextView tv_goods_detail, tv_goods_config;
    public TextView tv_goods_title,tv_new_price,tv_old_price,tv_current_goods,tv_comment_count,tv_good_comment,tv_sell_num,tv_unit_name;
    private ProgressBar indicate_view_loading;

    /**
     * X offset at which the last cursor animation ended, used as the start of the next one.
     */
    private float fromX;
    private List<TextView> tabTextList;

    public GoodsConfigFragment goodsConfigFragment;
    public GoodsInfoWebFragment goodsInfoWebFragment;
    /**
     * Child currently visible in fl_content; switchFragment hides it when another tab is chosen.
     */
    private Fragment nowFragment;

    /**
     * 0 for the detail tab, 1 for the config tab; it indexes tabTextList and multiplies the cursor
     * width in scrollCursor.
     */
    private int nowIndex;
    private SliderLayout indicate_view;
    private PagerIndicator custom_indicator;

    private LayoutInflater inflater;
    public ConvenientBanner vp_item_goods_img;
    public ConvenientBanner vp_recommend;
    private PagerSlidingTabStrip psts_tabs;
    private FloatingActionButton fab_up_slide;
    private ScrollView sv_goods_info;
    private SlideDetailsLayout sv_switch;
    public FrameLayout fl_content;
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;

    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MallGoodsViewActivity)context;
    }

    @Override
    public void onResume() {
        // The banner is bound in onCreateView, which runs before onResume; turning every 4000 ms
        // is paired with stopTurning in onPause, so it does not turn while the fragment is paused.
        super.onResume();
        //开始自动翻页
        vp_item_goods_img.startTurning(4000);
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        vp_item_goods_img.stopTurning();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_goods_info,null);
        // initView binds the views and fills them with data, initListener then attaches handlers,
        // and initData builds tabTextList, which scrollCursor reads when a tab is clicked.
        initView(view);
        initListener();
        initData();

        return view;
    }

    private void initListener(){
        fab_up_slide.setOnClickListener(this);
        ll_current_goods.setOnClickListener(this);
        ll_activity.setOnClickListener(this);
        ll_comment.setOnClickListener(this);
        ll_empty_comment.setOnClickListener(this);
        ll_pull_up.setOnClickListener(this);
        ll_goods_detail.setOnClickListener(this);
        ll_goods_config.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
        // Slide state changes arrive in onStatucChanged below.
        sv_switch.setOnSlideDetailsListener(this);
    }

    private void initView(View view){
        psts_tabs = (PagerSlidingTabStrip)view.findViewById(R.id.psts_tabs);
        fab_up_slide = (FloatingActionButton)view.findViewById(R.id.fab_up_slide);
        sv_switch = (SlideDetailsLayout)view.findViewById(R.id.sv_switch);
        sv_goods_info = (ScrollView)view.findViewById(R.id.sv_goods_info);
        v_tab_cursor = view.findViewById(R.id.v_tab_cursor);
        vp_item_goods_img = (ConvenientBanner)view.findViewById(R.id.vp_item_goods_img);
        vp_recommend = (ConvenientBanner) view.findViewById(R.id.vp_recommend);
        fl_content = (FrameLayout)view.findViewById(R.id.fl_content);
        ll_current_goods = (LinearLayout)view.findViewById(R.id.ll_current_goods);
        ll_activity = (LinearLayout)view.findViewById(R.id.ll_activity);
        ll_comment = (LinearLayout)view.findViewById(R.id.ll_comment);
        ll_empty_comment = (LinearLayout)view.findViewById(R.id.ll_empty_comment);
        ll_recommend = (LinearLayout)view.findViewById(R.id.ll_recommend);
        ll_pull_up = (LinearLayout)view.findViewById(R.id.ll_pull_up);
        ll_goods_detail = (LinearLayout)view.findViewById(R.id.ll_goods_detail);
        ll_goods_config = (LinearLayout)view.findViewById(R.id.ll_goods_config);
        ll_qq = (LinearLayout)view.findViewById(R.id.ll_qq);
        tv_goods_detail = (TextView)view.findViewById(R.id.tv_goods_detail);
        tv_goods_config = (TextView)view.findViewById(R.id.tv_goods_config);
        tv_goods_title = (TextView)view.findViewById(R.id.tv_goods_title);
        tv_new_price = (TextView)view.findViewById(R.id.tv_new_price);
        tv_old_price = (TextView)view.findViewById(R.id.tv_old_price);
        tv_current_goods = (TextView)view.findViewById(R.id.tv_current_goods);
        tv_comment_count = (TextView)view.findViewById(R.id.tv_comment_count);
        tv_good_comment = (TextView)view.findViewById(R.id.tv_good_comment);
        tv_sell_num = (TextView)view.findViewById(R.id.tv_sell_num);
        tv_unit_name = (TextView)view.findViewById(R.id.tv_unit_name);

        indicate_view_loading = (ProgressBar)view.findViewById(R.id.indicate_view_loading);
        indicate_view = (SliderLayout)view.findViewById(R.id.indicate_view);
        custom_indicator = (PagerIndicator)view.findViewById(R.id.custom_indicator);

        //初始化数据
        setDetailData();
        // These setters write into the views bound above, so they must follow every findViewById
        // call; setLoopView also needs the slider and its loading bar bound.
        setLoopView();
        setRecommendGoods();

        // Draws the old price struck through.
        tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Stays hidden until the details area opens, when onStatucChanged shows it.
        fab_up_slide.hide();

        vp_item_goods_img.setPageIndicator(new int[]{R.drawable.index_white, R.drawable.index_red});
        vp_item_goods_img.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        vp_recommend.setPageIndicator(new int[]{R.drawable.shape_item_index_white, R.drawable.shape_item_index_red});
        vp_recommend.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
    }

    private void initData(){
        fragmentList = new ArrayList<>();
        tabTextList = new ArrayList<>();

        tabTextList.add(tv_goods_detail);
        tabTextList.add(tv_goods_config);
    }

    /**
     * pageLoad fills the header views, then both child fragments are created and the web fragment
     * is shown first, which matches the initial nowIndex of 0 (detail tab).
     */
    public void setDetailData() {
        //页面数据
        pageLoad();
        //内容片段
        goodsConfigFragment = new GoodsConfigFragment();
        goodsInfoWebFragment = new GoodsInfoWebFragment();

        fragmentList.add(goodsConfigFragment);
        fragmentList.add(goodsInfoWebFragment);

        nowFragment = goodsInfoWebFragment;

        // Child fragment manager, so the tab fragments follow this fragment's lifecycle;
        // commitAllowingStateLoss still commits after state has been saved, accepting that this
        // transaction may not be restored.
        fragmentManager = getChildFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.fl_content, nowFragment).commitAllowingStateLoss();
    }

    public void setRecommendGoods(){
        // Recommendations here are two fixed entries built in place, not read from the goods
        // entity.
        List<RecommendGoodsBean> recommendGoodsList = new ArrayList<>();
        recommendGoodsList.add(new RecommendGoodsBean(
                "Letv/乐视 LETV体感-超级枪王 乐视TV超级电视产品玩具 体感游戏枪 电玩道具 黑色",
                "http://img4.hqbcdn.com/product/79/f3/79f3ef1b0b2283def1f01e12f21606d4.jpg",
                new BigDecimal(599),
                "799"
        ));
        recommendGoodsList.add(new RecommendGoodsBean(
                "IPEGA/艾派格 幽灵之子 无线蓝牙游戏枪 游戏体感枪 苹果安卓智能游戏手柄 标配",
                "http://img2.hqbcdn.com/product/00/76/0076cedb0a7d728ec1c8ec149cff0d16.jpg",
                new BigDecimal(299),
                "399"
        ));
        List<List<RecommendGoodsBean>> handledRecommendGoodsList = handleRecommendGoods(recommendGoodsList);

        // With exactly one page, manual paging and looping are turned off; the two entries above
        // form one page, so this banner stays still, while zero or several pages keep both on.
        vp_recommend.setManualPageable(handledRecommendGoodsList.size() != 1);
        vp_recommend.setCanLoop(handledRecommendGoodsList.size() != 1);
        //初始化推荐商品
        vp_recommend.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        // Each page holds a list of at most two goods, and ItemRecommendAdapter
                        // creates its view.
                        return new ItemRecommendAdapter();
                    }
                }, handledRecommendGoodsList);
    }

    @Override
    public void onClick(View view) {
        // Handlers are matched by the clicked view's id; every view registered in initListener
        // leads here.
        int id = view.getId();
        if (id == R.id.ll_pull_up) {       //拉起
            sv_switch.smoothOpen(true);
        } else if (id == R.id.fab_up_slide) {     //上滑
            sv_goods_info.smoothScrollTo(0,0);
            // Scrolls the upper content back to the top, then closes the details area, which also
            // hides this button through onStatucChanged.
            sv_switch.smoothClose(true);
        } else if (id == R.id.ll_goods_detail) {      //商品详情
            // nowIndex is set before scrollCursor reads it, and nowFragment is updated only after
            // switchFragment, which compares against the old value.
            nowIndex = 0;
            scrollCursor();
            switchFragment(nowFragment,goodsInfoWebFragment);
            nowFragment = goodsInfoWebFragment;
        } else if (id == R.id.ll_goods_config) {      //商品参数
            nowIndex = 1;
            scrollCursor();
            switchFragment(nowFragment,goodsConfigFragment);
            nowFragment = goodsConfigFragment;
        } else if (id == R.id.ll_comment) {
            activity.setCurrentPage(2);
        } else if (id == R.id.ll_empty_comment) {
            activity.setCurrentPage(2);
        } else if (id == R.id.ll_current_goods) {
            //选择商品类型选择界面
            String typeId = "";
            // The tag is empty until onActivityResult stores the picked id under R.id.guid; it is
            // passed as selectguid so the picker receives the previous choice.
            if (tv_current_goods.getTag(R.id.guid) != null) {
                typeId = tv_current_goods.getTag(R.id.guid).toString();
            }
            MallGoodsTypeActivity_.intent(activity)
                    .extra("goodsentity", activity.get_goodsentity())   //商品信息
                    .extra("calltype", "03")
                    .extra("selectguid", typeId)
                    .startForResult(GET_TYPE);
        } else if (id == R.id.ll_qq) {    //qq商家客服
            // Checks that the app with this package is installed; the chat URL is opened with
            // ACTION_VIEW only when the entity has a merchant number, and a toast is shown
            // otherwise.
            if (Util.instance.isAvilible(activity,"com.tencent.mobileqq")) {
                if (activity.get_goodsentity().getQq_num() != null) {
                    String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + activity.get_goodsentity().getQq_num();//uin是发送过去的qq号码
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl));
                    startActivity(intent);
                }else{
                    ToastHelper.getInstance().showToast("商家客服不在线！");
                }
            }else{
                ToastHelper.getInstance().showToast("请安装QQ！");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reads the picked id and the OrderDetailInfo extra, shows its property, stores the id as
        // a tag for the next launch and replaces the price written by pageLoad.
        if ((requestCode == GET_TYPE) && (resultCode == Activity.RESULT_OK)){
            String typeId = data.getStringExtra("selectguid");
            OrderDetailInfo orderDetailInfo = (OrderDetailInfo) data.getSerializableExtra("orderdetailinfo");
            tv_current_goods.setText(orderDetailInfo.getProperty());
            tv_current_goods.setTag(R.id.guid,typeId);
            tv_new_price.setText(orderDetailInfo.getPrice());
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setLoopView() {
        initIndicateView();
    }

    @Override
    public void onStatucChanged(SlideDetailsLayout.Status status) {
        Log.v("goodinfo",String.format("goodinfo:%s", status.toString()));
        // OPEN shows the up button, stops the host pager from swiping and shows the title in place
        // of the tabs; any other status reverses all four.
        if (status == SlideDetailsLayout.Status.OPEN) {
            fab_up_slide.show();
            activity.vp_content.setNoScroll(true);
            activity.tv_title.setVisibility(View.VISIBLE);
            activity.psts_tabs.setVisibility(View.GONE);
        }else{
            fab_up_slide.hide();
            activity.vp_content.setNoScroll(false);
            activity.tv_title.setVisibility(View.GONE);
            activity.psts_tabs.setVisibility(View.VISIBLE);
        }
    }

    private void scrollCursor(){
        // Moves from fromX to nowIndex times the cursor width; with a cursor 120 px wide, choosing
        // tab 1 animates from 0 to 120.
        TranslateAnimation animation = new TranslateAnimation(fromX,nowIndex * v_tab_cursor.getWidth(),0,0);
        // The view's real position never changes, so fill-after keeps the cursor drawn at the end
        // offset, and fromX records that offset for the next move.
        animation.setFillAfter(true);
        animation.setDuration(50);
        fromX = nowIndex * v_tab_cursor.getWidth();
        v_tab_cursor.startAnimation(animation);
        // Colours the selected tab red and every other tab black.
        for (int i = 0; i < tabTextList.size(); i++) {
            TextView tv = tabTextList.get(i);
            tv.setTextColor(i==nowIndex ? getResources().getColor(R.color.text_red) : getResources().getColor(R.color.text_black));
        }
    }

    private void switchFragment(Fragment from,Fragment to){
        // Does nothing when the target is already current; otherwise the old child is hidden, and
        // the target is added the first time and merely shown after that, so both children stay in
        // the manager and keep their state.
        if (nowFragment != to){
            fragmentTransaction = fragmentManager.beginTransaction();
            if (!to.isAdded()) {
                fragmentTransaction.hide(from).add(R.id.fl_content, to).commitAllowingStateLoss();
            }else {
                fragmentTransaction.hide(from).show(to).commitAllowingStateLoss();
            }
        }
    }

    public static List<List<RecommendGoodsBean>> handleRecommendGoods(List<RecommendGoodsBean> origSourceList){
        List<List<RecommendGoodsBean>> goodsGroup = new ArrayList<>();
        // Page count is the list size divided by two, rounded up; five goods give three pages
        // holding items 0–1, 2–3 and 4. An empty list gives no pages.
        int size = origSourceList.size()/2;
        if (origSourceList.size() % 2 != 0) size = origSourceList.size()/2 + 1;
        for (int i = 0; i < size; i++) {
            List l = new ArrayList<>();
            // the last group holds a single item when the list size is odd
            int goodsNum = i*2+1 == origSourceList.size() ? 1 : 2;
            for (int j = 0; j < goodsNum; j++) {
                l.add(origSourceList.get(i*2+j));
            }
            goodsGroup.add(l);
        }
        return goodsGroup;
    }

    private void pageLoad(){
        // Without an entity the views keep their layout text; a comment count of 12 shows as
        // "(12)", and the type line is reset to its prompt.
        if (activity.get_goodsentity() != null){
            tv_goods_title.setText(activity.get_goodsentity().getGoods_name());       //商品名称
            tv_new_price.setText(activity.get_goodsentity().getShow_price());         //商品价格
            tv_sell_num.setText(activity.get_goodsentity().getSell_num());
            tv_unit_name.setText(activity.get_goodsentity().getUnit_name());
            tv_comment_count.setText("(" + activity.get_goodsentity().getComment_num() + ")");       //评论数量
            tv_current_goods.setText("请选择");       //商品属性
        }
    }

    void initIndicateView() {
        List<ImageEntity> imglist = new ArrayList<ImageEntity>();
        // Returns early when there is no entity or no images, leaving the loading bar as laid out
        // and adding no slides.
        if ((activity.get_goodsentity() == null) || (activity.get_goodsentity().getGoodsInfo_img().size() == 0)){
            return;
        }
        imglist.addAll(activity.get_goodsentity().getGoodsInfo_img());
        TextSliderView textSliderView;
        for (ImageEntity image : imglist) {
            textSliderView = new TextSliderView(activity);
            textSliderView
                    .description(null)
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(null);

            // An empty path uses a bundled drawable; otherwise FileHelper maps root plus path to a
            // cache path, an existing file is loaded from disk, and otherwise that string is
            // passed to image(String).
            if (TextUtils.isEmpty(image.getImg_path())) {
                textSliderView.image(R.drawable.mall_home_indicate);
            }else{
                String file = FileHelper.getCache(activity,ConstUrls.getRoot()+image.getImg_path());
                if (FileHelper.fileIsExists(file)){
                    textSliderView.image(new File(file));
                }else{
                    textSliderView.image(file);
                }
            }

            indicate_view.addSlider(textSliderView);
        }
        //set loading
        indicate_view_loading.setVisibility(View.GONE);
        indicate_view.setVisibility(View.VISIBLE);

        indicate_view.setCustomIndicator(custom_indicator);
        indicate_view.setCustomAnimation(new DescriptionAnimation());
        // 4000 ms between slides, the same interval as the image banner.
        indicate_view.setDuration(4000);
    }
}
