/*
 * Runs the personal-centre screen. When the views are bound, it logs in again with the stored
 * login_name and password. Only after that call completes does it fetch details for the stored
 * member_id and show the nickname and avatar. A failed login shows a session-timeout toast and
 * finishes the hosting activity. Three row clicks open the orders list, the address list, or the
 * dialer with the stored customer service number.
 */
package com.valvabex.shenyang.rjshop.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.valvabex.shenyang.rjshop.R;
import com.valvabex.shenyang.rjshop.activity.MallAddressListActivity_;
import com.valvabex.shenyang.rjshop.activity.MallMyOrdersListActivity_;
import com.valvabex.shenyang.rjshop.net.ConstUrls;
import com.valvabex.shenyang.rjshop.net.jsonbean.MemberInfo;
import com.valvabex.shenyang.rjshop.net.rest.CommonRestService;
import com.valvabex.shenyang.rjshop.net.rest.utils.ObservableHelper;
import com.valvabex.shenyang.rjshop.net.rest.utils.ProgressSubscriber;
import com.valvabex.shenyang.rjshop.net.rest.utils.RetrofitBindHelper;
import com.valvabex.shenyang.rjshop.pref.LocalStore;
import com.valvabex.shenyang.rjshop.utils.FileHelper;
import com.valvabex.shenyang.rjshop.utils.ToastHelper;
import com.valvabex.shenyang.rjshop.utils.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.mall_fragment_my)
public class MallMyFragment extends BaseFragment {


    @ViewById
    TextView tv_username;
    @ViewById
    CircleImageView civ_logo;

    @AfterViews
    void initView() {
        //先实现登录操作
        String username = LocalStore.getString(m_Activity, "login_name", "");
        // Missing values default to empty strings, which are still passed to userLogin.
        String password = LocalStore.getString(m_Activity, "password", "");
        RetrofitBindHelper.getInstance().doBind(CommonRestService.class)
                .userLogin(username, password, 1)
                .compose(ObservableHelper.<String>getStringEntity())
                .subscribe(new ProgressSubscriber<String>(new ProgressSubscriber.SubscriberOnNextListener<String>() {
                    @Override
                    public void onNext(String o) {

                    }

                    @Override
                    public void onCompleted() {
                        // The member lookup starts from onCompleted, not onNext, so it runs only
                        // after the login stream ends without error.
                        getMemberInfo();//如果登录成功的话，查询个人信息
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any login error is treated as an expired session: the user sees the
                        // message and the whole hosting activity closes, not only this fragment.
                        ToastHelper.getInstance().showToast(getString(R.string.session_timeout));
                        m_Activity.finish();
                    }
                }, m_Activity, true, false));

    }

    void getMemberInfo() {
        // member_id is read only now, after login has completed, and defaults to an empty string
        // when absent.
        String member_id = LocalStore.getString(m_Activity, "member_id", "");
        //查询登录人详细信息
        RetrofitBindHelper.getInstance().doBind(CommonRestService.class)
                .getMemberInfo(member_id)
                .compose(ObservableHelper.<MemberInfo>getEntity())
                .subscribe(new ProgressSubscriber<MemberInfo>(new ProgressSubscriber.SubscriberOnNextListener<MemberInfo>() {

                    @Override
                    public void onNext(MemberInfo o) {
                        // Either view may be null if the fragment's view was destroyed before the
                        // response arrived; then nothing is shown.
                        if (tv_username == null || civ_logo == null) {
                            return;
                        }
                        tv_username.setText(o.getUser_nickname()); //姓名
                        String picPath = FileHelper.getCache(m_Activity, ConstUrls.getRoot() + o.getImg_path());
                        // Loads the avatar from the cache path for root plus img_path, passing the
                        // mall_logo_width dimension and the vol_geren drawable to setImage.
                        Util.instance.setImage(m_Activity, picPath, civ_logo, R.dimen.mall_logo_width, R.drawable.vol_geren);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }, m_Activity, false));
    }

    @Click(resName = "ll_my_orders")
    void onLlMyOrdersClick(View v) {
        //页面跳转
        MallMyOrdersListActivity_.intent(m_Activity)
                .start();
    }

    @Click(resName = "ll_my_address")
    void onLlMyAddressClick(View v) {
        //地址 列表
        MallAddressListActivity_.intent(m_Activity)
                .start();
    }

    @Click(resName = "ll_my_cs_phone")
    void onLlMyCsPhoneClick(View v) {
        //商城客户服务热线：调用android拨号界面
        String customer_tel = LocalStore.getString(m_Activity, "sp_customer_tel", "");
        // ACTION_DIAL only opens the dialer with the number filled in. An empty stored number
        // yields "tel:" with no digits.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + customer_tel));
        startActivity(intent);
    }
}
