/*
 * Hosts the shop's four main tabs (home, categories, cart, my) in a FragmentTabHost and runs
 * start-up requests. After views are injected, initView builds the tabs and selects the one given
 * by the showTab extra. It then fetches system parameters and logs in with the stored credentials.
 * The system parameters decide whether the area list is downloaded again, and they supply the
 * customer phone number that is saved to local storage.
 */
package com.valvabex.shenyang.rjshop.activity;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.valvabex.shenyang.rjshop.R;
import com.valvabex.shenyang.rjshop.fragment.MallCartFragment_;
import com.valvabex.shenyang.rjshop.fragment.MallHomeFragment_;
import com.valvabex.shenyang.rjshop.fragment.MallMyFragment_;
import com.valvabex.shenyang.rjshop.fragment.MallProductCategoriesFragment_;
import com.valvabex.shenyang.rjshop.net.jsonbean.SysParams;
import com.valvabex.shenyang.rjshop.net.rest.CommonRestService;
import com.valvabex.shenyang.rjshop.net.rest.utils.ObservableHelper;
import com.valvabex.shenyang.rjshop.net.rest.utils.ProgressSubscriber;
import com.valvabex.shenyang.rjshop.net.rest.utils.RetrofitBindHelper;
import com.valvabex.shenyang.rjshop.pref.LocalStore;
import com.valvabex.shenyang.rjshop.utils.FileHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

import rx.Subscriber;

/**
 * 项目主页面
 *
 */
@EActivity(resName = "activity_mall_main")
public class MallMainActivity extends BaseActivity {


    /**
     * Injected from the launching Intent's "showTab" extra and defaults to the first tab.
     * MallGoodsViewActivity passes 2 to open the cart tab.
     */
    @Extra
    int showTab = 0;

    private Activity activity;


    // 定义FragmentTabHost对象
    private FragmentTabHost mTabHost;

    // 定义一个布局
    private LayoutInflater mLayoutInflater;

    // 定义数组来存放Fragment界面
    private Class []fragmentArray = {
            MallHomeFragment_.builder().build().getClass()
            ,MallProductCategoriesFragment_.builder().build().getClass()
            ,MallCartFragment_.builder().build().getClass()
            ,MallMyFragment_.builder().build().getClass()
    };

    // 定义数组来存放按钮图片
    private int []mImageViewArray = {
            R.drawable.mall_tab_home_selector
            ,R.drawable.mall_tab_classify_selector
            ,R.drawable.mall_tab_cart_selector
            ,R.drawable.mall_tab_my_selector
    };

    // Tab选项卡的文字
    private int []mTextviewArray = {
            R.string.mall_home_title
            ,R.string.mall_classify_title
            ,R.string.mall_cart_title
            ,R.string.mall_my_title
    };

    /**
     * 初始化组件
     */
    @AfterViews
    void initView() {
        // The inflater must exist before initLocalView, because getTabItemView uses it for every
        // tab indicator.
        mLayoutInflater = LayoutInflater.from(this);
        activity = this;
        appendActivityStack();
        initLocalView();


        initData();
        String login_name = LocalStore.getString(activity, "login_name","");
        String password = LocalStore.getString(activity, "password","");
        // Logs in again with the stored credentials. Every callback is empty, so the response
        // changes nothing on this screen.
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
                    }
                },activity,false,false));
    }
    private void initData(){
        RetrofitBindHelper.getInstance().doBind(CommonRestService.class)
                .getSysParams()
                .compose(ObservableHelper.getEntity())
                .subscribe(new ProgressSubscriber<SysParams>(new ProgressSubscriber.SubscriberOnNextListener<SysParams>() {
                    @Override
                    public void onNext(SysParams sysParams) {
                        // Compared with the version saved after the last completed download. When
                        // none is saved, the getString default is compared instead.
                        String sp_area_version = LocalStore.getString(activity, "sp_area_version","");
                        // Downloads again when the server version differs or the area file is
                        // missing, so a deleted file is restored even when the versions match.
                        if(!sysParams.getSp_area_version().equals(sp_area_version) || !FileHelper.hasArea()){
                            downloadAreaList(sysParams.getSp_area_version());
                        }
                        // Saved on every response, so the stored phone number follows the server
                        // value.
                        LocalStore.SaveString(activity,"sp_customer_tel",sysParams.getSp_customer_tel());
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onCompleted() {
                    }
                },activity));
    }

    private void downloadAreaList(final String sp_area_version) {
        RetrofitBindHelper.getInstance().doBind(CommonRestService.class)
                .getAreaList()
                .compose(ObservableHelper.getStringEntity())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onNext(String areaListStr) {
                        FileHelper.writeArea(areaListStr);
                    }

                    @Override
                    public void onCompleted() {
                        // The version is saved only when the stream completes, after writeArea has
                        // run. If the request fails, the old version stays and the next start
                        // tries again.
                        LocalStore.SaveString(activity,"sp_area_version",sp_area_version);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * 初始化组件
     */
    private void initLocalView() {
        // 获取TabHost对象
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);

        // 实例化TabHost对象
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        // Tab i is defined by index i of fragmentArray, mImageViewArray and mTextviewArray. count
        // comes from fragmentArray, so the other two arrays must be at least as long.
        int count = fragmentArray.length;

        // Each tab uses its translated title as its tag and gets a fragment class that the tab
        // host instantiates when the tab is first shown.
        for(int i = 0; i < count; i++){
            // 为每一个Tab按钮设置图标、文字和内容
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(getString(mTextviewArray[i])).setIndicator(getTabItemView(i));
            // 将Tab按钮添加进Tab选项卡中
            mTabHost.addTab(tabSpec, fragmentArray[i], null);
        }

        // Removes the divider drawn between tab indicators.
        mTabHost.getTabWidget().setDividerDrawable(null);

        // Applied only after every tab exists; e.g. showTab 2 selects the cart tab.
        mTabHost.setCurrentTab(showTab);
    }

    /**
     * 给Tab按钮设置图标和文字
     */
    private View getTabItemView(int index){
        // Inflated with no parent, so the tab widget supplies the layout parameters when it adds
        // the view.
        View view = mLayoutInflater.inflate(R.layout.mall_tab_item_view, null);
        final BGABadgeImageView imageView = (BGABadgeImageView) view.findViewById(R.id.imageview);
        imageView.setImageResource(mImageViewArray[index]);
        // Tints the icon with the color state list R.color.mall_tab_text_selector, so the icon
        // colour follows the view's state, such as selected.
        imageView.setImageDrawable(tintDrawable(imageView.getDrawable(), getResources().getColorStateList(R.color.mall_tab_text_selector)));
        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(mTextviewArray[index]);
        return view;
    }

    Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        // wrap returns a drawable that accepts tint lists on older platform versions. The wrapped
        // instance must replace the original, which is why it is returned and set on the view.
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }
}
